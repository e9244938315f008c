/*
 * Declares a Meizu push receiver that inherits all behaviour unchanged.
 */
package com.bf.starling.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {


}

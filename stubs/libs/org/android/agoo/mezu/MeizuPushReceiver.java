// Stand-in for UMeng's Meizu push channel receiver (org.android.agoo.mezu.MeizuPushReceiver): Meizu's push service never calls it here.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

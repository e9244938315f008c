/*
 * Keeps one static Activity reference that any code can set and read.
 */
package com.bf.starling.constant;

import android.app.Activity;

public class SpConstants {
    /** 发起支付的页面（支付宝支付用） */
    public static Activity activity;
}

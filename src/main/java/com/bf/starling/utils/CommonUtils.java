/*
 * Converts dp to pixels, rounding by adding 0.5 before truncating (10 dp at density 2.75 gives
 * 28). Also reads the screen width in pixels from the display metrics.
 */
package com.bf.starling.utils;

import android.content.Context;

public class CommonUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

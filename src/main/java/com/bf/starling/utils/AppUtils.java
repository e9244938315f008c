/*
 * Static helpers for throttling clicks and reading the installed version name.
 */
package com.bf.starling.utils;

import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.bf.starling.App;

public class AppUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 防止重复点击：距上次点击超过 1 秒返回 true（可以响应）
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // One timestamp is shared by every caller, so an accepted click anywhere blocks all others
        // for 1000 ms. Example: after a click accepted at 10,000, a call at 10,600 returns false
        // and keeps 10,000; a call at 11,000 gives a gap of 1000, which is not below the limit, so
        // it returns true.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static String getVersionName() {
        try {
            return App.getAPPLICATIONCONTEXT().getPackageManager()
                    .getPackageInfo(App.getAPPLICATIONCONTEXT().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

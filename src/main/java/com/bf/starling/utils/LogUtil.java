/*
 * Singleton that writes error logs under one tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.bf.starling.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Starling";
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

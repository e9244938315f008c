// Stand-in for UMeng's common SDK (com.umeng.umsdk:common): the served 9.8.9 fails JVM bytecode verification,
// and it reports to UMeng's servers. It only keeps what it was told.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean preInitialized, initialized, logEnabled, processEvent;
    public static String appKey, channel;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
        UMConfigure.channel = channel;
        preInitialized = true;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}

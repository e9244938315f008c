// Stand-in for OpenInstall's com.fm.openinstall.OpenInstall: no OpenInstall server, so install/wake-up data come only from a setting, a test or the link itself.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * Install data: the system properties starling.openinstall.channel / starling.openinstall.data, or
 * {@link #setInstallData} (not in the SDK); with neither, getInstall reports nothing. Wake-up data: the query
 * parameters "channel" and "data" of the intent's link; an intent without a link reports nothing.
 */
public class OpenInstall {
    private static AppData installData;

    public static void init(Context context) {
    }

    /** Not in the SDK: the data an install brought (null: none). */
    public static void setInstallData(String channel, String data) {
        installData = channel == null && data == null ? null : new AppData(channel, data);
    }

    public static void getInstall(AppInstallAdapter adapter) {
        AppData data = installData;
        if (data == null && (System.getProperty("starling.openinstall.channel") != null
                || System.getProperty("starling.openinstall.data") != null)) {
            data = new AppData(System.getProperty("starling.openinstall.channel"), System.getProperty("starling.openinstall.data"));
        }
        if (data != null) {
            adapter.onInstall(data);
        }
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri link = intent == null ? null : intent.getData();
        if (link != null && link.isHierarchical()) {
            adapter.onWakeUp(new AppData(link.getQueryParameter("channel"), link.getQueryParameter("data")));
        }
    }
}

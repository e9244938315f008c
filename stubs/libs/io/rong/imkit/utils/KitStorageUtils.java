// Stand-in for RongCloud IMKit's io.rong.imkit.utils.KitStorageUtils: the folder where chat videos are saved.
package io.rong.imkit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class KitStorageUtils {
    public static String getVideoSavePath(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File dir = new File(base != null ? base : context.getFilesDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

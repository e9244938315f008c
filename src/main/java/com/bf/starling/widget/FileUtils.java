/*
 * Static helpers for app storage and media files: choosing cache or files directories, listing
 * .mp3 or .mp4 names in a folder, saving a Bitmap as JPEG, reading a media path from a content
 * Uri, measuring and formatting file sizes, and grabbing a frame from a video URL.
 * getCacheDirectory tries getExternalCacheDirectory first and uses getInternalCacheDirectory only
 * when that returns null. saveBitmap and getSmallVideoPath reach the app context through App and
 * write under getExternalFilesDir(""). TAG is the only field, and no mutable state is shared.
 */
package com.bf.starling.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bf.starling.App;
import com.bf.starling.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Returns the directory path with a trailing separator, e.g. ".../files/video/" for childDir
     * "video". A failed mkdirs is only logged, so the returned path may not exist.
     */
    public static String getCacheDirectory(final Context context, String childDir) {
        File appCacheDir = getExternalCacheDirectory(context,childDir);
        // External lookup gives null only when storage is not mounted, so that is the one case
        // that switches to internal storage.
        if (appCacheDir == null){
            appCacheDir =getInternalCacheDirectory(context,childDir);
        }

        if (!appCacheDir.exists() && !appCacheDir.mkdirs()){
            LogUtil.getInstance().e("getCacheDirectory fail ,the reason is make directory fail !");
        }
        LogUtil.getInstance().e("appCacheDir："+appCacheDir.getPath()+ File.separator);
        return appCacheDir.getPath()+File.separator;
    }


    /**
     * 获取外置SD卡中的缓存路径
     */
    public static File getExternalCacheDirectory(final Context context, String childDir){
        File appCacheDir=null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // An empty or null childDir selects the external cache directory. Otherwise the
            // app-specific external files subfolder named childDir is used.
            if (TextUtils.isEmpty(childDir)){
                appCacheDir = context.getExternalCacheDir();
            }else {
                appCacheDir = context.getExternalFilesDir(childDir);
            }
            // Both Context calls can return null. On Android Q and later the fallback is the
            // external files root, so childDir is dropped. Before Q the path
            // Android/data/<package>/cache/<childDir> is built under the storage root.
            if (appCacheDir == null){// 有些手机需要通过自定义目录
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    appCacheDir =new File(context.getExternalFilesDir(null)+"");
                }else {
                    appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/"+ childDir);
                }
            }

            if (!appCacheDir.exists() && !appCacheDir.mkdirs()){
                LogUtil.getInstance().e("getExternalDirectory fail ,the reason is make directory fail !");
            }
        }else {
            LogUtil.getInstance().e("getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }

        return appCacheDir;
    }

    /**
     * 获取内置SD卡中的缓存路径
     */
    public static File getInternalCacheDirectory(final Context context, String childDir){
        File appCacheDir;

        if (TextUtils.isEmpty(childDir)){
            appCacheDir = context.getCacheDir();
        }else {
            // With a childDir the folder is created under internal files, not under the cache
            // directory, so the system does not clear it as cache.
            appCacheDir = new File(context.getFilesDir(),childDir);
        }
        if (!appCacheDir.exists() && !appCacheDir.mkdirs()){
            LogUtil.getInstance().e("getInternalDirectory fail ,the reason is make directory fail !");
        }
        return appCacheDir;
    }

    /**
     * 获取指定文件下所有的mp3 文件名称
     */
    public static List<String> getMp3FileName(String path) {
        List<String> fileReturnList = new ArrayList<String>();
        File file = new File(path);
        // listFiles returns null when the path is not a readable directory. The caller then gets
        // an empty list rather than an exception.
        File[] files = file.listFiles();
        if (files == null) {
            return fileReturnList;
        }
        for (File file2 : files) {
            if (!file2.isDirectory()) {
                String fileName = file2.getName();
                // 判断是否为音频
                if (fileName.trim().toLowerCase().endsWith(".mp3")) {
                    fileReturnList.add(fileName);
                }
            }
        }
        return fileReturnList;
    }


    /**
     * 获取指定文件下所有的mp4 文件名称
     */
    public static List<String> getMp4FileName(String path) {
        List<String> fileReturnList = new ArrayList<String>();
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return fileReturnList;
        }
        for (File file2 : files) {
            if (!file2.isDirectory()) {
                String fileName = file2.getName();
                // 判断是否为视频
                if (fileName.trim().toLowerCase().endsWith(".mp4")) {
                    fileReturnList.add(fileName);
                }
            }
        }
        return fileReturnList;
    }

    public static String saveBitmap(Bitmap b) {
        String path = App.getAPPLICATIONCONTEXT().getExternalFilesDir("").getAbsolutePath();
        Long timeStamp = new Date().getTime();
        // The file name is the current time in milliseconds, e.g. 1700000000000.JPEG, under the
        // app's external files root.
        String tmpName = timeStamp + ".JPEG";
        File f = new File(path, tmpName);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // Quality 100 is the highest JPEG quality. Any exception while opening or writing
            // returns null instead of a path.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            return null;
        }
        Log.d(TAG, "saveBitmap file path:" + f.getAbsolutePath());
        return f.getPath();
    }

    public static String getSmallVideoPath() {
        // The name is fixed, so each use points at the same temp.mp4 and a new write replaces the
        // old file.
        return App.getAPPLICATIONCONTEXT().getExternalFilesDir("").getAbsolutePath() + "/temp.mp4";
    }

    public static String getRealPathFromURI(Activity act, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the DATA column is asked for, and the path is read from the first row of the
        // result.
        Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        Log.i(TAG, "path:"+path);
        return path;
    }
    public static String getCacheVideoPath(Context context) {
        try {
            File cacheDir = context.getExternalFilesDir(null);
            String filePath = cacheDir.getAbsolutePath() + File.separator + "video";
            File file = new File(filePath);
            if (!file.exists()) {
                // A failed mkdirs is logged, yet the path is still returned. Null is returned only
                // when an exception is thrown, for example when getExternalFilesDir gives null.
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    LogUtil.getInstance().e("create dirs filed.");
                } else {
                    LogUtil.getInstance().e("create dirs success.");
                }

            }
            return filePath;
        } catch (Exception e) {
            LogUtil.getInstance().e("getCacheVideoPath error:" + e.toString());
            return null;
        }
    }

    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                // The size is the stream's available() count. A missing file is logged and gives
                // 0.
                size = fis.available();
            }
        } else {
            Log.e(">>>>>>>>>>>", "文件不存在！");
        }
        return size;
    }

    public static String fileSize(Long fileS) {//计算MB的方法是1024的2次方

        // Integer division truncates, e.g. 1572864 bytes gives "1MB", 1536 gives "1KB" and 500
        // gives "500B".
        if (fileS >= 1024 * 1024) {//如果当前Byte的值大于等于1048576(1MB) 则转换成XXXMB的格式

            return (fileS / (1024 * 1024)) + "MB";

        } else if (fileS >= 1024) {//如果当前Byte的值大于等于1024(1KB) 则转换成XXXKB的格式

            return (fileS / 1024) + "KB";

        } else if (fileS < 1024) {//如果当前Byte的值小于1024 则转换成XXXB的格式

            return fileS + "B";

        } else
            return "0KB";

    }

    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // A RuntimeException from a bad or unreachable URL is printed, and the method returns
            // null.
            e.printStackTrace();
        } finally {
            // release runs in finally so the retriever's native resources are freed on both the
            // success path and the failure path. The IOException it may declare is only printed.
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

}

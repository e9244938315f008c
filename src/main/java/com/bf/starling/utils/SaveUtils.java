/*
 * Downloads a URL with a blocking OkHttp call on a new thread and streams the bytes into a new
 * MediaStore row. Videos report the outcome through an EventBus ShowEvent posted from the worker
 * thread, and images through a Toast posted to the main thread. Both public methods share save,
 * which returns false instead of throwing.
 */
package com.bf.starling.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.io.OutputStream;

import io.rong.callkit.util.ShowEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把网络图片/视频下载到系统相册
 */
public class SaveUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** 下载视频到相册，结果以 ShowEvent(“1”成功/“0”失败, 30) 通知 */
    public static void downLoadVideo(Context context, String url) {
        // The application context is captured so the worker thread does not keep an activity
        // alive.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean ok = save(app, url, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", ".mp4");
            EventBus.getDefault().post(ShowEvent.getInstance(ok ? "1" : "0", 30));
        }).start();
    }

    /** 下载图片到相册，结果以提示告知 */
    public static void saveImgFileToAlbum(Context context, String url) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            boolean ok = save(app, url, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg", ".jpg");
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(app, ok ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }

    /**
     * Any exception, including a network error, is logged with the URL and becomes false.
     * Try-with-resources closes the response on every path.
     */
    private static boolean save(Context context, String url, Uri collection, String mimeType, String suffix) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            // The display name is the current time in milliseconds plus the suffix, such as
            // <millis>.jpg.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + suffix);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            ContentResolver resolver = context.getContentResolver();
            // A null Uri means the provider refused the row; no bytes have been written yet, so
            // the method just returns false.
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                // Copies in 8 KB chunks until read returns -1, so a large video is never held in
                // memory whole.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.getInstance().e("save " + url + ": " + e);
            return false;
        }
    }
}

/*
 * Sends authenticated POST requests through one shared OkHttpClient and reports results to a
 * StringCallback on the Android main thread. The JSON and multipart entry points all end in
 * post(url, RequestBody, callback), which calls onStart, adds an Authorization header from
 * UserUtils.getToken(), enqueues the call and later posts onFailure or onResponse. The multipart
 * helpers attach files by path through addFile.
 */
package com.bf.starling.mvp.http;

import android.os.Handler;
import android.os.Looper;

import com.bf.starling.bean.UploadImageVideo;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接走 OkHttp 的请求（JSON / 表单 / 文件上传），请求头带 Authorization，回调在主线程
 */
public class OkHttpUtils {
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    /**
     * OkHttp delivers enqueue results on a background thread; this Handler on the main looper
     * moves each outcome onto the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /** POST JSON */
    public void post(String url, String json, StringCallback callback) {
        post(url, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json), callback);
    }

    /** POST 任意请求体（如表单） */
    public void post(String url, RequestBody body, StringCallback callback) {
        // onStart runs synchronously on the caller's thread, before the request is even built; the
        // later callbacks are posted instead.
        callback.onStart();
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", UserUtils.getToken())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.getInstance().e("OkHttp " + url + ": " + e);
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json;
                try {
                    // Any HTTP response, error statuses included, arrives here: a null body
                    // becomes an empty string, an IOException while reading goes to onFailure, and
                    // finally closes the response either way.
                    json = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // The text is read before posting because the response is already closed when the
                // main thread runs this.
                mainHandler.post(() -> callback.onResponse(json));
            }
        });
    }

    /** 上传文件：表单字段 type，每个文件一个 file 字段 */
    public void postMultiPicture(String url, String type, List<UploadImageVideo> files, StringCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type);
        // Each file becomes its own part under the shared name file; an empty list sends only the
        // type field.
        for (UploadImageVideo file : files) {
            addFile(builder, "file", file.pictureUrl);
        }
        post(url, builder.build(), callback);
    }

    /** 实名认证：昵称、签名，头像与身份证正反面图片（没有的跳过） */
    public void postMultiPictureVerified(String url, String nickName, String sign, String avatar,
                                         String front, String negative, StringCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nickName", nickName)
                .addFormDataPart("sign", sign);
        addFile(builder, "avatar", avatar);
        addFile(builder, "front", front);
        addFile(builder, "negative", negative);
        post(url, builder.build(), callback);
    }

    private static void addFile(MultipartBody.Builder builder, String name, String path) {
        // A null path omits the part, so the verification form works with any subset of the
        // avatar, front and negative images.
        if (path == null) {
            return;
        }
        File file = new File(path);
        // The MIME type is guessed from the file name's extension, falling back to
        // application/octet-stream when nothing matches.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file));
    }
}

/*
 * Writes error text to logcat and also sends it as a JSON POST to the server's error endpoint. The
 * request is queued on the shared OkHttpClient and runs off the caller's thread. saveLog therefore
 * returns at once and never learns whether the upload worked.
 */
package com.bf.starling.utils;

import com.bf.starling.constant.AppConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 错误日志：写入 logcat 并上报后台（/api/index/addAndroidIosErrorInfo，type=1 安卓）
 */
public class InteractiveUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void saveLog(String error) {
        LogUtil.getInstance().e(error);
        Map<String, Object> map = new HashMap<>();
        map.put("error", error);
        map.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(map));
        Request request = new Request.Builder()
                .url(AppConstants.SERVER_URL + "/api/index/addAndroidIosErrorInfo")
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection back to the client's pool.
                response.close();
            }
        });
    }
}

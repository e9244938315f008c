package com.bf.starling.mvp.http;

/**
 * OkHttpUtils 的回调，全部在主线程执行
 */
public interface StringCallback {
    /** 请求发出前 */
    void onStart();

    /** 收到响应原文 */
    void onResponse(String json);

    /** 网络失败 */
    default void onFailure() {
    }
}

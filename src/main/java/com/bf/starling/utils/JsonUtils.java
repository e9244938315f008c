/*
 * Wraps one shared Gson instance. fromJson turns any parse exception into a logged null, so
 * callers must check for null rather than catch.
 */
package com.bf.starling.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** 解析失败或内容为空时返回 null */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.getInstance().e("fromJson: " + e);
            return null;
        }
    }
}

/*
 * Reads and writes the signed-in user's session in shared preferences through
 * SharedPreferencesUtil with the application context: a login flag, a token, a numeric id, the
 * user info stored as JSON, and two flags that start at 0 and are set to 1. Each getter and its
 * setter must use the same key string to see the same value.
 */
package com.bf.starling.utils;

import com.bf.starling.App;
import com.bf.starling.bean.UserInfo;

public class UserUtils {

    public static boolean isLogin() {
        // Defaults to false when the flag was never written, so a fresh install reads as logged
        // out.
        return SharedPreferencesUtil.getBoolean(App.getAPPLICATIONCONTEXT(), "isLogin", false);
    }

    public static void recordLogin() {
        SharedPreferencesUtil.setBoolean(App.getAPPLICATIONCONTEXT(), "isLogin", true);
    }

    public static void exitLogin() {
        // Clears only the flag; token, id and user info stay stored.
        SharedPreferencesUtil.setBoolean(App.getAPPLICATIONCONTEXT(), "isLogin", false);
    }

    public static String getToken() {
        return SharedPreferencesUtil.getString(App.getAPPLICATIONCONTEXT(), "token","");
    }

    public static void setToken(String token) {
        SharedPreferencesUtil.setString(App.getAPPLICATIONCONTEXT(), "token", token);
    }

    public static int getUserId() {
        // 0 is returned when no id has been saved.
        return SharedPreferencesUtil.getInt(App.getAPPLICATIONCONTEXT(), "userId", 0);
    }

    public static void setUserId(int userId) {
        SharedPreferencesUtil.setInt(App.getAPPLICATIONCONTEXT(), "userId", userId);
    }

    public static void setUserInfo(UserInfo userInfo) {
        // Stored as JSON text so getUserInfo can rebuild it with JsonUtils.fromJson.
        String json = JsonUtils.toJson(userInfo);
        SharedPreferencesUtil.setString(App.getAPPLICATIONCONTEXT(), "userInfo", json);
    }

    public static UserInfo getUserInfo(){
        String json = SharedPreferencesUtil.getString(App.getAPPLICATIONCONTEXT(), "userInfo","");
        return JsonUtils.fromJson(json,UserInfo.class);
    }

    /**
     * 记录通知
     */
    public static int getNotice(){
        // Uses the key "ShowCity"; returns 0 until setNotice has stored 1.
        return SharedPreferencesUtil.getInt(App.getAPPLICATIONCONTEXT(), "ShowCity",0);
    }

    /**
     * 记录通知
     */
    public static void setNotice(){
        SharedPreferencesUtil.setInt(App.getAPPLICATIONCONTEXT(), "ShowCity",1);
    }

    /**
     * 记录隐私协议
     */
    public static int getPrivacyPolicy(){
        // Returns 0 until setPrivacyPolicy has stored 1.
        return SharedPreferencesUtil.getInt(App.getAPPLICATIONCONTEXT(), "privacy",0);
    }

    /**
     * 记录隐私协议
     */
    public static void setPrivacyPolicy(){
        SharedPreferencesUtil.setInt(App.getAPPLICATIONCONTEXT(), "privacy",1);
    }

}

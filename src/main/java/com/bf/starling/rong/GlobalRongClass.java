/*
 * Connects the signed-in user to the RongCloud IM client with the stored token and reacts to
 * connection status changes. initIM starts the flow: it reads the saved user, connects, and
 * registers this object as the status listener. When the account is kicked offline by another
 * client, onChanged removes the push alias, clears the saved login data and opens LoginActivity in
 * a fresh task. A static helper posts a user id to the server and keeps the returned profile in a
 * shared static field. Another method uses reflection on the framework's activity records to
 * finish every activity whose local class name lacks "MainActivity".
 */
package com.bf.starling.rong;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.bf.starling.activity.login.LoginActivity;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.constant.AppConstants;
import com.bf.starling.mvp.http.OkHttpUtils;
import com.bf.starling.mvp.http.StringCallback;
import com.bf.starling.utils.JsonUtils;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.UserUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRongClass implements RongIMClient.ConnectionStatusListener {
    /**
     * Used to get the push agent and to start LoginActivity, so it must still be usable when a
     * status change arrives.
     */
    private Activity mContext;
    /**
     * Shared by all instances and written only by the HuoQuXinXi callback; it stays null until a
     * response with code 0 arrives, and each later success overwrites it.
     */
    private static UserInfo vUserInfo;
    private String TAG = "GlobalRongClass";

    public GlobalRongClass(Activity context) {
        mContext = context;

    }

    public void initIM() {
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo != null) {
            // A null or empty token reaches connectIM, which returns without connecting.
            connectIM(userInfo.getRyToken());
        }
    }

    private void connectIM(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The connect result arrives through this callback; only errors are logged.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                LogUtil.getInstance().e(TAG + ",connectIM onError：" + errorCode.toString());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
        // Only reached with a non-empty token, so onChanged receives statuses only after a connect
        // attempt.
        RongIMClient.setConnectionStatusListener(this);
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        Log.i(TAG, "onChanged: " + connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            PushAgent mPushAgent = PushAgent.getInstance(mContext);
            if (mPushAgent != null) {
                // The alias is the user id as text with alias type "personal"; this runs before
                // setUserId(0) below, so the real id is removed rather than "0".
                mPushAgent.deleteAlias(UserUtils.getUserId() + "", "personal", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            }
            // Clears the user, token and id before leaving, so screens opened later see a
            // logged-out state.
            UserUtils.setUserInfo(null);
            UserUtils.setToken("");
            UserUtils.setUserId(0);
            UserUtils.exitLogin();

            Intent intent1 = new Intent(mContext, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back cannot
            // return to the logged-in screens.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent1);
        } else if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED)) {

        }
    }


    /**
     * Alternative status handler: on KICKED_OFFLINE_BY_OTHER_CLIENT it clears the login data,
     * opens LoginActivity and then logs out of the IM client; other statuses are only logged.
     */
    private RongIMClient.ConnectionStatusListener mConnectionStatusListener = status -> {
        Log.i(TAG, "ConnectionStatusListener: " + status);
        switch (status) {

            case CONNECTED://连接成功。
                Log.e(">>>>>>>>>>>", ":已连接");
                break;
            case CONNECTING://连接中。
                Log.e(">>>>>>>>>>>", ":连接中");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户帐户在其他设备登录，本机会被踢掉线
                UserUtils.setUserInfo(null);
                UserUtils.setToken("");
                UserUtils.setUserId(0);
                UserUtils.exitLogin();

                Intent intent1 = new Intent(mContext, LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent1);
                RongIMClient.getInstance().logout();
                break;
            case SIGN_OUT://退出登录
                Log.e(">>>>>>>>>>>", ":退出");
                break;
            case UNCONNECTED://未连接。
                Log.e(">>>>>>>>>>>", ":未连接");
                break;
            case TIMEOUT://连接超时
                Log.e(">>>>>>>>>>>", ":超时");
                break;
            default:
                break;
        }
    };


    public static void HuoQuXinXi(String id) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null id into the text "null" rather than failing.
        params.put("attentionId", "" + UserUtils.getUserId());//当前登录者
        params.put("id", "" + id);//我关注者
        String requestJosn = JsonUtils.toJson(params);
        Log.i("SetUserV", "OkHttp:addUserAttention request json：" + requestJosn);
        OkHttpUtils.getInstance().post(AppConstants.SERVER_URL + "/api/user/getComUerById", requestJosn,
                new StringCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String responseJson) {
                        Log.i("SetUserV", "OkHttp:SetUserV request json：" + responseJson);

                        try {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            int code = jsonObject.optInt("code");
                            // Any other code leaves vUserInfo at its previous value.
                            if (code == 0) {
                                vUserInfo = JsonUtils.fromJson(jsonObject.optString("data"), UserInfo.class);//该用户主页信息
                            }
                        } catch (JSONException e) {
                            Log.i("SetUserV", "onResponse: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        // On failure nothing is stored; vUserInfo keeps whatever it held before.
                        Log.i("SetUserV", "获取用户信息成功");
                    }
                });


    }


    /**
     * 关闭除MainActivity外的所有activity
     */
    public void CloseTopActivity() {
        Log.i("activity", "[getTopActivity]");
        // 通过反射获取系统ActivityThread 的活动列表
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Object at = clazz.getMethod("currentActivityThread").invoke(null);
            Field filed = clazz.getDeclaredField("mActivities");
            filed.setAccessible(true);
            Object mActivities;
            Collection activities;
            int sdkVersion = android.os.Build.VERSION.SDK_INT;

            // Below API 19 the mActivities field is read as a HashMap, from 19 on as an ArrayMap;
            // both give their activity records through values().
            if (sdkVersion < 19) {
                HashMap localHashMap = (HashMap) filed.get(at);
                activities = localHashMap.values();
            } else {
                mActivities = (ArrayMap) filed.get(at);
                activities = ((ArrayMap) mActivities).values();
            }
            for (Object record : activities) {

                // Each record's private "activity" field is read reflectively; records whose
                // activity is null are skipped.
                Field pausedField = record.getClass().getDeclaredField("activity");
                String name = pausedField.getName();
                pausedField.setAccessible(true);
                Activity activity = (Activity) pausedField.get(record);

                if (activity != null) {
                    String localClassName = activity.getLocalClassName();
                    // This is a substring test: "main.MainActivity" is kept, while
                    // "login.LoginActivity" is finished.
                    if (!localClassName.contains("MainActivity")) {
                        activity.finish();
                    }
                }

            }
        } catch (Exception e) {
            // Any reflection failure ends the loop here; activities finished before the failure
            // stay finished.
            e.printStackTrace();
        }
    }
}

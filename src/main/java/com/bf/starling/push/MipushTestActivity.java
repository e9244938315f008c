/*
 * Screen shown when a push notification is tapped, built on Umeng's notify-click activity. It sets
 * a layout on creation; when the base class delivers the notification intent to onMessage, it logs
 * the body and extras, opens SplashActivity and closes itself. Separately, postt reports an error
 * string to the server as JSON.
 */
package com.bf.starling.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bf.starling.R;
import com.bf.starling.activity.login.SplashActivity;
import com.bf.starling.constant.AppConstants;
import com.bf.starling.utils.JsonUtils;
import com.umeng.message.UmengNotifyClickActivity;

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

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String TAG = MipushTestActivity.class.getName();

    private Activity mActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_push);
        mActivity = this;

    }

    /**
     * Reads the "body" and "accs_extra" string extras (null if absent) and logs them before
     * redirecting.
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String EXTRA = intent.getStringExtra("accs_extra");
        String body = intent.getStringExtra("body");
        Log.i(TAG,"[onNotifyMessageArrived]" + "body " + body);//本次 notification 内容
        Log.i(TAG,"[onNotifyMessageArrived]" + "EXTRA " + EXTRA);//本次 notification 自定义键值对
        Log.i(TAG, body);
        Intent intent1 = new Intent(this, SplashActivity.class);
        startActivity(intent1);
        // Finishing here keeps this screen out of the back stack behind the splash screen.
        finish();
    }

    /**
     * Sends {"error": error, "type": 1} as a JSON POST to the error-info endpoint, using a new
     * OkHttpClient for each call.
     */
    public void postt(String error) {

        Map map = new HashMap();
        map.put("error", error);
        map.put("type", 1);
        String json = JsonUtils.toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppConstants.SERVER_URL + "/api/index/addAndroidIosErrorInfo")
                .post(body)
                .build();

        // enqueue runs the request on OkHttp's background threads, so postt returns at once; both
        // callbacks are empty, so failures and responses are ignored.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }
}

/*
 * Handles the result of a WeChat SDK request. onResp closes the activity after a share, a cancel
 * or a denial. After a successful authorization it reads the returned code and state: a state of
 * "wechat_sdk_bind" passes the code to Bindwx, and any other state passes it to getopenid. Bindwx
 * posts the stored user's phone and the code as JSON to the bind endpoint and reports success
 * through EventBus. getopenid posts the code as a form to the login endpoint, then either saves
 * the returned user as the session and opens MainActivity, or sends the WeChat ids on to
 * LoginActivity. Both requests are asynchronous, and the activity is finished from their response
 * handlers.
 */
package com.bf.starling.wxapi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bf.starling.activity.MainActivity;
import com.bf.starling.activity.login.LoginActivity;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.constant.AppConstants;
import com.bf.starling.mvp.http.OkHttpUtils;
import com.bf.starling.mvp.http.StringCallback;
import com.bf.starling.rong.GlobalRongClass;
import com.bf.starling.utils.ActivityUtils;
import com.bf.starling.utils.JsonUtils;
import com.bf.starling.utils.UserUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import io.rong.callkit.util.ShowEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity {
    private final int NOTICE_SEAL = 1101;

    private ProgressDialog mProgressDialog;
    private WXEntryActivity mContext;
    private AlertDialog.Builder dialog;

    @Override
    public void onResp(BaseResp resp) {


        Log.i("MyTest", "respJson:" + JsonUtils.toJson(resp));
        Log.i("MyTest", "respJson:" + resp.openId);


        // The result code picks the action. Any code other than the three handled here leaves the
        // activity open.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // A successful share carries no code to exchange, so the activity just closes.
                // Every other successful response is treated as an authorization and cast to
                // SendAuth.Resp.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                    finish();
                } else {
                    SendAuth.Resp resp1 = (SendAuth.Resp) resp;
                    String code = resp1.code;
                    String state = resp1.state;

                    // The state is the value sent with the authorization request, so it tells a
                    // bind apart from a login.
                    if (state.equals("wechat_sdk_bind")) {
                        Bindwx(code);
                    } else {
                        getopenid(code);
                    }

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 描述：将微信绑定到当前用户的手机号
     */
    private void Bindwx(String wxCode) {

        // The phone is read from the stored user, so binding assumes a user is already logged in.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", UserUtils.getUserInfo().getPhone());
        map.put("wxCode", wxCode);

        String json = JsonUtils.toJson(map);
        Log.i("WXEntryActivity", "OkHttp:" + "addUserAttention request json：" + json);

        OkHttpUtils.getInstance().post(AppConstants.SERVER_URL + "/api/user/LoginBind", json, new StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String str) {
                int code = 0;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(str);
                    // optInt returns 0 when "code" is absent, and 0 is the success branch below.
                    code = obj.optInt("code");

                    if (code == 0) {
                        // Success is announced only through EventBus, so any screen that reacts to
                        // the bind must be subscribed for this event.
                        EventBus.getDefault().post(ShowEvent.getInstance("1", 13));
                    } else {
                        Toast.makeText(WXEntryActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(WXEntryActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                }

                // This runs after both parsed and unparsed responses. The empty onFailure below
                // does not finish, so a failed request leaves this activity open.
                finish();
            }

            @Override
            public void onFailure() {

            }
        });

    }

    private void getopenid(String wxcode) {
        // The login endpoint takes the code as a form field, unlike the JSON body that Bindwx
        // sends.
        FormBody body = new FormBody.Builder().add("code", wxcode).build();
        OkHttpUtils.getInstance().post(AppConstants.SERVER_URL + "/api/user/wxLogin", body, new StringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String body) {
                Log.i("WXEntryActivity", "OkHttp:" + "onResponse: " + body);

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        String data = jsonObject.optString("data");
                        if (data != null) {
                            UserInfo userInfo = JsonUtils.fromJson(data, UserInfo.class);
                            // A positive user id means the WeChat account already belongs to a
                            // user. Otherwise the response supplies the WeChat open id and union
                            // id for LoginActivity to continue with.
                            if (userInfo.getUserId() > 0) {

                                int userId = userInfo.getUserId();

                                ActivityUtils.getInstance().delActivity("main");
                                PushAgent mPushAgent = PushAgent.getInstance(WXEntryActivity.this);
                                if (mPushAgent != null) {
                                    // Registers the user id as a push alias of type "personal".
                                    // The callback only logs and ignores the success flag.
                                    mPushAgent.addAlias(String.valueOf(userId), "personal", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean success, String message) {
                                            Log.e(">>>>>>>>>>>", "别名设置成功");
                                        }
                                    });
                                }

                                // The user, token, IM initialisation, login record and user id are
                                // all set before the main screen starts, so MainActivity opens
                                // with the new session in place.
                                UserUtils.setUserInfo(userInfo);
                                UserUtils.setToken(userInfo.getAuthorization());

                                new GlobalRongClass(WXEntryActivity.this).initIM();

                                UserUtils.recordLogin();

                                UserUtils.setUserId(userInfo.getUserId());

                                ActivityUtils.getInstance().delActivity("Login");
                                finish();
                                // The group chat id from the login response is passed to
                                // MainActivity as the "groupChatId" extra.
                                startActivity(new Intent(WXEntryActivity.this, MainActivity.class).putExtra("groupChatId", userInfo.getGroupChatId()));

                            } else {
                                Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                                intent.putExtra("wxOpenId", userInfo.getWxOpenId());
                                intent.putExtra("unionid", userInfo.getUnionid());
                                startActivity(intent);
                                finish();
                                ActivityUtils.getInstance().delActivity("Login");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the activity stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }


}

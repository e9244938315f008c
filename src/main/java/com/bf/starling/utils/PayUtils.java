/*
 * Starts a WeChat or Alipay payment and reports the outcome as an EbPubPayDialog EventBus event.
 * The WeChat path builds a PayReq from server-signed order fields and posts a result itself only
 * when the request could not be handed over. The Alipay path runs the blocking pay call on its own
 * thread and always posts its result on the main thread.
 */
package com.bf.starling.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bf.starling.widget.EbPubPayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 第三方支付：微信支付（WeChat OpenSDK）与支付宝（com.alipay.sdk.app.PayTask，见 stubs/libs 的替身）。
 * 支付结果以 EbPubPayDialog(1 成功 / 0 失败) 通知；微信的结果由 WXPayEntryActivity 发出，
 * 微信未能拉起时这里直接发 0（未支付）。
 */
public class PayUtils {

    /**
     * @param type 2 = 微信支付
     * @param data 后台统一下单返回的参数（appid, partnerid, prepayid, package, noncestr, timestamp, sign）
     */
    public static void pay(Context context, int type, Object data) {
        // Any other type returns without posting an event, so a caller waiting for EbPubPayDialog
        // receives nothing.
        if (type != 2) {
            return;
        }
        boolean sent = false;
        try {
            // The data object is serialized with Gson and parsed again, so a map or a bean both
            // work; optString gives an empty string for any missing key.
            JSONObject json = new JSONObject(JsonUtils.toJson(data));
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            sent = api.sendReq(req);
        } catch (JSONException e) {
            LogUtil.getInstance().e("wx pay: " + e);
        }
        // sent stays false both when the JSON cannot be parsed and when sendReq returns false.
        if (!sent) {
            EventBus.getDefault().post(new EbPubPayDialog(0));
        }
    }

    /** 支付宝支付，orderInfo 为后台签好的订单串 */
    public static void startAliPay(Activity activity, String orderInfo) {
        // payV2 blocks until the payment flow returns, so it runs on a new thread; the result is
        // posted through the main looper so subscribers receive it there.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Only a resultStatus of exactly "9000" counts as paid; a missing key also gives 0.
            boolean paid = "9000".equals(result.get("resultStatus"));
            new Handler(Looper.getMainLooper()).post(() ->
                    EventBus.getDefault().post(new EbPubPayDialog(paid ? 1 : 0)));
        }).start();
    }
}

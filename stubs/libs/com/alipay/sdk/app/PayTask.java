package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's client SDK class com.alipay.sdk.app.PayTask (alipaysdk), which no registry serves
 * and which needs the Alipay app or its servers. It never pays: every payV2 answers resultStatus "6001"
 * (the user left the payment). Only a test's own call of {@link #answerNext(String)} may make the next
 * payV2 answer something else, e.g. "9000" (paid).
 */
public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus the next payV2 call answers (one call only). */
    public static void answerNext(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}

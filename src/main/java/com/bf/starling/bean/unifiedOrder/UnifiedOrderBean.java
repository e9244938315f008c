/*
 * WeChat Pay order response carrying the fields for a payment request.
 */
package com.bf.starling.bean.unifiedOrder;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数（统一下单）
 */
public class UnifiedOrderBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the JSON key is mapped onto packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}

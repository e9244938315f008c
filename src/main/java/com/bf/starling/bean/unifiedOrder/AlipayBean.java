/*
 * Response wrapper whose only payload is the order string in data.success.
 */
package com.bf.starling.bean.unifiedOrder;

/**
 * 支付宝支付参数
 */
public class AlipayBean {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String success;//调起支付宝的订单信息
    }
}

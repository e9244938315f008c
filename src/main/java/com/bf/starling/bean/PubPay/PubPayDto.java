package com.bf.starling.bean.PubPay;

/**
 * 统一支付（请求参数）
 */
public class PubPayDto {

    public int payType;//支付方式：1：支付宝 2：微信 3：余额
    public double money;
    public String billCode;//订单编码
    public int businessId;//业务ID
    public int workType;//工单类型
    public int userId;
}

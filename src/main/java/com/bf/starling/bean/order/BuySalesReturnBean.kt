package com.bf.starling.bean.order

/**
 * 买家的售后（卖家查看退款/退货详情）
 */
data class BuySalesReturnBean(
    val address: String,
    val avatarUrl: String,//卖家头像
    val buyAvatarUrl: String,
    val buyName: String,
    val buyUserId: Int,
    val logisticsCompany: String,
    val name: String,//收货人
    val nickName: String,//卖家昵称
    val phone: String,
    val refusalCause: String,
    val sellUserId: Int,
    val trackingNumber: String,
    val type: Int  // 类型 1 退款；2 退货
)

package com.bf.starling.bean.order

/**
 * 卖家的售后
 */
data class SellerSalesReturnBean(
    val address: String,
    val avatarUrl: String,
    val buyUserId: Int,
    val cause: String,
    val collectionName: String,
    val collectionPictureUrl: String,
    val collectionType: Int,
    val createTime: String,
    val id: Int,
    val listUrl: List<Url>,
    val logisticsCompany: String,
    val money: String,
    val name: String,
    val nickName: String,
    val orderCode: String,
    val orderId: Int,
    val phone: String,
    val provinces: String,
    val refusalCause: String,
    val remark: String,
    val state: Int,// 售后状态
    val trackingNumber: String,
    val type: Int  // 类型
)

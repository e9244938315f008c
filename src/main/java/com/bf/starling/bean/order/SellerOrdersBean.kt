package com.bf.starling.bean.order

data class SellerOrdersBean
(
        val address: String,
        val collectionId: Int, //藏品 id
        val collectionName: String,//藏品 name
        val collectionPictureUrl: String, // 图片
        val collectionType: Int, //藏品类型
        val id: Int,
        val money: String, //订单总价
        val name: String,
        val nickName: String,
        val orderCode: String,// 编码
        val phone: String,// 电话
        val provinces: String, // 省
        val returnState: Int, // 退款状态
        val state: Int, // 订单状态
        val trackingNumber: String // 物流单号
)

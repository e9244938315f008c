package com.bf.starling.bean.order

/**
 * 订单里的藏品/拍品，页面间传递
 */
data class CollectionDetail(
    val collectionPictureUrl: String,
    val collectionName: String,
    val collectionId: Int,
    val collectionType: Int,// 2 拍品
    val money: String
)

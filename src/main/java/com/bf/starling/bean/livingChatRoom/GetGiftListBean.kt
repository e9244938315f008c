/*
 * Plain data holder for one gift's name, picture, price and ratio.
 */
package com.bf.starling.bean.livingChatRoom

/**
 * Only type is mutable after construction.
 */
data class GetGiftListBean(
    val  createTime: String,
    val  createUser: Int,
    val  deleteFlag: Int,
    val  drawRatio: Double,
    val  giftName: String,
    val  giftPictureUrl: String,
    val  giftPrice: Double,
    val  id: Int,
    val  updateTime: String,
    val  updateUser: Int,
    var type:Int
)

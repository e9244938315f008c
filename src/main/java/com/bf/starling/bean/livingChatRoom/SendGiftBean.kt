/*
 * Holds a bill code, the gift user id and a money amount.
 */
package com.bf.starling.bean.livingChatRoom

data class SendGiftBean(
    val  billCode: String,
    val  giftUserId: Int,
    val  money: Double
)

/*
 * Holds one purchase order as read-only fields: the collection bought, the money, order and
 * tracking codes, state and return flags, and the seller's id, name and URL.
 */
package com.bf.starling.bean.order

data class BuyOrdersBean(
    val collectionId: Int,
    val collectionName: String,
    val collectionPictureUrl: String,
    val collectionType: Int,
    val id: Int,
    val type: Int,
    val isReturn: Int,
    val money: Double,
    val orderCode: String,
    val trackingNumber: String,
    val state: Int,
    val returnState: Int,
    val collectionUserId: Int,//出售方
    val collectionUserName: String,
    val collectionUserUrl: String
)

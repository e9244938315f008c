/*
 * Holds one auction record: a collection's details and starting price, its state and creation
 * time, plus creator profile fields.
 */
package com.bf.starling.bean.mine

/**
 * Every field is non-null and compared in equals; only the last five are var and can change after
 * construction.
 */
data class AuctionRecordBean(
    val collectionName: String,
    val collectionSize: String,
    val collectionStartingPrice: Double,
    val collectionYears: String,
    val createTime: String,
    val id: Int,
    val imgUrl: String,
    val state: Int,
    var type: Int,
    var createUser: Int,
    var nickName: String,
    var avatarUrl: String,
    var middleShotState: Int,
)

/*
 * Holds one auction record as a plain data class, with fields for the creator, prices, timing, the
 * current bid and the winner.
 */
package com.bf.starling.bean.group

/**
 * All 24 properties are non-null vars with no defaults, so each must be passed on construction.
 * Reassigning any of them changes the equals and hashCode results.
 */
data class SocketAuctionDetail(
    var id:Int,
    var createUser:Int,
    var createUserUrl: String,
    var createUserName: String,
    var collectionStartingPrice: Double,
    var collectionBond: Double,
    var markUp: Double,
    var auctionId:Int,
    var groupId:Int,
    var shootingTime:Long,
    var endTime:Long,
    var countDown:Long,
    var getType:Int,
    var bidPrice:Double,
    var bidUser:Int,
    var bidNickName: String,
    var bidAvatar: String,
    var bondState:Int,
    var winnerId:Int,
    var nickName: String,
    var avatarUrl: String,
    var type: String,
    var transactionPrice: Double,
    var offerFlag: Int
)

/*
 * Holds group details as read-only values; inGroup and isAuction are typed Int, not Boolean.
 */
package com.bf.starling.bean.group

data class GetGroupByUserBean(
    val groupName:String,
    val groupHeadPortrait: String,
    val groupUserCount:Int,
    val inGroup:Int,
    val isAuction:Int,
    val auctionCount:Int,
    val nowAuction:Int,
    val examineCount:Int,
    val auctionId:Int,
    val userGrade:Int
)

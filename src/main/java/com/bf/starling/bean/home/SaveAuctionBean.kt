/*
 * Holds the fields for saving an auction; money is a Double.
 */
package com.bf.starling.bean.home

data class SaveAuctionBean(
        val billCode: String,//订单编码
        val title: String,
        val imgUrl: String,
        val businessId: Int,
        val money: Double,
        val workType: Int
)

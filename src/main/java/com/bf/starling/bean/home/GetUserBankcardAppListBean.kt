/*
 * Holds one bank card record for a user; only type can be reassigned after construction.
 */
package com.bf.starling.bean.home

data class GetUserBankcardAppListBean(
        val bankCode: String,
        val bankName: String,
        val cardNumber: String,
        val createTime: String,
        val customerName: String,
        val deleteFlag: Int,
        val id: Int,
        val userId: Int,
        var type: Boolean
)

/*
 * Holds an expert's profile as an immutable value with generated equality.
 */
package com.bf.starling.bean.releaseIdentification

data class GetAdminExpertInfoBean(
    val expertId: Int,
    val expertName: String,
    val headImgUrl: String,
    val introduce: String,
    val jdMoney: Double,
    val userId: String
)

/*
 * Holds one appraisal record as an immutable value; equality, hashing and copy come from all
 * twelve constructor properties.
 */
package com.bf.starling.bean.releaseIdentification

data class AddAppraisalBean(
    val appraisalState: Int,
    val appraisalCover: String,
    val appraisalId: Int,
    val appraisalPrice: Double,
    val articleDetail: String,
    val billCode: String,
    val createTime: String,
    val expertId: Int,
    val expertUserId: Int,
    val payType: Int,
    val title: String,
    val userId: Int
)

package com.bf.starling.bean.order

/**
 * 退款原因
 */
data class GetTBillReturnReasonListBean(
    val id: Int,
    val reason: String
)

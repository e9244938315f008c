/*
 * Immutable top-up amount record; data-class equality compares all five properties, with money as
 * a Double.
 */
package com.bf.starling.bean.balance

data class GetTopUpAmountsBean(
    val createTime: String,
    val deleteFlag: Int,
    val id: Int,
    val money: Double,
    val updateTime: String
)

/*
 * Immutable recharge record; data-class equality compares all six properties, including the Double
 * money.
 */
package com.bf.starling.bean.balance

data class BalanceRechargeBean(
    val billCode: String,
    val createTime: String,
    val id: Int,
    val money: Double,
    val payState: Int,
    val userId: Int
)

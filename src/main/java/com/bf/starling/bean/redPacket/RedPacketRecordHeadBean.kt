/*
 * Immutable pair of an avatar URL and a summed money amount.
 */
package com.bf.starling.bean.redPacket

data class RedPacketRecordHeadBean(
        val avatarUrl: String,
        val sumMoney: Double,
)

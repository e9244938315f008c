/*
 * Mutable pairing of an integer id with a Double moneyReward.
 */
package com.bf.starling.bean.eyeKill

data class CreateEyeKillBean(var id: Int,var moneyReward: Double) {
}

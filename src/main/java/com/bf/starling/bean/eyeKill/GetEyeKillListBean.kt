/*
 * Read-only list entry with user, category and reward fields; only state can change, and id and
 * moneyReward are strings.
 */
package com.bf.starling.bean.eyeKill

data class GetEyeKillListBean(
    val avatarUrl: String,
    val categoryId: Int,
    val categoryName: String,
    val id: String,
    val moneyReward: String,
    val name: String,
    val userId: Int,
    val userName: String,
    var state: Int
) {
}

/*
 * Holds one new-friend application entry; every field is a val, so changing one means making a
 * copy().
 */
package com.bf.starling.bean.mine

data class GetNewFriendBean(
    val applyId: Int,
    val applyText: String,
    val avatarUrl: String,
    val nickName: String,
    val state: Int,
    val userId: Int,
)

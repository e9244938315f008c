/*
 * Holds one user's profile: avatar, name, gender code, signature and location as province, city
 * and area.
 */
package com.bf.starling.bean.collect

data class FindFriendBean(
    val area: String,
    val avatarUrl: String,
    val city: String,
    val gender: Int,
    val nickName: String,
    val province: String,
    val sign: String,
    val userId: Int
)

/*
 * Holds one user's id, nickname, phone and avatar URL, all non-null.
 */
package com.bf.starling.bean.livingChatRoom

data class GetTopicUserListBean (
    val  avatarUrl: String,
    val  nickname: String,
    val  phone: String,
    val  userId: Int
)

/*
 * Mutable data holder for one user's id, avatar URL and nickname.
 */
package com.bf.starling.bean.friend

data class GetAllUserListBean(
    var userId: String,
    //头像
    var avatarUrl: String,
    //	昵称
    var nickName: String,
)

/*
 * Immutable user entry with avatar, nickname and an Int user id.
 */
package com.bf.starling.bean.friend

data class GetBlackListBean(
    val avatarUrl: String,
    val nickName: String,
    val userId: Int,
) {
    /**
     * Produces the same text as the generated data class toString.
     */
    override fun toString(): String {
        return "GetBlackListBean(avatarUrl=$avatarUrl, nickName=$nickName, userId=$userId)"
    }
}

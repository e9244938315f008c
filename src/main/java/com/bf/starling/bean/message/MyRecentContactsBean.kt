/*
 * Holds one recent contact row with unread count, content and two timestamps kept as strings.
 */
package com.bf.starling.bean.message

data class MyRecentContactsBean(
    val  avatarUrl: String,
    val  groupType: Int,
    val  id: Int,
    val  nickName: String,
    val  content: String,
    val  unreadMessageCount: Int,
    val stampTime:String,
    val resultStampTime:String
)

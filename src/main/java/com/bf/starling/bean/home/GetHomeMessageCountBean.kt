/*
 * Mutable counts for groups, users, friends and self, plus one group's id and name.
 */
package com.bf.starling.bean.home

data class GetHomeMessageCountBean(
    var groupCount: Int,
    var userMsgCount: Int,
    var friendCount: Int,
    var myCount: Int,
    var groupId: Int,
    var groupName: String //群名称
)

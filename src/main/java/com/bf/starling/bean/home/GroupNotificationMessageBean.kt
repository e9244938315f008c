/*
 * Group notification payload whose three fields can all be reassigned.
 */
package com.bf.starling.bean.home

data class GroupNotificationMessageBean(
        var type: Int,// 1 红包
        var objId: Int,// 红包ID
        var redEnvelopeType: String//1,2,3,4
)

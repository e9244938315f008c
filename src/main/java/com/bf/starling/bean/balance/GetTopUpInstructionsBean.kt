/*
 * Immutable top-up instructions record; the instructions text and both time fields are non-null
 * Strings.
 */
package com.bf.starling.bean.balance

data class GetTopUpInstructionsBean(
    val createTime: String,
    val deleteFlag: Int,
    val id: Int,
    val instructions: String,
    val updateTime: String
)

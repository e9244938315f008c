/*
 * Read-only record for one named condition and its audit fields; isDeleted stays an Int flag and
 * both times stay unparsed Strings.
 */
package com.bf.starling.bean.home

data class ConditionListBean(
    /**
     * 时间
     */
    val createTime: String,
    /**
     * 操作人
     */
    val createUser: Int,
    /**
     * id
     */
    val id: Int,
    /**
     * 删除状态
     */
    val isDeleted: Int,
    /**
     * 条件名称
     */
    val phaseName: String,
    /**
     * 时间
     */
    val updateTime: String,
    /**
     * 操作人
     */
    val updateUser: Int
)

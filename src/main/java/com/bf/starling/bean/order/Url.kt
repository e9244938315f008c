/*
 * Immutable file record: URL, name, type and duration, linked to another record through relationId
 * and relationType.
 */
package com.bf.starling.bean.order

data class Url(
    val createTime: String,
    val createUser: Int,
    val fileDuration: Int,
    val fileName: String,
    val fileType: Int,
    val fileUrl: String,
    val id: Int,
    val relationId: Int,
    val relationType: Int,
    val updateTime: String,
    val updateUser: Int
)

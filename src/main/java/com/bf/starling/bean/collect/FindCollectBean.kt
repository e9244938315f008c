/*
 * Holds one collection entry with its price as text, a file link and type code, plus the owner's
 * name and avatar.
 */
package com.bf.starling.bean.collect

data class FindCollectBean(
    val avatarUrl: String,
    val collectionName: String,
    val collectionDescribe: String,
    val collectionPrice: String,
    val fileType: Int,
    val fileUrl: String,
    val id: Int,
    val nickName: String,
    val patternType: Int,
    val userId: Int
)

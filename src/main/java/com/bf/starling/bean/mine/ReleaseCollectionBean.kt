/*
 * Holds one collection record as an immutable data class, so equality, hashing, copy and toString
 * all use its twenty-three constructor properties.
 */
package com.bf.starling.bean.mine

/**
 * Every property is non-null with no default, so each construction must supply all values; money
 * amounts are Double while times stay String.
 */
data class ReleaseCollectionBean(
    val collectionDescribe: String,
    val collectionName: String,
    val collectionPictureUrl: String,
    val fileType: Int,
    val collectionSize: String,
    val collectionPrice: Double,
    val collectionBond: Double,
    val collectionStartingPrice: Double,
    val collectionYears: String,
    val createTime: String,
    val createUser: Int,
    val hairCollectionUserId: Int,
    val id: Int,
    val isSold: Int,
    val markUp: Double,
    val patternType: Int,
    val phaseId: String,
    val state: Int,
    val transactionPrice: Double,
    val transactionTime: String,
    val transactionUserId: Int,
    val updateTime: String,
    val updateUser: Int
)

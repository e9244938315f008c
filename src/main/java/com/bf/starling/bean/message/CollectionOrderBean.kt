/*
 * Data holder for one collection order; only collectionPictureUrl may be null, and money is text.
 */
package com.bf.starling.bean.message

data class CollectionOrderBean(
    val  collectionName: String,
    val  collectionPictureUrl: String?,
    val  collectionType: Int,
    val  id: Int,
    val  money: String,
    val  orderCode: String,
    val  state: Int,

    val collectionId: Int
)

/*
 * Immutable user address record; data-class equality, hashing and copy cover all nine read-only
 * properties.
 */
package com.bf.starling.bean.address

data class GetUserAddressAppListBean(
    val address: String,
    val createTime: String,
    val deleteFlag: Int,
    val id: Int,
    val isDefault: Int,
    val name: String,
    val phone: String,
    val provinces: String,
    val userId: Int
)

/*
 * Immutable record with capital held as a String rather than a number, plus id, image, name, type
 * and creation time.
 */
package com.bf.starling.bean.friend

data class GetCapitalListBean(
    val capital: String,
    val id: Int,
    val img: String,
    val name: String,
    val type: Int,
    val createTime: String,

) {
    /**
     * Lists all six fields, matching the generated data class format.
     */
    override fun toString(): String {
        return "GetCapitalListBean(capital=$capital, id=$id, img=$img, name=$name, type=$type, createTime=$createTime)"
    }
}

/*
 * Holds one certification record tied to userId, with name, idNubmer, front, negative and
 * createTime, all reassignable.
 */
package com.bf.starling.bean.mine

data class GetCertificationInfoBean(
    var id: Int,
    var userId: Int,
    var name: String,
    var idNubmer: String,
    var front: String,
    var negative: String,
    var createTime: String,
)

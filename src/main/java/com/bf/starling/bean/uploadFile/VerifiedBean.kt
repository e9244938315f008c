/*
 * Pairs an Int code, message and count with a UserInfo.
 */
package com.bf.starling.bean.uploadFile

import com.bf.starling.bean.UserInfo

data class VerifiedBean(
    val code: Int,
    val count: Int,
    val data: UserInfo,
    val msg: String
)

/*
 * Read-only record pairing a certificationId with the applicant's user id, nickname, avatar and
 * request time.
 */
package com.bf.starling.bean.home

data class CertificationAuditBean(
    /**
     * 头像url
     */
    val avatarUrl: String,
    /**
     * 认证id
     */
    val certificationId: Int,
    /**
     * 昵称
     */
    val nickName: String,
    /**
     * 申请时间
     */
    val createTime: String,
    /**
     * userId
     */
    val userId: Int
)

package com.bf.starling.bean.home

/**
 * 获取银行模板列表-返回
 */
data class GetBankCardTypeListBean(
    val bankCode: String,
    val createTime: String,
    val deleteFlag: Int,
    val id: Int,
    val updateTime: String
)

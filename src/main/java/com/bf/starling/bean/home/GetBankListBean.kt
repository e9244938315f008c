/*
 * Read-only record for one bank entry; deleteFlag is an Int and both times are unparsed Strings.
 */
package com.bf.starling.bean.home

data class GetBankListBean(
    /**
     * 银行名称
     */
    val bankName: String,
    /**
     * 创建时间
     */
    val createTime: String,
    /**
     * 是否删除
     */
    val deleteFlag: Int,
    val id: Int,
    /**
     * 更新时间
     */
    val updateTime: String
)

/*
 * Read-only category record with id, name, position, rclassId, delFlag, and add/update times kept
 * as strings.
 */
package com.bf.starling.bean.eyeKill

data class GetCategoryListBean(
    val addTime: String,
    val delFlag: String,
    val id: Int,
    val name: String,
    val position: Int,
    val rclassId: Int,
    val updateTime: String
) {
}

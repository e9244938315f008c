/*
 * Holds one museum collection entry with uploaded images, categories, a countdown and position
 * counters.
 */
package com.bf.starling.bean.eyeKill

/**
 * Generated equals and hashCode read every var, so changing a field changes them.
 */
data class MuseumCollection(
    var id: Int,
    var museumId: String,//博物馆id
    var museumName: String,//博物馆名称
    var filePath: String,//博物馆上传的图片
    var imgUrlList: MutableList<FileListBean>,//博物馆上传的图片
    var fileType: Int,
    var dynastyUserId: Int,
    var dynastyUserName: String,
    var dynastyUserUrl: String,
    var categoryList: MutableList<CategorySocket>,
    var countDown: Long,
    var rowNo: Int, //当前第几个
    var allRowNo: Int,
    var state: Int
)

/*
 * Mutable pairing of an integer fileType code with a fileUrl string.
 */
package com.bf.starling.bean.eyeKill

data class FileListBean(var fileType:Int,var fileUrl:String) {
}

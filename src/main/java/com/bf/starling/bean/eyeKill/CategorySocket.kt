package com.bf.starling.bean.eyeKill

//选择分类的bean类

data class CategorySocket(var id:Int,var name:String,var panDuan: Boolean=false) {
}

/*
 * Holds one application record; all six properties are mutable vars.
 */
package com.bf.starling.bean.group

data class ApplyListBean(
   var applyName:String,
    var reason:String,
    var applyUrl: String,
    var state:Int,
    var id:Int,
    var userId:Int
)

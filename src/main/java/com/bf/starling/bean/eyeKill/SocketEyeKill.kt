package com.bf.starling.bean.eyeKill

data class SocketEyeKill(
    /**
     * id
     */
    var id: Int,

    /**
     * 个人击败corps关系的corps列表
     */
    var museumList: List<MuseumCollection>,

    /**
     * 所有的博物馆
     */
    var museumAll: AllMuseumCollection,

    /**
     * 状态 0：未开启  1：开启
     */
    var state: Int,
    /**
     * 消息类型 视神杀刷新消息 type
     */
    var type: String,

    ){
}

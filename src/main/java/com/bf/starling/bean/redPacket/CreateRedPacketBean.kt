package com.bf.starling.bean.redPacket

data class CreateRedPacketBean(
    val billCode: String,//订单编号
    val createTime: String,//创建时间
    val createUserId: Int,//红包发送人
    val groupId: Int,//关系id（群聊使用）
    val id: Int,//红包id
    val money: Double,//金额
    val number: Int,//个数
    val receiverUserId: Int,//红包接收人，（单聊使用）
    val title: String,//标题
    val type: Int //红包类型
)

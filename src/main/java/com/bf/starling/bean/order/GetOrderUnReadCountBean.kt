package com.bf.starling.bean.order

/**
 * 订单未读消息状态统计（调用方不读字段）
 */
class GetOrderUnReadCountBean

package com.bf.starling.bean.collect

data class AuctionRecordCountInfoBean(
    var reviewed: Int,//已审核条数
    var adopt: Int,//获胜条数
    var refuse: Int//未获胜条数
)

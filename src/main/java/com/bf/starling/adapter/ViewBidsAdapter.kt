/*
 * Binds each bid record as one line: the bidder's nickname, two spaces, then 出价：￥ and the bid
 * price formatted by StringUtils.
 */
package com.bf.starling.adapter

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.group.SocketAuctionDetail
import com.bf.starling.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 查看出价
 */
class ViewBidsAdapter : BaseQuickAdapter<SocketAuctionDetail, BaseViewHolder>(R.layout.item_view_bids) {
    override fun convert(holder: BaseViewHolder, item: SocketAuctionDetail) {
        holder.getView<TextView>(R.id.title).text =
            item.bidNickName + "  出价：￥" + StringUtils.getDoubleString(item.bidPrice)
    }
}

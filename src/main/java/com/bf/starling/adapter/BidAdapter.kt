/*
 * Lists bids from SocketAuctionDetail items, with each row showing the bidder's rounded avatar and
 * the bid price.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.group.SocketAuctionDetail
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BidAdapter : BaseQuickAdapter<SocketAuctionDetail, BaseViewHolder>(R.layout.item_bid) {
    override fun convert(holder: BaseViewHolder, item: SocketAuctionDetail) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.bidAvatar,
            holder.getView<ImageView>(R.id.img),
            4
        )
        // The price is formatted by StringUtils.getDoubleString before the fixed prefix is
        // prepended. The view id resolves through the cn.jzvd R class.
        holder.getView<TextView>(cn.jzvd.R.id.text).text = "出价：￥" + StringUtils.getDoubleString(item.bidPrice)
    }
}

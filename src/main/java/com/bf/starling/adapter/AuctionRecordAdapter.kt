/*
 * Binds each AuctionRecordBean to an item_auction_record row. The row gets a rounded thumbnail,
 * the name, size, era and starting price behind fixed text prefixes, the creation time, and a
 * result label chosen from the item's state.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AuctionRecordAdapter : BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(R.layout.item_auction_record) {
    override fun convert(holder: BaseViewHolder, item: AuctionRecordBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.imgUrl,
            holder.getView<ImageView>(R.id.img),
            6
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.identificationFees).text = "尺寸：" + item.collectionSize
        holder.getView<TextView>(R.id.shoujianClassification).text =
            "年代：" + item.collectionYears
        holder.getView<TextView>(R.id.price)
            .text = "￥ " + item.collectionStartingPrice
        // The time view id comes from the cn.jzvd package's R class, not this app's R.
        holder.getView<TextView>(cn.jzvd.R.id.time).text = item.createTime

        // Only state 5 gets the first label; every other value, including 0 or any unknown code,
        // falls to the second. The view is written on every bind, so a recycled row never keeps an
        // earlier label.
        if (item.state==5){
            holder.getView<TextView>(R.id.identificationResults)
                .text = "已结束"
        }else{
            holder.getView<TextView>(R.id.identificationResults)
                .text = "已流拍"
        }
    }
}

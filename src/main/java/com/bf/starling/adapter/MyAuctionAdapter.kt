/*
 * Shows AuctionRecordBean entries with picture, size, era, starting price and creation time, plus
 * a status badge whose text and background come from the item's state. A type flag shared by all
 * rows decides how state 5 is shown: with type 0 every such item gets the same label, otherwise
 * the label and background depend on middleShotState.
 */
package com.bf.starling.adapter

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyAuctionAdapter :
    BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(R.layout.item_my_auction) {


    /**
     * Read only for state 5; 0 gives the single plain badge, and any other value gives the badge
     * chosen by middleShotState.
     */
    var type = 0

    override fun convert(holder: BaseViewHolder, item: AuctionRecordBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.imgUrl,
            holder.getView(R.id.imageView6),
            6
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.content).text = "尺寸：" + item.collectionSize
        holder.getView<TextView>(R.id.textView45).text = "年代：" + item.collectionYears
        holder.getView<TextView>(R.id.price_).text = "￥ " + item.collectionStartingPrice
        holder.getView<TextView>(R.id.time).text = item.createTime
        // Only states 3 to 6 set the badge; for any other state nothing is set, so the badge keeps
        // whatever a previous bind left on a recycled row.
        when (item.state) {
            3 -> {
                // States 3 and 4 share the main-colour background and differ only in text.
                holder.getView<TextView>(R.id.identificationResults)
                    .setBackgroundResource(R.drawable.rounded_corners_main_color_30)
                holder.getView<TextView>(R.id.identificationResults).text ="待拍卖"
            }
            4 -> {
                holder.getView<TextView>(R.id.identificationResults)
                    .setBackgroundResource(R.drawable.rounded_corners_main_color_30)
                holder.getView<TextView>(R.id.identificationResults).text ="拍卖中"
            }
            5 -> {
                if (type==0) {
                    holder.getView<TextView>(R.id.identificationResults)
                        .setBackgroundResource(R.drawable.rounded_corners_fac03d_30)
                    holder.getView<TextView>(R.id.identificationResults).text ="已结束"
                } else {
                //item.middleShotState 1中拍了 0未中拍
                    if (item.middleShotState == 0) {
                        holder.getView<TextView>(R.id.identificationResults)
                            .setBackgroundResource(R.drawable.rounded_corners_text_99_30)
                        holder.getView<TextView>(R.id.identificationResults).text ="未中拍"
                    } else {
                        holder.getView<TextView>(R.id.identificationResults)
                            .setBackgroundResource(R.drawable.rounded_corners_fac03d_30)
                        holder.getView<TextView>(R.id.identificationResults).text ="中拍了"
                    }
                }
            }
            6 -> {
                holder.getView<TextView>(R.id.identificationResults)
                    .setBackgroundResource(R.drawable.rounded_corners_text_99_30)
                holder.getView<TextView>(R.id.identificationResults).text ="已流拍"
            }
        }
    }
}

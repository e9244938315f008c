/*
 * Binds each auction record in a review list: the image, name, size and era, the starting price
 * written into the view whose id is addressDetail, the creation time, and the submitter's avatar
 * and nickname.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SentForReviewAdapter : BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(R.layout.item_sent_for_review) {


    override fun convert(holder: BaseViewHolder, item: AuctionRecordBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.imgUrl,
            holder.getView(R.id.icon) as ImageView,
            6
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.chiCun).text = "尺寸：" + item.collectionSize
        holder.getView<TextView>(R.id.nianDaiQi).text = "年代：" + item.collectionYears
        holder.getView<TextView>(R.id.addressDetail).text = "￥ " + item.collectionStartingPrice
        holder.getView<TextView>(R.id.time).text = item.createTime

        // The avatar uses the same rounded-rectangle loader and radius 6 as the record image
        // rather than a circle crop.
        ImageLoaderManager.loadRectangleRoundImage(
            item.avatarUrl,
            holder.getView(R.id.userUrl) as ImageView,
            6
        )
        holder.getView<TextView>(R.id.nickName).text = item.nickName
    }

}

/*
 * Binds each auction record to one row of the item_send_record_group layout. Each row shows the
 * image with corner radius 6, the name, size, era, starting price and creation time, and then a
 * status label. Every branch sets both the label's text and its selected flag, so a recycled row
 * never keeps the previous record's status.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SendRecordAdapter : BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(R.layout.item_send_record_group) {


    override fun convert(holder: BaseViewHolder, item: AuctionRecordBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.imgUrl,
            holder.getView(R.id.icon) as ImageView,
            6
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.chiCun).text = "尺寸：" + item.collectionSize
        holder.getView<TextView>(R.id.nianDaiQi).text = "年代：" + item.collectionYears
        holder.getView<TextView>(R.id.money).text = "￥ " + item.collectionStartingPrice
        holder.getView<TextView>(R.id.time).text = item.createTime


        // Maps state to the status label. 0, 1 and -1 each get their own text and leave the label
        // unselected. 2 and 3 share one text and 4 has its own. Any value not listed, such as 5 or
        // -2, falls to the last branch. So 2, 3, 4 and every unlisted value are shown selected,
        // which lets the layout style them apart from the first three states.
        if(item.state == 0) {
            holder.getView<TextView>(R.id.identificationResults).isSelected = false
            holder.getView<TextView>(R.id.identificationResults).text = "待审核"
        }else if(item.state == 1) {
            holder.getView<TextView>(R.id.identificationResults).isSelected = false
            holder.getView<TextView>(R.id.identificationResults).text = "已驳回"
        }else if(item.state == -1) {
            holder.getView<TextView>(R.id.identificationResults).isSelected = false
            holder.getView<TextView>(R.id.identificationResults).text = "未付款"
        }else if(item.state == 2 || item.state == 3) {
            holder.getView<TextView>(R.id.identificationResults).isSelected = true
            holder.getView<TextView>(R.id.identificationResults).text = "已通过，待拍卖"
        }else if(item.state == 4) {
            holder.getView<TextView>(R.id.identificationResults).isSelected = true
            holder.getView<TextView>(R.id.identificationResults).text = "正在拍卖"
        }else {
            holder.getView<TextView>(R.id.identificationResults).isSelected = true
            holder.getView<TextView>(R.id.identificationResults).text = "已结束"
        }
    }

}

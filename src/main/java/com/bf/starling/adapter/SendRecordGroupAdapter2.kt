/*
 * Draws the collection rows inside one preview group: the image, name, size, era and starting
 * price. Tapping a row opens SendRecordGroupDetailActivity with the item's id under the extra key
 * "id". The parent adapter sets positionNumber to the list size so that the divider under the last
 * row can be hidden.
 */
package com.bf.starling.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bf.starling.R
import com.bf.starling.activity.mine.SendRecordGroupDetailActivity
import com.bf.starling.bean.mine.AuctionPreviewBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SendRecordGroupAdapter2 :
    BaseQuickAdapter<AuctionPreviewBean.CollListBean, BaseViewHolder>(R.layout.item_send_record2) {


    /**
     * Row count of the current list, set by the parent adapter; it stays -1 until then, which
     * keeps every divider visible.
     */
    var positionNumber = -1

    override fun convert(holder: BaseViewHolder, item: AuctionPreviewBean.CollListBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.imgUrl,
            holder.getView(R.id.icon) as ImageView,
            5
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.chiCun).text = "尺寸：" + item.collectionSize
        holder.getView<TextView>(R.id.nianDaiQi).text = "年代：" + item.collectionYears
        holder.getView<TextView>(R.id.money).text = "￥ " + item.collectionStartingPrice

        holder.getView<ConstraintLayout>(R.id.item).setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    SendRecordGroupDetailActivity::class.java
                ).putExtra("id", item.id)
            )
        }



        try {
            // With 3 rows, positionNumber is 3 and only layoutPosition 2 hides its line; with 0 or
            // the default -1, all lines show. Every branch sets the visibility, so recycled rows
            // are reset.
            if (positionNumber > 0) {
                if (holder.layoutPosition == (positionNumber - 1)) {
                    holder.getView<View>(R.id.line).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.line).visibility = View.VISIBLE
                }
            } else {
                holder.getView<View>(R.id.line).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.e(">>>>>>>>>>>", e.toString())
        }


    }


}

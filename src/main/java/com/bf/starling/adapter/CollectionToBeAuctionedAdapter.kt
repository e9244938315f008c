/*
 * Renders collections as AuctionRecordBean rows with thumbnail, name, size, era and starting
 * price, and reads a list-wide mode from type. Mode 1 reveals a check icon on every row, and mode
 * 2 reveals a state block with a result text instead. Each row's own item.type marks its check
 * icon as selected.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CollectionToBeAuctionedAdapter : BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(R.layout.item_collection_to_be_auctioned) {
    /**
     * Mode 1 shows check icons, mode 2 shows ll_state and identificationResults, and any other
     * value hides all three views; the default is 0.
     */
    var type = 0 //列表类型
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
        // Both branches write visibility because rows are recycled; without the else, a view made
        // visible in one mode would stay visible after switching.
        if (type == 1) {
            holder.getView<ImageView>(R.id.check_iv).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.check_iv).visibility = View.GONE
        }

        if (type == 2) {
            holder.getView<View>(R.id.ll_state).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.identificationResults).visibility =
                View.VISIBLE
        } else {
            holder.getView<View>(R.id.ll_state).visibility = View.GONE
            holder.getView<TextView>(R.id.identificationResults).visibility =
                View.GONE
        }

        // Any non-zero item type counts as selected: 0 gives unselected, while 1 or 3 both give
        // selected.
        holder.getView<ImageView>(R.id.check_iv)
                .isSelected = item.type != 0

    }
}

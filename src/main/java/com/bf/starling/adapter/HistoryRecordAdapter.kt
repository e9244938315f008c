/*
 * Lists ReleaseCollectionBean entries with picture, name, description and price, and shows or
 * hides the viewBids control and its view together according to a single type flag shared by every
 * row.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.ReleaseCollectionBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HistoryRecordAdapter :
    BaseQuickAdapter<ReleaseCollectionBean, BaseViewHolder>(R.layout.item_history_record) {


    /**
     * Applies to every row: 0 shows viewBids and any other value hides it; rows that are already
     * bound change only after the list is refreshed.
     */
    var type = 0

    override fun convert(holder: BaseViewHolder, item: ReleaseCollectionBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.collectionPictureUrl,
            holder.getView(R.id.imageView6),
            6
        )
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.content).text = item.collectionDescribe
        // The price is appended straight after the ￥ sign with no formatting.
        holder.getView<TextView>(R.id.price_).text = "￥" + item.collectionPrice
        if (type == 0) {
            holder.getView<TextView>(R.id.viewBids).visibility = View.VISIBLE
            holder.getView<View>(R.id.view).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.viewBids).visibility = View.GONE
            holder.getView<View>(R.id.view).visibility = View.GONE
        }
    }
}

/*
 * Shows one row per string in the list, though convert never reads the string; a single type flag
 * decides which controls each row shows.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyShoutAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_my_shout) {
    /**
     * 1 shows img_check and hides agree; any other value does the reverse, for every row.
     */
    var type = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        if (type == 1) {
            holder.getView<ImageView>(R.id.img_check).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.img_check).visibility = View.GONE
            holder.getView<TextView>(R.id.agree).visibility = View.VISIBLE
        }

    }


}

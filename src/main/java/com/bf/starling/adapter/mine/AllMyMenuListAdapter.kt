/*
 * Fills each menu row from a GetMyMenu item. The base adapter calls convert per row, which sets
 * the title and uses imgresources as the image view's background resource. It also shows a count
 * badge on the right.
 */
package com.bf.starling.adapter.mine

import android.view.View
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.GetMyMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@Suppress("DEPRECATION")
class AllMyMenuListAdapter : BaseQuickAdapter<GetMyMenu, BaseViewHolder>(R.layout.view_item_my_meun_list) {
    override fun convert(holder: BaseViewHolder, item: GetMyMenu) {
        //右侧角标
        if (item.numberOfNews > 0) {
            holder.getView<TextView>(R.id.tv_my_message_num).visibility = View.VISIBLE
            // A numberOfNews from 1 to 99 is shown as is, and 120 becomes "99+"; zero or a
            // negative value hides the badge.
            if (item.numberOfNews > 99) {
                holder.getView<TextView>(R.id.tv_my_message_num).text = "99+"
            } else {
                holder.getView<TextView>(R.id.tv_my_message_num).text = item.numberOfNews.toString()
            }
        } else {
            holder.getView<TextView>(R.id.tv_my_message_num).visibility = View.GONE
        }
        holder.setText(R.id.fruit_name, item.title)
        holder.setBackgroundResource(R.id.fruit_image, item.imgresources)
    }
}

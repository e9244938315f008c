/*
 * Binds each recent-contact entry to one row of the private-letter list. The base adapter inflates
 * the row layout and calls convert for every visible item. convert fills in the nickname, the
 * round avatar, the last message content and the time, then sets the unread badge. The adapter
 * keeps no state of its own, so each row shows only what its bean holds.
 */
package com.bf.starling.adapter.message

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.message.MyRecentContactsBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@Suppress("DEPRECATION")
/**
 * 全部私信适配器
 */
class AllmyPrivateLetterListAdapter : BaseQuickAdapter<MyRecentContactsBean, BaseViewHolder>(R.layout.view_item_my_privateletter_list) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, getMyMenu: MyRecentContactsBean) {
        holder.setText(R.id.tv_my_message_title, getMyMenu.nickName)
        ImageLoaderManager.loadCircleImage(getMyMenu.avatarUrl,
                holder.getView(R.id.iv_my_message_im))
        holder.setText(R.id.tv_my_message_content, getMyMenu.content)
        holder.setText(R.id.tv_my_message_time, getMyMenu.resultStampTime)

        // The badge is hidden at zero or below and its text is capped: a count of 5 shows "5", and
        // 100 shows "99+".
        if (getMyMenu.unreadMessageCount > 0) {
            holder.getView<TextView>(R.id.tv_my_message_num).visibility = View.VISIBLE
            if (getMyMenu.unreadMessageCount > 99) {
                holder.getView<TextView>(R.id.tv_my_message_num).text = "99+"
            } else {
                holder.getView<TextView>(R.id.tv_my_message_num).text = getMyMenu.unreadMessageCount.toString()
            }
        } else {
            holder.getView<TextView>(R.id.tv_my_message_num).visibility = View.GONE
        }
    }


}

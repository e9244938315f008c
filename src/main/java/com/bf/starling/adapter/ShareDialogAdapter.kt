/*
 * Lists friends for sharing, one row per MyFriendListsBean with a rounded avatar of radius 8 and
 * the nickname. The adapter only binds display, so any selection or click handling is attached by
 * whatever owns the adapter.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShareDialogAdapter: BaseQuickAdapter<MyFriendListsBean, BaseViewHolder>(R.layout.item_contact) {
    override fun convert(holder: BaseViewHolder, item: MyFriendListsBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.avatarUrl,
            holder.getView(R.id.img_avatar) as ImageView,
            8
        )
        holder.getView<TextView>(R.id.tv_name).text = item.nickName


    }
}

/*
 * Binds each friend to an item_friend row showing only a square rounded avatar, with corner
 * argument 5, and the nickname.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FriendAdapter : BaseQuickAdapter<MyFriendListsBean, BaseViewHolder>(R.layout.item_friend) {

    override fun convert(holder: BaseViewHolder, item: MyFriendListsBean) {
        ImageLoaderManager.loadSquareRoundImage(
            item.avatarUrl,
            holder.getView<ImageView>(R.id.img),
            5
        )
        holder.getView<TextView>(R.id.xfgzfsXfqtfy).text = item.nickName
    }
}

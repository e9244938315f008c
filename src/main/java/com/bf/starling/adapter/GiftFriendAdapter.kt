/*
 * Shows GetTopicUserListBean users as avatar-and-name rows with a check mark, where only the row
 * at pos appears selected; the caller sets pos and refreshes the list, and convert compares it
 * with each row's position.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GiftFriendAdapter :
    BaseQuickAdapter<GetTopicUserListBean, BaseViewHolder>(R.layout.item_contact) {


    /**
     * Selected row position; with the default -1 no bound row matches, so nothing is checked.
     */
    var pos = -1


    override fun convert(holder: BaseViewHolder, item: GetTopicUserListBean) {
        ImageLoaderManager.loadSquareRoundImage(
            item.avatarUrl,
            holder.getView(R.id.img_avatar),
            5
        )
        holder.getView<TextView>(R.id.tv_name).text = item.nickname
        holder.getView<ImageView>(R.id.img_check).visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.img_check).isSelected = pos == holder.layoutPosition
    }
}

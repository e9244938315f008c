/*
 * Fills the item_contact layout with a blacklisted user's avatar, rounded with corner argument 8,
 * and nickname. Nothing else in the row is written, so other views keep what the layout defines.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.friend.GetBlackListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BlacklistAdapter : BaseQuickAdapter<GetBlackListBean, BaseViewHolder>(R.layout.item_contact) {

    override fun convert(holder: BaseViewHolder, item: GetBlackListBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.avatarUrl,
            holder.getView<ImageView>(R.id.img_avatar),
            8
        )
        holder.getView<TextView>(R.id.tv_name).text = item.nickName
    }
}

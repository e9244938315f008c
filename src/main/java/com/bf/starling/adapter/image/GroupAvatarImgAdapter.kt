/*
 * Fills a member avatar grid where the item's type picks each cell's image and caption. Types 1
 * and 2 are action cells with fixed local add and delete images and captions; any other type loads
 * the member's avatar from its URL.
 */
package com.bf.starling.adapter.image

import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.bean.group.GetGroupInfoBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description: 社团页成员头址
 */
class GroupAvatarImgAdapter :
    BaseQuickAdapter<GetGroupInfoBean.AllUserBean,
            BaseViewHolder>(R.layout.view_item_group_avatar_image) {
    override fun convert(holder: BaseViewHolder, item: GetGroupInfoBean.AllUserBean) {
        if (item.type == 1){
            holder.getView<ImageView>(R.id.iv_image_video)
                .setImageResource(R.mipmap.add_she_tuan_cheng_yuan_img)
            holder.setText(R.id.text, "添加")
        }else  if (item.type == 2){
            holder.getView<ImageView>(R.id.iv_image_video)
                .setImageResource(R.mipmap.del_she_tuan_cheng_yuan_img)
            holder.setText(R.id.text, "删除")
        }else{
            ImageLoaderManager.loadSquareRoundImage(item.avatarUrl,holder.getView<ImageView>(R.id.iv_image_video))
            // Clearing the caption matters because a recycled holder may still show an action
            // cell's text.
            holder.setText(R.id.text, "")
        }

    }

}

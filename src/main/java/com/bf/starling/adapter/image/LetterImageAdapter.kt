/*
 * Shows each image URL as a rounded square thumbnail with radius 4, but only in the first nine
 * rows; from the tenth row on (layoutPosition 9 and up) the image is hidden instead of loaded.
 */
package com.bf.starling.adapter.image

import android.view.View
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description: 动态详情底部图片适配器
 */
class LetterImageAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_item_letter_image) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Visibility is set in both branches, so a recycled row moving past the cap does not keep
        // showing its image.
        if (holder.layoutPosition < 9){
            holder.getView<ImageView>(R.id.iv_image_video).visibility= View.VISIBLE
            ImageLoaderManager.loadSquareRoundImage(item,holder.getView<ImageView>(R.id.iv_image_video),4)
        }else{
            holder.getView<ImageView>(R.id.iv_image_video).visibility= View.GONE
        }
    }

}

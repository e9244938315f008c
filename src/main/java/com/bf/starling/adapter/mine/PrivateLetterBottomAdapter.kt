/*
 * Renders each PrivateLetterBottom as a row: its title is the label, its imgUrl is the image
 * background, and the shared type field picks the label colour.
 */
package com.bf.starling.adapter.mine

import android.graphics.Color

import com.bf.starling.R
import com.bf.starling.bean.mine.PrivateLetterBottom
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PrivateLetterBottomAdapter :
    BaseQuickAdapter<PrivateLetterBottom, BaseViewHolder>(R.layout.item_private_letter_bottom_list) {
    /**
     * Read at bind time, so a change only affects rows bound afterwards; 0 selects grey text, any
     * other value white.
     */
    var type = 0
    override fun convert(holder: BaseViewHolder, item: PrivateLetterBottom) {
        holder.setText(R.id.fruit_name, item.title)
        if (type == 0) {
            holder.setTextColor(R.id.fruit_name, Color.parseColor("#FF666666"))
        } else {
            holder.setTextColor(R.id.fruit_name, Color.parseColor("#FFFFFF"))
        }
        // imgUrl is passed as a drawable resource id, not loaded as a URL.
        holder.setBackgroundResource(R.id.fruit_image, item.imgUrl)
    }
}

/*
 * Answer option list where convert shows each option's name and marks it selected when its row
 * position equals type; type and museumId are public and nothing here changes them.
 */
package com.bf.starling.adapter.eyesightToKill

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.eyeKill.CategorySocket
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 眼力杀答案选项
 */
class XuanXiangAdapter : BaseQuickAdapter<CategorySocket, BaseViewHolder>(R.layout.item_xuan_xiang) {
    var type = -1 //选中的选项，-1 未选
    var museumId = -1 //选中选项的分类id

    override fun convert(holder: BaseViewHolder, item: CategorySocket) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        // With type at -1 no position matches, so no row is selected.
        holder.getView<TextView>(R.id.tv_name).isSelected = type == holder.layoutPosition
    }
}

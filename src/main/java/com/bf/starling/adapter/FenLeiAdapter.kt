/*
 * Renders category names with an always-visible check icon, selected only on the row whose layout
 * position equals pos.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.eyeKill.GetCategoryListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FenLeiAdapter() : BaseQuickAdapter<GetCategoryListBean, BaseViewHolder>(R.layout.item_eet_mc_category_name) {
    /**
     * Defaults to -1, so no row is selected until the caller sets it and the rows rebind; the
     * value is compared with the layout position, not a data index.
     */
    var pos = -1
    override fun convert(holder: BaseViewHolder, item: GetCategoryListBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        holder.getView<ImageView>(R.id.check_iv).visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.check_iv)
                .isSelected = pos == holder.layoutPosition
    }

}

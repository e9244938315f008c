/*
 * Lists experts with a rounded headshot, name and introduction, and shows a marker view only on
 * the row whose layout position is one less than position.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ExpertsAdapter : BaseQuickAdapter<GetAdminExpertInfoBean, BaseViewHolder>(R.layout.item_experts) {
    /**
     * Set by the caller. For example, 3 marks layout position 2, while the default -1 compares
     * against -2 and marks no row.
     */
    var position = -1
    override fun convert(holder: BaseViewHolder, item: GetAdminExpertInfoBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.headImgUrl,
            holder.getView<ImageView>(R.id.img),
            4
        )
        holder.getView<TextView>(R.id.xfgzfsXfqtfy).text = item.expertName
        holder.getView<TextView>(com.lihang.R.id.content).text = item.introduce

        if (holder.layoutPosition == position - 1) {
            holder.getView<View>(R.id.view).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.view).visibility = View.GONE
        }
    }
}

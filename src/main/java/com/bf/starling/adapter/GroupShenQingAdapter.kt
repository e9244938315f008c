/*
 * Renders group join requests from ApplyListBean with avatar, name and reason, and switches the
 * action area on the request's state. State 0 shows the agree and reject controls, 1 shows only
 * yiTongYi, and 2 and any other value both show yiJuJue but with different label text.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.group.ApplyListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupShenQingAdapter :
    BaseQuickAdapter<ApplyListBean, BaseViewHolder>(R.layout.item_group_shen_qing) {

    override fun convert(holder: BaseViewHolder, item: ApplyListBean) {
        ImageLoaderManager.loadSquareRoundImage(item.applyUrl, holder.getView(R.id.imageView6), 5)
        holder.setText(R.id.textView41, item.applyName)
        holder.setText(R.id.content, item.reason)
        // Each branch sets the visibility of all four views, so a recycled row never keeps
        // controls from the request it showed before.
        if (item.state == 0) {
            holder.getView<TextView>(R.id.agree).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.reject).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.yiTongYi).visibility = View.GONE
            holder.getView<TextView>(R.id.yiJuJue).visibility = View.GONE
        } else if (item.state == 1) {
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
            holder.getView<TextView>(R.id.reject).visibility = View.GONE
            holder.getView<TextView>(R.id.yiTongYi).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.yiJuJue).visibility = View.GONE
        } else if (item.state == 2) {
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
            holder.getView<TextView>(R.id.reject).visibility = View.GONE
            holder.getView<TextView>(R.id.yiTongYi).visibility = View.GONE
            holder.getView<TextView>(R.id.yiJuJue).visibility = View.VISIBLE
            // yiJuJue serves two outcomes, so its text is set in both branches that show it; state
            // 5, for example, falls to the last branch and gets the second label.
            holder.getView<TextView>(R.id.yiJuJue).text = "已拒绝"
        } else {
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
            holder.getView<TextView>(R.id.reject).visibility = View.GONE
            holder.getView<TextView>(R.id.yiTongYi).visibility = View.GONE
            holder.getView<TextView>(R.id.yiJuJue).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.yiJuJue).text = "已失效"
        }

    }
}

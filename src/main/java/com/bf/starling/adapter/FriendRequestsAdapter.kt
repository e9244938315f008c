/*
 * Shows incoming friend requests with avatar, nickname and request text. One of three status views
 * is chosen from the request's state: agree for 0, yiTongYi for 1, and yiJuJue for any other
 * value.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.mine.GetNewFriendBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FriendRequestsAdapter : BaseQuickAdapter<GetNewFriendBean, BaseViewHolder>(R.layout.item_requests_friend) {

    override fun convert(holder: BaseViewHolder, item: GetNewFriendBean) {
        ImageLoaderManager.loadSquareRoundImage(
            item.avatarUrl,
            holder.getView<ImageView>(R.id.img),
            5
        )
        // holder.setText does the same lookup and assignment that getView(...).text does in the
        // other adapters.
        holder.setText(R.id.xfgzfsXfqtfy, item.nickName)
        holder.setText(com.lihang.R.id.content, item.applyText)

        // Each branch sets all three views, so exactly one is visible even on a recycled row. For
        // example, state 2, -1 or any unknown code falls to the last branch and shows yiJuJue.
        if (item.state == 0) {
            holder.getView<TextView>(R.id.agree).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.yiTongYi).visibility =
                View.GONE
            holder.getView<TextView>(R.id.yiJuJue).visibility =
                View.GONE
        } else if (item.state == 1) {
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
            holder.getView<TextView>(R.id.yiTongYi).visibility =
                View.VISIBLE
            holder.getView<TextView>(R.id.yiJuJue).visibility =
                View.GONE
        } else {
            holder.getView<TextView>(R.id.agree).visibility = View.GONE
            holder.getView<TextView>(R.id.yiTongYi).visibility =
                View.GONE
            holder.getView<TextView>(R.id.yiJuJue).visibility =
                View.VISIBLE

        }
    }
}

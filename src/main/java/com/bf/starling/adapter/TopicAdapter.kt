/*
 * Renders a ranked topic list. Each row shows a two-digit position number, an activity count and
 * icon styled by rank, and the topic's cover, title and online count. The rank comes from
 * holder.layoutPosition, so styling follows the row's position in the list rather than any field
 * of the item.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.home.TopicListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TopicAdapter : BaseQuickAdapter<TopicListBean, BaseViewHolder>(R.layout.item_topic) {

    override fun convert(holder: BaseViewHolder, item: TopicListBean) {

        // Uses the same padding as the group ranking: position 0 shows "01" and position 9 shows
        // "10".
        if ((holder.layoutPosition ) < 9) {
            holder.getView<TextView>(R.id.nummber).text = "0" + (holder.layoutPosition + 1)
        } else {
            holder.getView<TextView>(R.id.nummber).text = (holder.layoutPosition + 1).toString()
        }

        // Rows 0 to 2 share the re_du_huang icon and one activity color and differ only in the
        // number color. All later rows use re_du_hui and their own pair of colors. Every branch
        // sets all three properties, so recycled rows are fully restyled.
        if (holder.layoutPosition == 0) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFF7330B"))
            holder.getView<TextView>(R.id.reDuNum).setTextColor(Color.parseColor("#FFFF9900"))
            holder.getView<ImageView>(R.id.reDuImg).setBackgroundResource(R.mipmap.re_du_huang)
        } else if (holder.layoutPosition == 1) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFF37000"))
            holder.getView<TextView>(R.id.reDuNum).setTextColor(Color.parseColor("#FFFF9900"))
            holder.getView<ImageView>(R.id.reDuImg).setBackgroundResource(R.mipmap.re_du_huang)
        } else if (holder.layoutPosition == 2) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFFFB11F"))
            holder.getView<TextView>(R.id.reDuNum).setTextColor(Color.parseColor("#FFFF9900"))
            holder.getView<ImageView>(R.id.reDuImg).setBackgroundResource(R.mipmap.re_du_huang)
        } else {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FF666666"))
            holder.getView<TextView>(R.id.reDuNum).setTextColor(Color.parseColor("#FF999999"))
            holder.getView<ImageView>(R.id.reDuImg).setBackgroundResource(R.mipmap.re_du_hui)
        }

        ImageLoaderManager.loadRectangleRoundImage(
            item.topicCover,
            holder.getView(R.id.icon) as ImageView,
            6
        )
        // The activity value fills the same reDuNum view whose color was chosen above by rank.
        holder.setText(R.id.reDuNum, item.topicActivity)
        holder.setText(R.id.title, item.topicTitle)
        holder.setText(R.id.zaiXianNum, "在线：" + item.topicOnlineNumber)

    }
}

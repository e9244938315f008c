/*
 * Renders a ranked list of groups. Each row shows a two-digit position number colored by rank, the
 * group avatar, name and online count, up to four member avatars and the total member count. The
 * position comes from holder.layoutPosition, so numbering follows the row's place in the list, not
 * any field of the item.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.home.GetGroupListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SocietyAdapter : BaseQuickAdapter<GetGroupListBean, BaseViewHolder>(R.layout.item_society) {


    override fun convert(holder: BaseViewHolder, item: GetGroupListBean) {


        // Pads single-digit ranks: layoutPosition 0 shows "01", 8 shows "09", and 9 shows "10"
        // with no padding.
        if ((holder.layoutPosition) < 9) {
            holder.getView<TextView>(R.id.nummber).text = "0" + (holder.layoutPosition + 1)
        } else {
            holder.getView<TextView>(R.id.nummber).text = (holder.layoutPosition + 1).toString()
        }

        // The top three rows each get their own color and every other row shares one. Every branch
        // sets a color, so a recycled top row does not carry its color into a lower position.
        if (holder.layoutPosition == 0) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFF7330B"))
        } else if (holder.layoutPosition == 1) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFF37000"))
        } else if (holder.layoutPosition == 2) {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FFFFB11F"))
        } else {
            holder.getView<TextView>(R.id.nummber).setTextColor(Color.parseColor("#FF666666"))
        }


        ImageLoaderManager.loadRectangleRoundImage(
            item.groupHeadPortrait,
            holder.getView(R.id.icon) as ImageView,
            6
        )

        holder.setText(R.id.title, item.groupName)
        holder.setText(R.id.zaiXianNum, "在线：" + item.onLineGroupUserCount)

        // The ellipsis appears only when there are more members than the four avatar slots, for
        // example 5 members.
        if (item.groupUserList.size > 4) {
            holder.getView<TextView>(R.id.ellipsis).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.ellipsis).visibility = View.GONE
        }


        // All four slots are hidden first so that a recycled row which showed four avatars does
        // not keep them for a group with fewer members.
        holder.getView<ImageView>(R.id.layout_item_shequ_1).visibility = View.GONE
        holder.getView<ImageView>(R.id.layout_item_shequ_2).visibility = View.GONE
        holder.getView<ImageView>(R.id.layout_item_shequ_3).visibility = View.GONE
        holder.getView<ImageView>(R.id.layout_item_shequ_4).visibility = View.GONE
        // The nested checks fill the slots in order. With 2 members, slots 1 and 2 get circular
        // avatars and slots 3 and 4 stay hidden.
        if (item.groupUserList.size > 0) {
            holder.getView<ImageView>(R.id.layout_item_shequ_1).visibility = View.VISIBLE
            ImageLoaderManager.loadCircleImage(
                item.groupUserList[0].avatarUrl,
                holder.getView<ImageView>(R.id.layout_item_shequ_1)
            )
            if (item.groupUserList.size > 1) {
                holder.getView<ImageView>(R.id.layout_item_shequ_2).visibility = View.VISIBLE
                ImageLoaderManager.loadCircleImage(
                    item.groupUserList[1].avatarUrl,
                    holder.getView<ImageView>(R.id.layout_item_shequ_2)
                )
                if (item.groupUserList.size > 2) {
                    holder.getView<ImageView>(R.id.layout_item_shequ_3).visibility = View.VISIBLE
                    ImageLoaderManager.loadCircleImage(
                        item.groupUserList[2].avatarUrl,
                        holder.getView<ImageView>(R.id.layout_item_shequ_3)
                    )
                    if (item.groupUserList.size > 3) {
                        holder.getView<ImageView>(R.id.layout_item_shequ_4).visibility = View.VISIBLE
                        ImageLoaderManager.loadCircleImage(
                            item.groupUserList[3].avatarUrl,
                            holder.getView<ImageView>(R.id.layout_item_shequ_4)
                        )
                    }
                }
            }


        }

        // The total comes from groupUserCount, not groupUserList.size, so it can differ from the
        // number of avatars shown.
        holder.setText(R.id.numPerson, "共" + item.groupUserCount + "人")

    }
}

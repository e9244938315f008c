/*
 * Binds each eyesight-kill list entry to a card. The base adapter calls convert per row, which
 * loads the avatar as a square image with corner radius 4 and puts a fixed label before the name.
 * It also shows the category and the reward with a currency sign in front.
 */
package com.bf.starling.adapter.mine

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.eyeKill.GetEyeKillListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@Suppress("DEPRECATION")
class EyesightToKillAdapter() : BaseQuickAdapter<GetEyeKillListBean, BaseViewHolder>(R.layout.item_eyesight_to_kill) {


    override fun convert(holder: BaseViewHolder, item: GetEyeKillListBean) {
        ImageLoaderManager.loadSquareRoundImage(item.avatarUrl, holder.getView(R.id.image), 4)
        holder.setText(R.id.title, "眼力杀-${item.name}")
        // A state of 0 leaves the button unselected with the join text. Any other state selects it
        // and switches to the watch text, so the selected look and the label always change
        // together.
        if (item.state == 0) {
            holder.getView<TextView>(R.id.jiaRu).isSelected = false
            holder.getView<TextView>(R.id.jiaRu).text = "加入"
        } else {
            holder.getView<TextView>(R.id.jiaRu).isSelected = true
            holder.getView<TextView>(R.id.jiaRu).text = "围观"

        }
        holder.getView<TextView>(R.id.className).text = item.categoryName
        holder.getView<TextView>(R.id.money).text = "赏金\uffe5${item.moneyReward}"


    }

}

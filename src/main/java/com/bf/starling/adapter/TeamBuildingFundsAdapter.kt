/*
 * Binds each fund record to a row with a square rounded icon, the name, the time and a signed,
 * colored amount.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.friend.GetCapitalListBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TeamBuildingFundsAdapter : BaseQuickAdapter<GetCapitalListBean, BaseViewHolder>(R.layout.item_team_building_funds) {

    override fun convert(holder: BaseViewHolder, item: GetCapitalListBean) {

        ImageLoaderManager.loadSquareRoundImage(item.img,holder.getView(R.id.icon) as ImageView,6)
        holder.getView<TextView>(R.id.title).text = item.name
        holder.getView<TextView>(R.id.time).text = item.createTime

        // type 1 gets a minus sign and one color; every other type gets a plus sign and a second
        // color. The sign is prefixed to capital as text, so a capital that already carries a sign
        // would show two signs.
        if (item.type == 1){
            holder.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FFFF9900"))
            holder.getView<TextView>(R.id.money).text = "-"+item.capital
        }else{
            holder.getView<TextView>(R.id.money).setTextColor(Color.parseColor("#FF47CC89"))
            holder.getView<TextView>(R.id.money).text = "+"+item.capital
        }

    }

}

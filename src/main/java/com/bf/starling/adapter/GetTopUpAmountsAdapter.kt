/*
 * Binds top-up amount options, showing each money value formatted by StringUtils with a 元 suffix.
 * The row whose layout position equals position is marked selected. The first row starts selected,
 * and a change to position shows only on rows that are rebound afterwards.
 */
package com.bf.starling.adapter

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.balance.GetTopUpAmountsBean
import com.bf.starling.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 充值金额选项
 */
class GetTopUpAmountsAdapter :
    BaseQuickAdapter<GetTopUpAmountsBean, BaseViewHolder>(R.layout.item_get_top_up_amounts) {
    var position = 0 //选中的金额

    override fun convert(holder: BaseViewHolder, item: GetTopUpAmountsBean) {
        holder.getView<TextView>(R.id.money).text = StringUtils.getDoubleString(item.money) + "元"
        holder.getView<TextView>(R.id.money).isSelected = position == holder.layoutPosition
    }
}

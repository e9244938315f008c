/*
 * Binds courier company rows: the shipper name plus a check icon that each bind makes visible and
 * selects only on the row whose layout position equals position. With the default of -1 no row
 * matches, so nothing starts checked. A new choice shows only after the affected rows are rebound.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.order.GetShipperBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 快递公司
 */
class KuaiDiGongSiAdapter :
    BaseQuickAdapter<GetShipperBean, BaseViewHolder>(R.layout.item_kuai_di_gong_si) {
    var position = -1 //选中的快递公司，-1 未选

    override fun convert(holder: BaseViewHolder, item: GetShipperBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.shipperName
        holder.getView<ImageView>(R.id.check_iv).visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.check_iv).isSelected = position == holder.layoutPosition
    }
}

/*
 * Binds return-reason rows: the reason text plus a check icon that each bind makes visible and
 * selects only where the layout position equals position. The default of -1 matches no row, so
 * nothing starts checked, and changing position takes effect only on rows that are rebound
 * afterwards.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.order.GetTBillReturnReasonListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 退货理由
 */
class ReasonForReturnAdapter :
    BaseQuickAdapter<GetTBillReturnReasonListBean, BaseViewHolder>(R.layout.item_reason_for_return) {
    var position = -1 //选中的理由，-1 未选

    override fun convert(holder: BaseViewHolder, item: GetTBillReturnReasonListBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.reason
        holder.getView<ImageView>(R.id.check_iv).visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.check_iv).isSelected = position == holder.layoutPosition
    }
}

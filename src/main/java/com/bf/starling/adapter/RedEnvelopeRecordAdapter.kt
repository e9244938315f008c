/*
 * Binds red-packet receive records to rows showing name, creation time and a two-decimal amount in
 * yuan, plus a received/total count only when type is non-zero.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.redPacket.ReceiveRecordBean
import com.bf.starling.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RedEnvelopeRecordAdapter : BaseQuickAdapter<ReceiveRecordBean.RecordsBean, BaseViewHolder>(R.layout.item_red_envelope_record) {
    /**
     * Read at bind time: 0 hides the packet count and any other value shows it, so changing it
     * affects existing rows only after they rebind.
     */
    var type = 0
    override fun convert(holder: BaseViewHolder, item: ReceiveRecordBean.RecordsBean) {
        holder.getView<TextView>(R.id.title).text = item.name
        holder.getView<TextView>(R.id.time).text = item.createTime
        holder.getView<TextView>(R.id.price).text = StringUtils.getTwoDecimal(item.money) + "元"
        if (type == 0) {
            holder.getView<TextView>(R.id.numberPackets).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.numberPackets).visibility = View.VISIBLE
            // For example, receiveNumber 3 and number 10 give "3/10个".
            holder.getView<TextView>(R.id.numberPackets).text = "${item.receiveNumber}/${item.number}个"
        }
    }
}

/*
 * Binds each red-packet receipt to a row with the receiver's avatar, nickname and credited amount,
 * and shows the yunQiWang label only for records whose state is 1.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.redPacket.RedPacketRecordBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RedEnvelopesDetailAdapter : BaseQuickAdapter<RedPacketRecordBean.UserRedPacketRecordVosBean, BaseViewHolder>(R.layout.item_red_envelopes_detail) {
    override fun convert(holder: BaseViewHolder, item: RedPacketRecordBean.UserRedPacketRecordVosBean) {
        val img = holder.getView<ImageView>(R.id.img)
        // The avatar uses the square rounded-corner helper with 5 as the corner argument.
        ImageLoaderManager.loadSquareRoundImage(item.receiveAvatarUrl, img, 5)
        holder.getView<TextView>(R.id.nickName).text = item.receiveNickName
        // credit is printed as-is with the 元 suffix, not passed through a decimal formatter.
        holder.getView<TextView>(R.id.price).text = "${item.credit}元"
        // Both branches set visibility, so a recycled holder never keeps the label from a previous
        // record.
        if (item.state == 1) {
            holder.getView<TextView>(R.id.yunQiWang).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.yunQiWang).visibility = View.GONE
        }
    }
}

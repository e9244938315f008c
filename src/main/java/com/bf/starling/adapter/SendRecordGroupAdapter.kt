/*
 * Binds one preview group: its preview time, a reminder label and a nested vertical list of the
 * group's collections drawn by SendRecordGroupAdapter2. Each bind gives the child adapter the
 * group's list and its size. The child uses that size to hide the divider under its last row.
 */
package com.bf.starling.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.bean.mine.AuctionPreviewBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SendRecordGroupAdapter :
    BaseQuickAdapter<AuctionPreviewBean, BaseViewHolder>(R.layout.item_send_record) {
    private var mAdapter: SendRecordGroupAdapter2? = null
    override fun convert(holder: BaseViewHolder, item: AuctionPreviewBean) {

        holder.getView<TextView>(R.id.timer).text = item.previewTime

        // previewState 0 shows the label selected with one text; any other value shows it
        // unselected with the other text.
        if (item.previewState == 0) {
            holder.getView<TextView>(R.id.tiXing).isSelected = true
            holder.getView<TextView>(R.id.tiXing).text = "提醒开拍"
        } else {
            holder.getView<TextView>(R.id.tiXing).isSelected = false
            holder.getView<TextView>(R.id.tiXing).text = "关闭提醒"
        }



        mAdapter = SendRecordGroupAdapter2()
        // 嵌套RecyclerView
        holder.getView<RecyclerView>(R.id.rv_goodsses).layoutManager = LinearLayoutManager(
           context
        )
        holder.getView<RecyclerView>(R.id.rv_goodsses).adapter = mAdapter

        mAdapter!!.setNewInstance(item.collList)
        mAdapter!!.positionNumber = item.collList.size


    }
}

/*
 * Formats GetTradingRecordBean.RecordsBean transactions as rows with remark, time and a signed
 * amount, where the amount's sign and colour come from deaType.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean
import com.bf.starling.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyBalanceAdapter :
    BaseQuickAdapter<GetTradingRecordBean.RecordsBean, BaseViewHolder>(R.layout.item_my_balance) {

    override fun convert(holder: BaseViewHolder, item: GetTradingRecordBean.RecordsBean) {
        holder.getView<TextView>(R.id.title).text=item.remark
        holder.getView<TextView>(R.id.time).text=item.createTime
        // deaType 2 gets a minus sign and #FF9900; every other value gets a plus sign and #47CC89.
        // In both cases the amount goes through StringUtils.getTwoDecimal.
        if (item.deaType==2){
            holder.getView<TextView>(R.id.price_).setTextColor(Color.parseColor("#FF9900"))
            holder.getView<TextView>(R.id.price_).text="-"+ StringUtils.getTwoDecimal(item.deaMoney)
        }else{
            holder.getView<TextView>(R.id.price_).setTextColor(Color.parseColor("#47CC89"))
            holder.getView<TextView>(R.id.price_).text="+"+ StringUtils.getTwoDecimal(item.deaMoney)
        }

    }
}

/*
 * Renders bank cards as rows with bank name, code and card number. A check icon's selection
 * follows each item's own flag, while its visibility is switched for the whole list by type.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.home.GetUserBankcardAppListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BankCardAdapter : BaseQuickAdapter<GetUserBankcardAppListBean, BaseViewHolder>(R.layout.item_bank_card) {
    /**
     * Only 1 shows the check icon on rows; 0 (the default) and any other value hide it. Assigning
     * it does not rebind rows by itself.
     */
    var type = 0 //列表类型

    override fun convert(holder: BaseViewHolder, item: GetUserBankcardAppListBean) {
        holder.getView<TextView>(R.id.title).text = item.bankName
        holder.getView<TextView>(R.id.xfgzfsXfqtfy).text =  item.bankCode
        holder.getView<TextView>(R.id.youPunishment).text =  item.cardNumber
        // Selection is set even while the icon is hidden, so switching type to 1 and rebinding
        // shows each card's stored choice.
        holder.getView<ImageView>(R.id.check_iv)
                .isSelected = item.type
        if (type == 1) {
            holder.getView<ImageView>(R.id.check_iv).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.check_iv).visibility = View.GONE
        }
    }

}

/*
 * Binds a list of GetTopUpInstructionsBean rows to item_get_top_up_instructions, one instruction
 * string per row, through BaseQuickAdapter, which calls convert for each row it displays.
 */
package com.bf.starling.adapter

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.balance.GetTopUpInstructionsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GetTopUpInstructionsAdapter :
    BaseQuickAdapter<GetTopUpInstructionsBean, BaseViewHolder>(
        R.layout.item_get_top_up_instructions
    )  {

    override fun convert(holder: BaseViewHolder, item: GetTopUpInstructionsBean) {
        holder.getView<TextView>(R.id.text).text=item.instructions
    }
}

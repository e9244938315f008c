/*
 * Binds each saved shipping address to a row that shows the name, phone number and full address.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.address.GetUserAddressAppListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShippingAddressAdapter :
    BaseQuickAdapter<GetUserAddressAppListBean, BaseViewHolder>(R.layout.item_shipping_address) {


    override fun convert(holder: BaseViewHolder, item: GetUserAddressAppListBean) {

        holder.getView<TextView>(R.id.name).text = item.name
        holder.getView<TextView>(R.id.number).text = item.phone
        // provinces and address are joined with no separator, so any spacing has to come from the
        // data.
        holder.getView<TextView>(R.id.address).text = item.provinces + item.address
        // Only isDefault == 1 marks the indicator selected; any other value, 0 included, clears
        // it.
        holder.getView<ImageView>(R.id.socket).isSelected = item.isDefault == 1
    }
}

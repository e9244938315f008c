/*
 * Binds each SellerOrdersBean to a seller order row: picture, collection name, buyer nickname,
 * optional phone and address, and price, then status texts chosen by state and, for state 6, by
 * returnState. The base adapter reuses holders, so convert first resets the views that branches
 * change, and each branch then overrides only what differs.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.order.SellerOrdersBean
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderSellerAdapter : BaseQuickAdapter<SellerOrdersBean, BaseViewHolder>(R.layout.item_order_seller) {
    override fun convert(holder: BaseViewHolder, item: SellerOrdersBean) {
        val img = holder.getView<ImageView>(R.id.img)
        // Loads the collection picture into img with the rounded-rectangle helper, passing 8 as
        // the corner argument.
        ImageLoaderManager.loadRectangleRoundImage(item.collectionPictureUrl, img, 8)
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.maiJiaName).text = item.nickName
        // The phone row shows only when StringUtils reports phone non-empty, and gets a fixed
        // label prefix; otherwise it is set to GONE.
        if (StringUtils.isNotEmpty(item.phone)) {
            holder.getView<TextView>(R.id.maiJiaPhone).text = "手机号：" + item.phone
            holder.getView<TextView>(R.id.maiJiaPhone).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.maiJiaPhone).visibility = View.GONE
        }
        // Address detail and its title are toggled together, so a title never shows without an
        // address.
        if (StringUtils.isNotEmpty(item.address)) {
            holder.getView<TextView>(R.id.addressDetail).text = item.address
            holder.getView<TextView>(R.id.addressDetail).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.addressTitle).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.addressDetail).visibility = View.GONE
            holder.getView<TextView>(R.id.addressTitle).visibility = View.GONE
        }
        // money is concatenated as-is after the currency prefix, with no rounding or formatting
        // here.
        holder.getView<TextView>(R.id.price).text = "￥ " + item.money
        // These are the defaults for a reused holder: tracking row hidden, content colour reset,
        // action label visible, cancel label hidden. Without them, a holder last bound to a state
        // 3 order would keep its tracking row when rebound to a state 1 order.
        holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.GONE
        holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FF697723"))
        holder.getView<TextView>(R.id.identificationResults).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.quXiao).visibility = View.GONE
        // The texts and selection of identificationResults and content are set only inside
        // branches, so a state outside 1–6 keeps whatever the previous bind left.
        when (item.state) {
            1 -> {
                // isSelected is true for states 1–3 and false for 4 and 5; under state 6,
                // returnState 0, 1 and 3 set it true and 2 sets it false.
                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                holder.getView<TextView>(R.id.identificationResults).text = "待对方付款"
                holder.getView<TextView>(R.id.content).text = "待付款"
            }
            2 -> {
                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                holder.getView<TextView>(R.id.identificationResults).text = "填写物流单号"
                holder.getView<TextView>(R.id.content).text = "待发货"
            }
            3 -> {
                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                holder.getView<TextView>(R.id.identificationResults).text = "待对方收货"
                // Only state 3 fills presentNO with trackingNumber and reveals its row.
                holder.getView<TextView>(R.id.presentNO).text = item.trackingNumber
                holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.content).text = "待收货"
            }
            4 -> {
                holder.getView<TextView>(R.id.identificationResults).isSelected = false
                holder.getView<TextView>(R.id.identificationResults).text = "已完成"
                holder.getView<TextView>(R.id.content).text = "已完成"
            }
            5 -> {
                holder.getView<TextView>(R.id.identificationResults).isSelected = false
                holder.getView<TextView>(R.id.identificationResults).text = "已取消"
                holder.getView<TextView>(R.id.content).text = "已取消"
            }
            6 -> {
                // State 6 is split by returnState 0–4; any other returnState leaves the label
                // texts from the previous bind, like an unmatched state.
                when (item.returnState) {
                    0 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "立即审核"
                        holder.getView<TextView>(R.id.content).text = "对方申请退货"
                    }
                    1 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "查看详情"
                        holder.getView<TextView>(R.id.content).text = "已同意申请"
                    }
                    2 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = false
                        holder.getView<TextView>(R.id.identificationResults).text = "查看详情"
                        holder.getView<TextView>(R.id.content).text = "已拒绝申请"
                        // returnState 2, 3 and 4 recolour content; the colour reset before the
                        // switch stops this from carrying over to other rows.
                        holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                    }
                    3 -> {
                        // quXiao becomes visible only here, next to the confirm-receipt action.
                        holder.getView<TextView>(R.id.quXiao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "确认收货"
                        holder.getView<TextView>(R.id.content).text = "退货中"
                        holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                    }
                    4 -> {
                        // The action label is hidden for a finished return; the default set before
                        // the switch makes it visible again on the next bind.
                        holder.getView<TextView>(R.id.identificationResults).visibility = View.GONE
                        holder.getView<TextView>(R.id.content).text = "退货已完成"
                        holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                    }
                }
            }
        }
    }
}

/*
 * Binds each buy-order row of a list: the loader fills the picture, then the title and price are
 * set, and a reset block returns the shared views to their defaults. After that, the collection
 * type picks a source label and the order state, and for state 6 the return state, chooses the
 * action button text, the secondary button, the tracking-number row and the status text. All
 * branching happens inside convert, which runs once for every row bound to the layout.
 */
package com.bf.starling.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.order.BuyOrdersBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The adapter inflates item_order_buy for each row, and the recycled holders keep whatever values
 * the previous row left in their views.
 */
class OrderBuyAdapter : BaseQuickAdapter<BuyOrdersBean, BaseViewHolder>(R.layout.item_order_buy) {
    /**
     * Any field a branch changes, but that the reset block below does not restore, keeps its last
     * value when the holder is reused. Examples are isSelected, presentNO and laiYuan.
     */
    override fun convert(holder: BaseViewHolder, item: BuyOrdersBean) {
        val img = holder.getView<ImageView>(R.id.img)
        // The picture URL and the corner value 8 go straight to ImageLoaderManager, which handles
        // loading and rounding.
        ImageLoaderManager.loadRectangleRoundImage(item.collectionPictureUrl, img, 8)
        holder.getView<TextView>(R.id.title).text = item.collectionName
        // The price is plain string concatenation, so a money value of 99.00 shows as "￥ 99.00". A
        // null money would print as the text "null".
        holder.getView<TextView>(R.id.price).text = "￥ " + item.money
        // These resets hide the cancel button, the ljcp view and the tracking row, and show an
        // empty action button, before any branch runs. Without them, a recycled row would keep
        // buttons from an earlier order.
        holder.getView<TextView>(R.id.quXiao).visibility = View.GONE
        holder.getView<TextView>(R.id.ljcp).visibility = View.GONE
        holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.GONE
        // The first status color is the default, and only some return-state branches switch it to
        // the second color.
        holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FF697723"))
        holder.getView<TextView>(R.id.identificationResults).visibility = View.VISIBLE
        // Clearing both texts means that a state with no matching branch shows an empty action
        // button and empty status, not stale labels.
        holder.getView<TextView>(R.id.identificationResults).text = ""
        holder.getView<TextView>(R.id.content).text = ""
        // Collection type 1 is labelled as a collection item and type 2 as an auction item. Any
        // other value runs no branch, so only the defaults above apply.
        when (item.collectionType) {
            1 -> {
                holder.getView<TextView>(R.id.laiYuan).text = "来源：藏品   数量：1件"
                // Order states 1 to 6 run from awaiting payment through shipping, receipt,
                // completion and cancellation to a return in progress. A state outside 1 to 6
                // leaves the defaults.
                when (item.state) {
                    1 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "立即付款"
                        // Only collection orders awaiting payment show the cancel-order button.
                        // Auction orders in the same state show just the pay button.
                        holder.getView<TextView>(R.id.quXiao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.quXiao).text = "取消订单"
                        holder.getView<TextView>(R.id.content).text = "待付款"
                    }
                    2 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "提醒发货"
                        // ljcp is made visible only in this collection, awaiting-shipment branch.
                        holder.getView<TextView>(R.id.ljcp).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.quXiao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.quXiao).text = "联系卖家"
                        holder.getView<TextView>(R.id.content).text = "待发货"
                    }
                    3 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "确认收货"
                        // The tracking number is written only in states 3 and 4. Other states hide
                        // linDanHao but do not clear presentNO.
                        holder.getView<TextView>(R.id.presentNO).text = item.trackingNumber
                        holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.content).text = "待收货"
                    }
                    4 -> {
                        // A return can only be requested while none has been made yet
                        if (item.isReturn == 0) {
                            holder.getView<TextView>(R.id.identificationResults).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.identificationResults).isSelected = true
                            holder.getView<TextView>(R.id.identificationResults).text = "申请退货"
                        } else {
                            // Once a return has been made, the action button is hidden completely,
                            // so the row shows only the completed status and tracking row.
                            holder.getView<TextView>(R.id.identificationResults).visibility = View.GONE
                        }
                        holder.getView<TextView>(R.id.presentNO).text = item.trackingNumber
                        holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.content).text = "已完成"
                    }
                    5 -> {
                        // The cancelled and finished states set isSelected to false. States that
                        // offer an action set it to true.
                        holder.getView<TextView>(R.id.identificationResults).isSelected = false
                        holder.getView<TextView>(R.id.identificationResults).text = "已取消"
                        holder.getView<TextView>(R.id.content).text = "已取消"
                    }
                    6 -> {
                        // Every collection return state shows the contact-seller button, whatever
                        // the returnState value.
                        holder.getView<TextView>(R.id.quXiao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.quXiao).text = "联系卖家"
                        // returnState 0 and 3 show the same button text, status text and color.
                        // They differ only in where the setTextColor call sits, which does not
                        // change the result. A returnState outside 0 to 4 keeps the cleared texts
                        // and the default color.
                        when (item.returnState) {
                            0 -> {
                                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                                holder.getView<TextView>(R.id.identificationResults).text = "查看详情"
                                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                                holder.getView<TextView>(R.id.content).text = "申请退货中"
                            }
                            1 -> {
                                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                                // With returnState 1, the go-to-return button appears only when
                                // item.type is 2. Otherwise the action button is hidden, although
                                // isSelected was already set true.
                                if (item.type == 2) {
                                    holder.getView<TextView>(R.id.identificationResults).visibility = View.VISIBLE
                                    holder.getView<TextView>(R.id.identificationResults).text = "去退货"
                                } else {
                                    holder.getView<TextView>(R.id.identificationResults).visibility = View.GONE
                                }
                                holder.getView<TextView>(R.id.content).text = "申请退货已同意"
                            }
                            2 -> {
                                holder.getView<TextView>(R.id.identificationResults).isSelected = false
                                holder.getView<TextView>(R.id.identificationResults).text = "查看详情"
                                holder.getView<TextView>(R.id.content).text = "申请退货已拒绝"
                                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                            }
                            3 -> {
                                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                                holder.getView<TextView>(R.id.identificationResults).text = "查看详情"
                                holder.getView<TextView>(R.id.content).text = "申请退货中"
                                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                            }
                            4 -> {
                                // In the finished-return case no action is offered, and only the
                                // status text in the second color remains.
                                holder.getView<TextView>(R.id.identificationResults).visibility = View.GONE
                                holder.getView<TextView>(R.id.content).text = "退货已完成"
                                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                            }
                        }
                    }
                }
            }
            // Auction orders never show the cancel-order or ljcp buttons, because the reset block
            // hides them and no auction branch shows them again.
            2 -> {
                holder.getView<TextView>(R.id.laiYuan).text = "来源：拍卖   数量：1件"
                // Unlike the collection branch, auction state 4 shows no tracking row and no
                // return button. Its action button only repeats the completed label, unselected.
                when (item.state) {
                    1 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "立即付款"
                        holder.getView<TextView>(R.id.content).text = "待付款"
                    }
                    2 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "提醒发货"
                        holder.getView<TextView>(R.id.content).text = "待发货"
                        holder.getView<TextView>(R.id.quXiao).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.quXiao).text = "联系卖家"
                    }
                    3 -> {
                        holder.getView<TextView>(R.id.identificationResults).isSelected = true
                        holder.getView<TextView>(R.id.identificationResults).text = "确认收货"
                        holder.getView<TextView>(R.id.content).text = "待收货"
                        holder.getView<TextView>(R.id.presentNO).text = item.trackingNumber
                        holder.getView<LinearLayout>(R.id.linDanHao).visibility = View.VISIBLE
                    }
                    // Auction states 4 and 5 differ only in their labels. Both set isSelected to
                    // false and show no secondary button.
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
                        // Auction returns handle only returnState 0 to 2. Values 3 and 4, which
                        // the collection branch handles, fall through here to the cleared texts.
                        when (item.returnState) {
                            0 -> {
                                holder.getView<TextView>(R.id.identificationResults).isSelected = true
                                // In this branch returnState 0 is shown as a request waiting for
                                // this side to review, with a review-now button, where the
                                // collection branch shows a view-details button.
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
                                // Only a refused request changes the auction status color. The
                                // other auction return states keep the default color set by the
                                // reset block.
                                holder.getView<TextView>(R.id.content).setTextColor(Color.parseColor("#FFFAC03D"))
                            }
                        }
                    }
                }
            }
        }
    }
}

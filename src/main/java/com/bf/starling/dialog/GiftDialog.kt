/*
 * Shows a bottom dialog for choosing a gift and a recipient in a chat room, then sending the gift.
 * initView registers with EventBus, attaches a GiftPresenter and requests the gift list and the
 * balance. The presenter answers through the GiftContract.View callbacks, which fill a two-row
 * horizontal grid and the balance label. Tapping a gift or picking a friend in GiftFriendDialog
 * stores giftId and givenGiftUserId; the send button posts both, and a successful reply opens
 * PayDialog. The payment result comes back as an EbPubPayDialog event on the main thread, which
 * either broadcasts a ShowEvent and closes the dialog or shows a toast.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.GiftIconAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.livingChatRoom.GetGiftListBean
import com.bf.starling.bean.livingChatRoom.SendGiftBean
import com.bf.starling.mvp.contract.GiftContract
import com.bf.starling.mvp.presenter.GiftPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.EbPubPayDialog

import io.rong.callkit.util.ShowEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description : 送礼弹窗
 */
class GiftDialog : BaseDialogFragment<GiftPresenter>(), GiftContract.View {
    /**
     * 新建其实例
     */
    fun newInstance(chatroomId: String): GiftDialog {
        // Builds a separate dialog that carries chatroomId in its arguments; initView reads it
        // back under the same key, so the two key strings must match.
        val bundle = Bundle()
        bundle.putString("chatroomId", chatroomId)
        val giftDialog = GiftDialog()
        giftDialog.arguments = bundle
        return giftDialog
    }

    private var dialogItemListener: DialogItemListener? = null

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): GiftDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    /**
     * pos is passed to GiftFriendDialog each time it opens and is updated from the third field of
     * its reply; it stays -1 until a reply carries that field.
     */
    private var pos = -1
    /**
     * -1 means no recipient has been chosen; the send click rejects any value of 0 or below.
     */
    private var givenGiftUserId = -1
    private var givenGiftUserName = ""
    /**
     * Set by the grid's itemClick; giftName is read only when building the broadcast text after a
     * payment.
     */
    var giftId = -1
    var giftName = ""
    private var chatroomId: String = ""
    override fun initView() {
        // Registration must be in place before a payment result can arrive; onDestroy removes it.
        EventBus.getDefault().register(this)
        mPresenter = GiftPresenter()
        // The view must be attached before these requests so that their callbacks reach this
        // dialog.
        mPresenter.attachView(this)
        mPresenter.getGiftList()
        mPresenter.getBalance()
        // If the argument is missing, toString on the null value yields the text "null" rather
        // than throwing.
        chatroomId = requireArguments().getString("chatroomId").toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift
    }

    override fun onClick() {
        requireView().findViewById<TextView>(R.id.faSong).setOnClickListener {
            // The recipient is checked first, so when nothing is chosen only the recipient toast
            // is shown.
            if (givenGiftUserId <= 0) {
                toast("请选择送给哪位朋友")
                return@setOnClickListener
            }
            if (giftId <= 0) {
                toast("请选择需要赠送的礼物")
                return@setOnClickListener
            }
            // Only the two ids are sent, and both as strings: giftId 5 and recipient 12 become the
            // values "5" and "12".
            val hashMap = HashMap<String, String>()
            hashMap["giftId"] = "$giftId"
            hashMap["givenGiftUserId"] = "$givenGiftUserId"
            val json = JsonUtils.toJson(hashMap)
            mPresenter.sendGift(json)
        }
        requireView().findViewById<TextView>(R.id.songGei).setOnClickListener {
            // The reply is a comma-joined string: a name, then an optional user id, then an
            // optional position. "Ann,42,3" sets the label and name to Ann, the id to 42 and pos
            // to 3. "Ann" alone updates only the label and name and keeps the previous id. toInt
            // throws on a field that is not numeric.
            GiftFriendDialog().newInstance(pos, chatroomId).setDialogItemListener { s ->
                requireView().findViewById<TextView>(R.id.songGei).text = "送给：${s.split(",")[0]}"
                givenGiftUserName = s.split(",")[0]
                if (s.split(",").size > 1) {
                    givenGiftUserId = s.split(",")[1].toInt()
                }
                if (s.split(",").size > 2) {
                    pos = s.split(",")[2].toInt()
                }
            }.show(childFragmentManager, "GiftFriendDialog")
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun getGiftListSuccess(bean: BaseArrayBean<GetGiftListBean>?) {
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            dismiss()
            return
        }
        // The scroll indicator appears only when there are more than 8 gifts.
        if (bean.data.size > 8) {
            requireView().findViewById<RelativeLayout>(R.id.indicator).visibility =
                View.VISIBLE
        }
        // Two rows laid out horizontally, so items fill the grid column by column and the list
        // scrolls sideways.
        requireView().findViewById<RecyclerView>(R.id.classRecycler).layoutManager =
            GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.classRecycler).adapter = GiftIconAdapter(bean.data).setDialogItemListener(object :
            GiftIconAdapter.DialogItemListener2{
            override fun itemClick(position: Int) {
                // Selection is single: type 1 marks the tapped gift and 0 marks every other one.
                // The full refresh redraws all items so the old highlight clears.
                for (i in 0 until bean.data.size){
                    if (i == position){
                        bean.data[i].type = 1
                        giftId = bean.data[i].id
                        giftName = bean.data[i].giftName
                    } else bean.data[i].type = 0
                }
                requireView().findViewById<RecyclerView>(R.id.classRecycler).adapter!!.notifyDataSetChanged()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.classRecycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                /**
                 * @param dx X轴方向的位移
                 * @param dy Y轴方向的位移
                 */
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    //RecyclerView内容的总宽度
                    val scrollRange =
                        requireView().findViewById<RecyclerView>(R.id.classRecycler)
                            .computeHorizontalScrollRange()
                    //当前RecyclerView的滚动偏移量
                    val scrollOffset =
                        requireView().findViewById<RecyclerView>(R.id.classRecycler)
                            .computeHorizontalScrollOffset()
                    //当前滚动占可滚动宽度的百分比
                    val offset = scrollOffset * 1.0f / (scrollRange - requireView().findViewById<RecyclerView>(R.id.classRecycler).computeHorizontalScrollExtent())
                    //indicatorLine当前可滚动的范围
                    val distance = requireView().findViewById<RelativeLayout>(R.id.indicator).width -
                            requireView().findViewById<View>(R.id.indicatorLine).width
                    requireView().findViewById<View>(R.id.indicatorLine).translationX =
                        (distance * offset).toFloat()
                }
            })
    }

    /**
     * The dialog closes because no gift can be chosen without the list.
     */
    override fun getGiftListFail() {
        toast("数据出现未知错误，请退出重试")
        dismiss()
    }

    override fun getBalanceSuccess(bean: BaseObjectBean<String>?) {
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // Shows the balance exactly as the server's string.
        requireView().findViewById<TextView>(R.id.yuE).text = "余额：${bean.data}"
    }

    override fun getBalanceFail() {

    }

    override fun sendGiftSuccess(bean: BaseObjectBean<SendGiftBean>?) {
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // Opens the payment step with the reply's money, giftUserId and billCode; its outcome
        // returns through EventBus to userEventBus.
        PayDialog().newInstance(bean.data.money,bean.data.giftUserId,bean.data.billCode,2).show(childFragmentManager,"PayDialog")
    }

    override fun sendGiftFail() {

    }

    override fun onStart() {
        // Pins the dialog to the bottom edge at full screen width, using the bottom animation
        // style.
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        val payType = ebPubPayDialog.payType
        Log.i("MyTest","PayType："+payType)
        // Only payType 1 counts as success. It posts a ShowEvent (type 12) naming the sender's
        // nickname, the recipient and the gift, then closes the dialog; any other value shows a
        // failure toast.
        if (payType == 1){
            EventBus.getDefault().post(ShowEvent.getInstance("【"+ UserUtils.getUserInfo().nickname+"】送给【"+givenGiftUserName+"】1个【"+giftName+"】",12))
            dismiss()
        } else toast("支付失败")
    }
}

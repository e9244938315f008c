/*
 * Shows one after-sale return request for an order and lets the user act on it. initView attaches
 * two presenters and reads the intent extras type, orderCode, id, state and a JSON
 * collectionDetail. It chooses titles and panels from type, and for any type but 0 with a positive
 * id it asks SellerReviewDetailPresenter for the return record through buySalesReturn.
 * buySalesReturnSuccess stores that record in buySalesReturnBean, which the contact, order-detail
 * and logistics clicks need; until it arrives they only toast an error. A confirm-receipt or
 * revocation success closes the screen, and so does a ShowEvent posted on EventBus whose position
 * is 19.
 */
package com.bf.starling.activity.mine.order

import android.content.Intent
import android.graphics.Color
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.order.BuySalesReturnBean
import com.bf.starling.bean.order.CollectionDetail
import com.bf.starling.bean.order.SellerOrdersBean
import com.bf.starling.dialog.WuLiuDanHaoDialog
import com.bf.starling.mvp.contract.OrderSellerContract
import com.bf.starling.mvp.contract.SellerReviewDetailContract
import com.bf.starling.mvp.presenter.OrderSellerPresenter
import com.bf.starling.mvp.presenter.SellerReviewDetailPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_seller_review.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both contracts so each presenter calls back into this one Activity: mPresenter
 * handles the return record and revocation, while orderSellerPresenter handles confirm-receipt.
 */
class SellerReviewDetailActivity : BaseMvpActivity<SellerReviewDetailPresenter>(),SellerReviewDetailContract.View,OrderSellerContract.View {
    override fun getLayoutId(): Int = R.layout.activity_seller_review
    /**
     * Return record id from the intent, read in every branch; 0, the default when the extra is
     * missing, or any negative value blocks the requests that use it.
     */
    private var id : Int = 0
    private var orderSellerPresenter : OrderSellerPresenter?=null
    private var collectionDetail : CollectionDetail?=null
    /**
     * Screen mode from the intent extra type, default 0; buySalesReturnSuccess checks it again
     * when the record arrives.
     */
    private var type = 0
    /**
     * Read only in the fallback branch of initView, so for types 0 to 2 it stays 0 and the contact
     * button targets the seller fields of the record.
     */
    private var state = 0
    /**
     * Null until buySalesReturnSuccess gets data; type 0 sends no request, so there it stays null
     * and the handlers that need it only toast an error.
     */
    private var buySalesReturnBean : BuySalesReturnBean?=null
    /**
     * Passed unchanged to the logistics number dialog.
     */
    private var orderCode :String ?=null
    override fun initView() {
        // Registered here and unregistered in onDestroy, so onShow receives events only while this
        // Activity exists.
        EventBus.getDefault().register(this)
        mPresenter = SellerReviewDetailPresenter()
        mPresenter.attachView(this)
        orderSellerPresenter = OrderSellerPresenter()
        orderSellerPresenter!!.attachView(this)
        type = intent.getIntExtra("type",0)
        orderCode = intent.getStringExtra("orderCode")
        // Example: type 3 with state 1 falls into else, sets the review title, the buyer contact
        // label and linBottom2, hides linTop and loads the record.
        when (type) {
            0 -> {//卖家审核中
                textTitle.text = "卖家审核中，请耐心等待"
                textTitle2.text = "卖家正在审核中！"
                // No buySalesReturn call in this branch, so buySalesReturnBean never gets filled
                // for type 0.
                id = intent.getIntExtra("id",0)
            }
            1 -> {//卖家已同意，请尽快寄回商品
                textTitle.text = "卖家已同意，请尽快寄回商品"
                textTitle2.text = "请在三天内寄回商品！"
                maiJiaXinXi.visibility = View.VISIBLE
                id = intent.getIntExtra("id",0)
                if (id<=0){
                    toast("数据出现未知错误，请退出重试")
                }else{
                    val params = HashMap<String,Any>()
                    params["id"] = id
                    val jsonParams = JsonUtils.toJson(params)
                    mPresenter.buySalesReturn(jsonParams)
                }
            }
            2 -> {//卖家已拒绝
                textTitle.text = "卖家已拒绝"
                textTitle.setTextColor(Color.parseColor("#FFFAC03D"))
                textTitle2.setTextColor(Color.parseColor("#FFFAC03D"))
                viewLineTitle.visibility = View.VISIBLE
                text4.visibility = View.VISIBLE
                viewLine3.visibility = View.VISIBLE
                linLianXi.visibility = View.VISIBLE
                linBottom.visibility = View.VISIBLE
                id = intent.getIntExtra("id",0)
                if (id<=0){
                    toast("数据出现未知错误，请退出重试")
                }else{
                    val params = HashMap<String,Any>()
                    params["id"] = id
                    val jsonParams = JsonUtils.toJson(params)
                    mPresenter.buySalesReturn(jsonParams)
                }
            }
            else -> {
                id = intent.getIntExtra("id",0)
                state = intent.getIntExtra("state",0)
                if (state == 1){
                    toolbar.setMidTitle("审核")
                    lianXi.text = "联系买家"
                    linBottom2.visibility = View.VISIBLE
                }
                if (id<=0){
                    toast("数据出现未知错误，请退出重试")
                }else{
                    val params = HashMap<String,Any>()
                    params["id"] = id
                    val jsonParams = JsonUtils.toJson(params)
                    mPresenter.buySalesReturn(jsonParams)
                }
                linTop.visibility = View.GONE
                viewLine3.visibility = View.VISIBLE
                linLianXi.visibility = View.VISIBLE
                conWuLiu.visibility = View.VISIBLE
            }
        }
        // collectionDetail arrives as a JSON string; if parsing gives null the product header
        // keeps its layout defaults.
        collectionDetail = JsonUtils.fromJson(intent.getStringExtra("collectionDetail"),CollectionDetail::class.java)
        collectionDetail?.let {
            ImageLoaderManager.loadRectangleRoundImage(it.collectionPictureUrl,img,6)
            commodityName.text = it.collectionName
            // collectionType 2 gets the auction-lot source label; every other value gets the
            // collection-item label.
            if (it.collectionType == 2){
                laiYuan.text ="来源：拍品"
            }else{
                laiYuan.text ="来源：藏品"
            }
            commodityMoney.text = it.money
        }

    }

    override fun onClick() {
        //点击联系
        linLianXi.setOnClickListener {
            // Contact details come only from the loaded record, so nothing can be sent before it
            // arrives.
            if (buySalesReturnBean == null){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // State 1 opens a chat with the buyer, matching the label set in initView; otherwise
            // the seller's user id, nickname and avatar are sent.
            if (state == 1){
                startActivity(Intent(mActivity,PrivateLetterDetailActivity::class.java)
                    .putExtra("receiveUserId",buySalesReturnBean!!.buyUserId)
                    .putExtra("receiveNickName",buySalesReturnBean!!.buyName)
                    .putExtra("receiveHeadImgUrl",buySalesReturnBean!!.buyAvatarUrl))
            }else{
                startActivity(Intent(mActivity,PrivateLetterDetailActivity::class.java)
                    .putExtra("receiveUserId",buySalesReturnBean!!.sellUserId)
                    .putExtra("receiveNickName",buySalesReturnBean!!.nickName)
                    .putExtra("receiveHeadImgUrl",buySalesReturnBean!!.avatarUrl))
            }
        }
        //确认收货
        queRen.setOnClickListener {
            // Needs only id, not the record, so confirm-receipt works even before buySalesReturn
            // answers.
            if (id<=0){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            val params = HashMap<String,Any>()
            params["id"] = id
            val jsonParams = JsonUtils.toJson(params)
            // The result comes back to sellerConfirmSuccess, which finishes, or sellerConfirmFail,
            // which keeps the screen open.
            orderSellerPresenter!!.sellerConfirm(jsonParams)
        }
        //查看订单
        linBottom.setOnClickListener {
            if (buySalesReturnBean == null){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // Re-serializes the parsed collectionDetail so the detail screen gets the same JSON
            // form; type comes from the loaded record and position is fixed at 1.
            startActivity(Intent(mActivity,OrderDetailActivity::class.java).
            putExtra("id",id).
            putExtra("type",buySalesReturnBean!!.type).
            putExtra("position",1).
            putExtra("collectionDetail",JsonUtils.toJson(collectionDetail)))
        }
        //撤销退款
        cheXiao.setOnClickListener {
            // Sends the id with no positivity check; the outcome returns to revocationSuccess or
            // revocationFail.
            val params = HashMap<String,Any>()
            params["id"] = id
            val jsonParams = JsonUtils.toJson(params)
            mPresenter.revocation(jsonParams)
        }
        //物流单号弹窗，提交后关闭页面
        conJiChu.setOnClickListener {
            // The dialog's item listener closes this screen once the logistics number is
            // submitted.
            WuLiuDanHaoDialog().newInstance(orderCode,1).setDialogItemListener {
                finish()
            }.show(supportFragmentManager,javaClass.name)
        }
        //查看物流
        fuZhi.setOnClickListener {
            if (buySalesReturnBean == null){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // The tracking number comes from the loaded record, hence the null guard above.
            startActivity(Intent(mActivity, LogisticsQueryActivity::class.java)
                .putExtra("trackingNumber",buySalesReturnBean!!.trackingNumber))
        }
    }


    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String) {
        toast(tip)
    }

    override fun sellerOrdersFail() {

    }

    override fun sellerOrdersSuccess(bean: BaseArrayBean<SellerOrdersBean>?) {

    }

    override fun sellerConfirmSuccess(bean: BaseObjectBean<*>?) {
        toast("确认收货成功")
        finish()
    }

    override fun sellerConfirmFail() {
        toast("确认收货失败")
    }

    override fun buySalesReturnSuccess(bean: BaseObjectBean<BuySalesReturnBean>?) {
        // A null wrapper or null data leaves buySalesReturnBean as it was, so the click guards
        // still see null.
        if (bean == null || bean.data ==null){
            toast("数据出现未知错误，请退出重试")
            return
        }
        buySalesReturnBean = bean.data
         // Name and phone are joined with two spaces into one line.
         namePhone.text = bean.data.name+"  "+bean.data.phone
        address.text = bean.data.address
        // Only the record carries the refusal reason, so for type 2 it replaces the subtitle that
        // initView left unchanged.
        if (type == 2){
            textTitle2.text = "拒绝原因："+bean.data.refusalCause+"！"
        }
        kuaiDiName.text =  bean.data.logisticsCompany
        trackingNumber.text =  bean.data.trackingNumber
    }

    override fun buySalesReturnFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun revocationSuccess(bean: BaseObjectBean<*>?) {
        toast("撤销退款成功")
        finish()
    }

    override fun revocationFail() {
        toast("撤销退款失败")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
            .statusBarColor(R.color.white) // 状态栏颜色，不写默认透明色
            .fitsSystemWindows(true)
            .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        event?.let {
            // Only position 19 closes the screen; any other event, or a null one, is ignored.
            if (it.position == 19){
                finish()
            }
        }
    }
    /**
     * Unregisters after super.onDestroy so the subscription registered in initView is released
     * with the Activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}

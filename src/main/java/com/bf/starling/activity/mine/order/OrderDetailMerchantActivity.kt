/*
 * Shows one return request to the seller and, while it is pending, lets the seller agree or
 * refuse. The type extra picks the header and whether the action bar shows: 0 shows it, while 1
 * and any other value hide it. orderCode keys both the detail load and the agree call.
 * sellerSalesReturnSuccess fills the views and keeps the bean, which the logistics button needs
 * for its tracking number. Agreeing closes the screen on success; refusing is handed to
 * RefuseToReturnDialog, whose item callback closes it.
 */
package com.bf.starling.activity.mine.order

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.adapter.image.LetterImageAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.order.SellerSalesReturnBean
import com.bf.starling.dialog.RefuseToReturnDialog
import com.bf.starling.mvp.contract.OrderDetailMerchantContract
import com.bf.starling.mvp.presenter.OrderDetailMerchantPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_order_detail_merchant.*

/**
 * 卖家处理退货申请
 * type：0 买家申请退货（同意/拒绝）；1 已拒绝；2 已同意
 */
class OrderDetailMerchantActivity : BaseMvpActivity<OrderDetailMerchantPresenter>(),
    OrderDetailMerchantContract.View {
    // 0 is pending, 1 is refused, and any other value is shown as agreed. It is read once in
    // initView and checked again when the details arrive.
    private var type = 0
    private var orderCode: String? = null
    // Null until the detail load succeeds. The logistics button stops with a toast while it is
    // null.
    private var sellerSalesReturnBean: SellerSalesReturnBean? = null
    private var mAdapter: LetterImageAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_order_detail_merchant

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        orderCode = intent.getStringExtra("orderCode")
        mPresenter = OrderDetailMerchantPresenter()
        mPresenter.attachView(this)
        when (type) {
            0 -> {
                textTitle.text = "买家申请退货，请尽快处理"
                linBottom.visibility = View.VISIBLE
            }
            1 -> {
                textTitle.text = "已拒绝退货申请"
                linBottom.visibility = View.GONE
            }
            else -> {
                textTitle.text = "已同意退货申请，等待买家寄回商品"
                linBottom.visibility = View.GONE
            }
        }
        mAdapter = LetterImageAdapter()
        // Opens the image viewer on the adapter's current url list, starting at the tapped index.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            PhotoViewActivity.actionStart(mActivity, mAdapter!!.data, position)
        }
        // Three images per row.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 3)
        recyclerView.adapter = mAdapter
        // The header and adapter are set up before this check, so a missing code still leaves a
        // labelled screen, just with no data requested.
        if (TextUtils.isEmpty(orderCode)) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        val map = HashMap<String, String>()
        map["orderCode"] = orderCode.toString()
        mPresenter.sellerSalesReturn(JsonUtils.toJson(map))
    }

    override fun onClick() {
        //同意退货
        tongYiTuiHuo.setOnClickListener {
            val map = HashMap<String, String>()
            map["orderCode"] = orderCode.toString()
            // There is no confirmation step: a tap sends the agree request at once.
            mPresenter.sellerConsent(JsonUtils.toJson(map))
        }
        //拒绝退货
        juJueTuiHuo.setOnClickListener {
            // The dialog receives the order code. Its listener closes this screen once the dialog
            // reports back.
            RefuseToReturnDialog().newInstance(orderCode).setDialogItemListener {
                finish()
            }.show(supportFragmentManager, javaClass.name)
        }
        //查看物流
        fuZhi.setOnClickListener {
            // Tapping before the details arrive, or after a failed load, stops here instead of
            // opening tracking.
            if (sellerSalesReturnBean == null) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            startActivity(
                Intent(mActivity, LogisticsQueryActivity::class.java)
                    .putExtra("trackingNumber", sellerSalesReturnBean!!.trackingNumber)
            )
        }
    }

    override fun sellerSalesReturnSuccess(result: BaseObjectBean<SellerSalesReturnBean>?) {
        if (result == null || result.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        sellerSalesReturnBean = result.data
        val bean = result.data
        ImageLoaderManager.loadRectangleRoundImage(bean.collectionPictureUrl, img, 6)
        commodityName.text = bean.collectionName
        // collectionType 2 is shown as an auction lot (拍品). Every other value, including 0, is
        // shown as a collection item (藏品).
        if (bean.collectionType == 2) {
            laiYuan.text = "来源：拍品"
        } else {
            laiYuan.text = "来源：藏品"
        }
        commodityMoney.text = bean.money
        tuiKuanBianHaoText.text = bean.orderCode
        tuiKuanJinEText.text = bean.money
        shenQingTimeText.text = bean.createTime
        tuiKuanYuanYin.text = bean.cause
        buChongShuoMingText.text = bean.remark
        // The images section shows only when at least one entry exists. The adapter receives each
        // entry's fileUrl in order.
        if (bean.listUrl != null && bean.listUrl.isNotEmpty()) {
            tuiHuoTuPian.visibility = View.VISIBLE
            mAdapter!!.setNewInstance(bean.listUrl.map { it.fileUrl }.toMutableList())
        } else {
            tuiHuoTuPian.visibility = View.GONE
        }
        // For a refused return, the header set in initView is replaced with one that appends the
        // refusal reason.
        if (type == 1) {
            textTitle.text = "已拒绝退货申请，拒绝原因：" + bean.refusalCause
        }
        // The tracking section appears only for type 2 with a non-empty tracking number. Type
        // values other than 0, 1 and 2 get the agreed header in initView but never reach this
        // section.
        if (type == 2 && !TextUtils.isEmpty(bean.trackingNumber)) {
            conWuLiu.visibility = View.VISIBLE
            kuaiDiName.text = bean.logisticsCompany
            trackingNumber.text = bean.trackingNumber
        }
    }

    override fun sellerSalesReturnFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun sellerConsentSuccess(result: BaseObjectBean<*>?) {
        toast("同意成功")
        finish()
    }

    override fun sellerConsentFail() {
        toast("同意失败")
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

/*
 * Shows the details of one auction record, chosen by the "id" intent extra. initView reads the id,
 * turns on pull-to-refresh with load-more disabled, creates and attaches the presenter, and then
 * calls lode. lode sends the id to the presenter's auctionDetail. The result arrives in
 * auctionDetailSuccess or auctionDetailFail, and both of them stop the refresh animation. On
 * success the banner and the text fields are filled, and tapping a banner page opens the photo
 * viewer on every file URL, starting at the tapped position.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.adapter.banner.SendRecordDetailBannerVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionDetailBean
import com.bf.starling.mvp.contract.SendRecordDetailContract
import com.bf.starling.mvp.presenter.SendRecordDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_send_record_detail.*

/**
 * 拍卖记录团体详情
 */
class SendRecordGroupDetailActivity : BaseMvpActivity<SendRecordDetailPresenter>(), SendRecordDetailContract.View, OnRefreshListener {

    // Record id taken from the intent; it stays 0 when the extra is missing.
    private var id: Int = 0

    override fun initImmersionBar() {
        super.initImmersionBar()
        // 设置共同沉浸式样式
        val mImmersionStatus =
            ImmersionBar.with(this)
        mImmersionStatus?.let {
            it.statusBarDarkFont(true)
            it.statusBarColor(R.color.white)
            it.fitsSystemWindows(true)
            it.init()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_record_detail
    }

    override fun initView() {
        id = intent.getIntExtra("id", 0)
        // A non-positive id only shows a toast; initView carries on and lode still sends that id.
        if (id <= 0) {
            toast("数据出现未知错误，请退出重试")
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)

        // The presenter has to be attached before lode runs, because lode calls mPresenter
        // straight away.
        mPresenter = SendRecordDetailPresenter()
        mPresenter.attachView(this)
        lode()
    }

    // Builds a map with one entry, the id as a string (id 42 becomes "id" -> "42"), serializes it
    // and passes it to auctionDetail. Both the first load and every refresh come through here.
    private fun lode() {
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        val str = JsonUtils.toJson(map)
        mPresenter.auctionDetail(str)
    }

    // A pull re-requests the same id; the spinner is stopped later in the success or fail
    // callback.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    // The notice link opens RuleActivity with typeCode AUCTION_INFORMATION.
    override fun onClick() {
        paiMaiXuZhi.setOnClickListener {
            startActivity(
                Intent(mActivity, RuleActivity::class.java)
                    .putExtra("typeCode", "AUCTION_INFORMATION")
            )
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

    override fun auctionDetailSuccess(bean: BaseObjectBean<AuctionDetailBean>?) {
        // Stopped first, so the spinner also ends when the method returns early on null data.
        refreshLayout.finishRefresh()
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // The notice section is shown only after valid data has arrived.
        conPaiMaiXuZhi.visibility = View.VISIBLE

        // The banner is shown only for a non-null, non-empty file list; otherwise it is hidden.
        if (bean.data.baseFileList != null && bean.data.baseFileList.size > 0) {
            banner.visibility = View.VISIBLE
            banner.addBannerLifecycleObserver(this)
                .setAdapter(SendRecordDetailBannerVideoAdapter(bean.data.baseFileList))
                .indicator = CircleIndicator(mContext)
            // Each tap rebuilds the URL list from the same file list. An entry whose URL lookup
            // throws is logged and left out.
            banner.setOnBannerListener { _, position ->
                val data = ArrayList<String>()
                for (i in 0 until bean.data.baseFileList.size) {
                    try {
                        data.add(bean.data.baseFileList[i].fileUrl)
                    } catch (e: Exception) {
                        Log.e(">>>>>>>>>>>", e.toString())
                    }
                }
                PhotoViewActivity.actionStart(
                    mActivity,
                    data,
                    position
                )
            }
        } else {
            banner.visibility = View.GONE
        }

        cangPinNameText.text = bean.data.collectionName
        cangPinChiCunText.text = bean.data.collectionSize
        cangPinNianDaiText.text = bean.data.collectionYears
        cangPinPinXiangText.text = bean.data.phaseName

        // The starting price is shown with plain toString, while the markup and the bond are
        // formatted by StringUtils.getDoubleString; all three get the 元 suffix.
        qiPaiJiaMoney.text = bean.data.collectionStartingPrice.toString() + "元"
        meiCiJiaJiaMoney.text = (StringUtils.getDoubleString(bean.data.markUp) + "元")
        baoZhengJinMoney.text = (StringUtils.getDoubleString(bean.data.collectionBond) + "元")
        cangPinMiaoShuText.text = bean.data.collectionDescribe
        qiPaiTimeText.text = bean.data.shootingTime
        jieShuTimeText.text = bean.data.endTime
    }

    // Stops the refresh and shows the same error toast that is used for null data.
    override fun auctionDetailFail() {
        refreshLayout.finishRefresh()
        toast("数据出现未知错误，请退出重试")
    }
}

/*
 * Shows the details of one item under review, using the "id" intent extra, and offers approve and
 * reject actions. initView reads the id, sets up refresh only, creates and attaches the presenter,
 * and then loads through lode. The result comes back in auctionDetailSuccess or auctionDetailFail,
 * and both stop the refresh. The approve and reject buttons each open a dialog built with the same
 * id, and the dialog's listener closes this activity.
 */
package com.bf.starling.activity.mine

import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.adapter.banner.SendRecordDetailBannerVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionDetailBean
import com.bf.starling.dialog.ExaminationPassedDialog
import com.bf.starling.dialog.ReviewRejectionDialog
import com.bf.starling.mvp.contract.SentForReviewDetailContract
import com.bf.starling.mvp.presenter.SentForReviewDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_sent_for_review_detail.*

/**
 * 审核详情
 */
class SentForReviewDetailActivity : BaseMvpActivity<SentForReviewDetailPresenter>(),
    SentForReviewDetailContract.View, OnRefreshListener {

    // Id read from the intent; it is used both for loading and for the two review dialogs.
    private var id = 0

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
        return R.layout.activity_sent_for_review_detail
    }

    override fun initView() {
        id = intent.getIntExtra("id", 0)
        // A missing or non-positive id only shows a toast; the load still runs with that value.
        if (id <= 0) {
            toast("数据出现未知错误，请退出重试")
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)

        // Attached before lode, since lode calls the presenter straight away.
        mPresenter = SentForReviewDetailPresenter()
        mPresenter.attachView(this)
        lode()
    }

    // Serializes a one-entry map ("id" -> id as a string) and requests the detail; refresh calls
    // it again.
    private fun lode() {
        val map = HashMap<String, String>()
        map["id"] = id.toString()
        val str = JsonUtils.toJson(map)
        mPresenter.auctionDetail(str)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onClick() {
        // Approve: the dialog gets the id, and when its listener fires the activity finishes
        // without reloading.
        sure.setOnClickListener {
            ExaminationPassedDialog().newInstance(id).setDialogItemListener {
                //成功
                finish()
            }.show(supportFragmentManager, javaClass.name)
        }

        // Reject works the same way as approve but uses ReviewRejectionDialog; its listener also
        // finishes the activity.
        boHui.setOnClickListener {
            ReviewRejectionDialog().newInstance(id).setDialogItemListener {
                //成功
                finish()
            }.show(supportFragmentManager, javaClass.name)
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
        // Ends the refresh before the null check, so the spinner also stops on bad data.
        refreshLayout.finishRefresh()
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }

        // The banner is shown only when the file list is non-null and non-empty; otherwise it is
        // hidden.
        if (bean.data.baseFileList != null && bean.data.baseFileList.size > 0) {
            banner.visibility = View.VISIBLE
            banner.addBannerLifecycleObserver(this)
                .setAdapter(SendRecordDetailBannerVideoAdapter(bean.data.baseFileList))
                .indicator = CircleIndicator(mContext)
            // Each tap collects the file URLs again and skips any entry whose lookup throws, then
            // opens the viewer at the tapped position.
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

        // The starting price uses toString, while the markup and the bond go through
        // StringUtils.getDoubleString; each gets the 元 suffix.
        qiPaiJiaMoney.text = bean.data.collectionStartingPrice.toString()+"元"
        meiCiJiaJiaMoney.text = (StringUtils.getDoubleString(bean.data.markUp)+"元")
        baoZhengJinMoney.text = (StringUtils.getDoubleString(bean.data.collectionBond)+"元")
        cangPinMiaoShuText.text = bean.data.collectionDescribe
    }

    override fun auctionDetailFail() {
        refreshLayout.finishRefresh()
        toast("数据出现未知错误，请退出重试")
    }
}

/*
 * Shows the tracking details for the number passed in the intent extra "trackingNumber". initView
 * creates and attaches a GetLogisticsPresenter and sends it that number as JSON. The presenter
 * answers through GetLogisticsSuccess or GetLogisticsFail. On success the logistic code fills
 * tvCourierName, and any detail entries fill a vertical RecyclerView.
 */
package com.bf.starling.activity.mine

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.mine.LogisticsQueryAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.GetLogisticsContract
import com.bf.starling.mvp.presenter.GetLogisticsPresenter
import com.bf.starling.utils.JsonUtils.toJson
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_logistics_query.*
import java.util.HashMap

/**
 * 物流查询
 */
class LogisticsQueryActivity : BaseMvpActivity<GetLogisticsPresenter>(), GetLogisticsContract.View {
    /**
     * Null when the extra is absent; toString() in initView then sends the text "null" instead of
     * failing.
     */
    private var trackingNumber: String? = null

    override fun initView() {
        trackingNumber = intent.getStringExtra("trackingNumber")
        // Attached before the request so the presenter's callbacks can reach this view.
        mPresenter = GetLogisticsPresenter()
        mPresenter.attachView(this)
        val map = HashMap<String, String>()
        map["trackingNumber"] = trackingNumber.toString()
        mPresenter.GetLogistics(toJson(map))
    }

    override fun onClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics_query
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

    override fun GetLogisticsSuccess(bean: BaseObjectBean<LogisticsQuery>?) {
        // A missing bean or data shows a retry toast and leaves the screen unfilled.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        tvCourierName.text = bean.data.logisticCode
        // A null or empty detail list leaves the RecyclerView without an adapter; only the courier
        // text is shown.
        if (bean.data.logisticsDetails != null && bean.data.logisticsDetails.size > 0) {
            val adapter = LogisticsQueryAdapter(mContext, bean.data.logisticsDetails)
            val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            // Lets the RecyclerView measure itself from its items when laid out with wrap_content.
            manager.isAutoMeasureEnabled = true
            recyclerView.layoutManager = manager
            recyclerView.adapter = adapter
        }
    }

    /**
     * Shows the same message as the null-data case in GetLogisticsSuccess.
     */
    override fun GetLogisticsFail() {
        toast("数据出现未知错误，请退出重试")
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

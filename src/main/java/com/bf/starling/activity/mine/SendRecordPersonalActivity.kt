/*
 * Shows a paged list through SendRecordAdapter, with pull-to-refresh and load-more. lode resets
 * the paging state to page 1 and builds the request parameters for that page. onLoadMore moves to
 * the next page while canLoading is true, and otherwise marks the list as having no more data.
 * Each page asks for 6 items.
 */
package com.bf.starling.activity.mine

import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.SendRecordAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_send_record_personal.*

/**
 * 拍卖记录个人
 */
class SendRecordPersonalActivity : BaseMvpActivity<TemplatePresenter>(),
    OnRefreshListener, OnLoadMoreListener {

    // Created in initView after the first lode call and attached to the RecyclerView.
    private var mAdapter: SendRecordAdapter? = null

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
        return R.layout.activity_send_record_personal
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        lode()

        mAdapter = SendRecordAdapter()
        mAdapter!!.setOnItemClickListener { _, _, _ ->
        }

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    // 1-based page number: lode resets it to 1 and onLoadMore increments it.
    private var page = 1
    // Gates onLoadMore. lode sets it back to true together with resetNoMoreData.
    private var canLoading = true

    // Resetting page, canLoading and the footer's no-more-data flag together lets a refresh start
    // paging over again after the end was reached.
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "6"
        val str = JsonUtils.toJson(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    // With canLoading true, page 1 becomes 2, and the parameters for pageNo 2 with pageSize 6 are
    // built.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "6"
            val str = JsonUtils.toJson(map)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onClick() {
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
}

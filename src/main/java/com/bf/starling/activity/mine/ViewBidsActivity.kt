/*
 * Shows bids in a RecyclerView backed by ViewBidsAdapter, with pull-to-refresh and load-more on
 * refreshLayout. initView reads the id extra, points both listeners at this activity and calls
 * lode before the adapter is created. lode restarts at page 1 and re-enables loading, while
 * onLoadMore advances page only while canLoading holds. Both build a JSON body with pageNo and a
 * page size of 6.
 */
package com.bf.starling.activity.mine

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.ViewBidsAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_view_bids.*

class ViewBidsActivity : BaseMvpActivity<TemplatePresenter>(), OnRefreshListener, OnLoadMoreListener {

	override fun getLayoutId(): Int {
		return R.layout.activity_view_bids
	}

	override fun initView() {
		bidId = intent.getIntExtra("id", 0)
		// A missing id extra falls back to 0, which only shows a toast; setup still continues.
		if (bidId == 0) {
			toast("数据出现未知错误，请退出重试")
		}
		refreshLayout.setOnRefreshListener(this)
		refreshLayout.setOnLoadMoreListener(this)
		lode()
		mAdapter = ViewBidsAdapter()
		mAdapter?.addChildClickViewIds(R.id.agree)
		mAdapter?.setOnItemChildClickListener { adapter, view, position ->
			when (view.id) {
			}
		}
		recyclerView.layoutManager = LinearLayoutManager(mActivity)
		recyclerView.adapter = mAdapter
	}

	override fun onClick() {
	}

	fun lode() {
		page = 1
		canLoading = true
		// Clears the footer's no-more-data state so load-more can fire again after a refresh.
		refreshLayout.resetNoMoreData()
		val params = java.util.HashMap<String, String>()
		params["pageNo"] = page.toString()
		params["pageSize"] = "6"
		val body: String = JsonUtils.toJson(params)
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		if (canLoading) {
			page++
			val params = java.util.HashMap<String, String>()
			params["pageNo"] = page.toString()
			params["pageSize"] = "6"
			val body: String = JsonUtils.toJson(params)
		} else {
			// While canLoading is false, the footer is switched to no-more-data instead of
			// advancing page.
			refreshLayout.finishLoadMoreWithNoMoreData()
		}
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		lode()
	}

	private var mAdapter: ViewBidsAdapter? = null
	private var page = 1
	// Gates onLoadMore; every lode sets it back to true.
	private var canLoading = true
	private var bidId = 0

	/* ---- MvpView ---- */
	override fun showLoading() {
		showProgress()
	}

	override fun hideLoading() {
		hideProgress()
	}

	override fun showTip(tip: String) {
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

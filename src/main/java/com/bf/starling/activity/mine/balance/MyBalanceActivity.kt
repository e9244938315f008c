/*
 * Shows the user's balance and a paged, filterable list of trading records, with buttons that open
 * the bank card, withdrawal and recharge screens. lode() starts a fresh query: it resets paging
 * and asks the presenter for page 1 of the records and for the balance. onLoadMore() asks for the
 * following pages. The presenter reports back through the getBalance and getTradingRecord success
 * and fail callbacks. Those callbacks read the SmartRefreshLayout state to decide whether to
 * append records or replace them, and which refresh or load-more animation to finish.
 */
package com.bf.starling.activity.mine.balance

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.bankcard.BankCardActivity
import com.bf.starling.activity.mine.bankcard.WithdrawActivity
import com.bf.starling.adapter.MyBalanceAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean
import com.bf.starling.mvp.contract.MyBalanceContract
import com.bf.starling.mvp.presenter.MyBalancePresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.HashMap

class MyBalanceActivity : BaseMvpActivity<MyBalancePresenter>(), MyBalanceContract.View,
    OnRefreshListener,
    OnLoadMoreListener {
    private lateinit var mAdapter: MyBalanceAdapter

    /**
     * One-based number of the last page requested. It is reset to 1 by lode() and moved back by
     * one when a load-more request fails.
     */
    private var page = 1
    /**
     * Becomes false only after a response with no records, or with null data or records. Example:
     * 20 records at 12 per page gives 12, then 8, then 0 records, so the third load-more clears
     * this flag and the next pull shows "no more data".
     */
    private var canLoading = true

    /**
     * Filter sent as deaType: 0 from the quanBu tab, 1 from huoQu and 2 from zhiChu.
     */
    private var deaType = 0

    override fun initView() {
        // Starts with the quanBu tab selected, which matches the initial deaType of 0.
        findViewById<TextView>(R.id.quanBu).isSelected = true
        findViewById<TextView>(R.id.huoQu).isSelected = false
        findViewById<TextView>(R.id.zhiChu).isSelected = false
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        mPresenter = MyBalancePresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = MyBalanceAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onClick() {
        findViewById<TextView>(R.id.yinHangKa).setOnClickListener {
            // Opens the bank card screen with the extra "type" set to 0.
            startActivity(
                Intent(
                    mActivity, BankCardActivity::class.java
                ).putExtra("type", 0)
            )
        }
        findViewById<TextView>(R.id.tiXian).setOnClickListener {
            startActivity(
                Intent(
                    mActivity, WithdrawActivity::class.java
                )
            )

        }

        findViewById<TextView>(R.id.quanBu).setOnClickListener {
            findViewById<TextView>(R.id.quanBu).isSelected = true
            findViewById<TextView>(R.id.huoQu).isSelected = false
            findViewById<TextView>(R.id.zhiChu).isSelected = false
            // Each tab sets its filter and then calls lode(), so switching tabs always restarts at
            // page 1 and also refreshes the balance.
            deaType = 0
            lode()
        }

        findViewById<TextView>(R.id.huoQu).setOnClickListener {
            findViewById<TextView>(R.id.quanBu).isSelected = false
            findViewById<TextView>(R.id.huoQu).isSelected = true
            findViewById<TextView>(R.id.zhiChu).isSelected = false
            deaType = 1
            lode()
        }

        findViewById<TextView>(R.id.zhiChu).setOnClickListener {
            findViewById<TextView>(R.id.quanBu).isSelected = false
            findViewById<TextView>(R.id.huoQu).isSelected = false
            findViewById<TextView>(R.id.zhiChu).isSelected = true
            deaType = 2
            lode()
        }

        findViewById<LinearLayout>(R.id.linChongZhi).setOnClickListener {
            startActivity(
                Intent(
                    mActivity, BalanceRechargeActivity::class.java
                )
            )
        }

    }

    override fun getBalanceSuccess(bean: BaseObjectBean<String>?) {
        // A null bean or null data shows an error toast and leaves the displayed balance
        // unchanged.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        findViewById<TextView>(R.id.money).text = bean.data
    }

    override fun getBalanceFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun getTradingRecordSuccess(bean: BaseObjectBean<GetTradingRecordBean>?) {
        // An empty or missing page stops further load-more requests.
        if (bean == null || bean.data == null || bean.data.records == null || bean.data.records.size == 0) {
            canLoading = false
        }
        // Null data or records is handled like a failed request, so any running refresh or
        // load-more animation is finished.
        if (bean == null || bean.data == null || bean.data.records == null) {
            getTradingRecordFail()
            return
        }

        // While a load-more is running, the page is appended. In any other state, including a
        // pull-to-refresh or a tab switch, the list is replaced with this page.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state === RefreshState.Loading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            mAdapter.addData(bean!!.data.records)
        } else {
            mAdapter.setNewInstance(bean!!.data.records)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state === RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // The empty placeholder is set only when the adapter holds no rows after this update.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getTradingRecordFail() {
        // Moves page back when a load-more fails, so the next pull asks for the same page again.
        // Example: if page 3 fails, page returns to 2 and the next onLoadMore requests 3 again.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    fun lode() {
        // Starting over clears paging, the end-of-data flag and the layout's "no more data" footer
        // before requesting page 1.
        page = 1
        canLoading = true
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "12"
        map["deaType"] = deaType.toString()
        // The request body is the JSON of pageNo, pageSize and deaType. The pageSize of 12 must
        // match the value used in onLoadMore.
        val s = JsonUtils.toJson(map)!!
        mPresenter.getTradingRecord(s)
        mPresenter.getBalance()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request, and getTradingRecordFail lowers it again
        // if that request fails.
        if (canLoading) {
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "12"
            map["deaType"] = deaType.toString()
            val s = JsonUtils.toJson(map)!!
            mPresenter.getTradingRecord(s)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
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

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 and the balance each time the screen comes back into view, for example
        // after returning from the recharge or withdrawal screen.
        lode()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_balance
    }

}

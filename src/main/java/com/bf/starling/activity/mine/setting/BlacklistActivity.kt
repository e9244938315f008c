/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more, and opens a
 * user's profile when an entry is tapped. Pages of 12 are requested through BlacklistPresenter.
 * lode starts again from page 1, and onLoadMore asks for the next page. The results come back in
 * getBlackListSuccess or getBlackListFail, which check the refresh layout's state to decide
 * whether to add items or replace them, and which animation to close. page and canLoading are
 * shared by these callbacks.
 */
package com.bf.starling.activity.mine.setting

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.BlacklistAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.GetBlackListBean
import com.bf.starling.mvp.contract.BlacklistContract
import com.bf.starling.mvp.presenter.BlacklistPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 黑名单
 */
class BlacklistActivity : BaseMvpActivity<BlacklistPresenter>(), BlacklistContract.View,OnRefreshListener, OnLoadMoreListener{
    private lateinit var mAdapter: BlacklistAdapter
    /**
     * Number of the last requested page, starting at 1; lode resets it and a failed load-more
     * rolls it back.
     */
    private var page = 1
    /**
     * Cleared when a response brings no items; while false, load-more shows the no-more-data
     * footer instead of sending a request.
     */
    private var canLoading = true
    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // The presenter must be attached before lode runs, because lode calls it directly.
        mPresenter = BlacklistPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = BlacklistAdapter()
        // Passes the tapped entry's userId as "id", plus type 1, to the profile screen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mActivity, PersonalInformationActivity::class.java)
                .putExtra("id",mAdapter.data[position].userId).putExtra("type",1))
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onClick() {

    }
    override fun getBlackListSuccess(bean: BaseArrayBean<GetBlackListBean>?) {
        // A null or empty page ends paging; for example, a second page with 0 items stops any
        // further requests.
        if (bean==null||bean.data==null||bean.data.size==0){
            canLoading=false
        }
        // The layout state shows which request this answers: Loading means load-more, so items are
        // added to the end; otherwise the whole list is replaced.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // The empty view is set only when the adapter holds no items after the update.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getBlackListFail() {
        // Undoes the increment from onLoadMore, so the same page is asked for again next time.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    fun lode(){
        page = 1
        canLoading = true
        // Clears an earlier no-more-data footer so load-more works again after a refresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: MutableMap<String, String> = hashMapOf()
        map["pageNo"] = page.toString()
        // The request body is JSON holding pageNo and pageSize, both as strings.
        map["pageSize"] = "12"
        val s = JsonUtils.toJson(map)
        mPresenter.getBlackList(s)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // For example, after page 1 this asks for page 2.
            page++
            val map: MutableMap<String, String> = hashMapOf()
            map["pageNo"] = page.toString()
            map["pageSize"] = "12"
            val s = JsonUtils.toJson(map)
            mPresenter.getBlackList(s)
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

    override fun getLayoutId(): Int {
        return  R.layout.activity_blacklist
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

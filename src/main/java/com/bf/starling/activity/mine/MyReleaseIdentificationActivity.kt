/*
 * Shows the user's appraisals with state "2" as a paged list, with pull-to-refresh and load-more.
 * initView sets up the refresh layout, creates and attaches the presenter, requests the first page
 * through lode, and then builds the adapter. Each request sends a JSON map of state, page number
 * and page size to the presenter. Replies arrive in getMyAppraisalSuccess or getMyAppraisalFail,
 * which check the refresh layout's current state to decide whether to append, replace or roll
 * back. The page and canLoading fields are shared between the request methods and these callbacks.
 */
package com.bf.starling.activity.mine

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.MyReleaseIdentificationAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.mvp.contract.MyReleaseIdentificationContract
import com.bf.starling.mvp.presenter.MyReleaseIdentificationPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_release.*

import java.util.HashMap

class MyReleaseIdentificationActivity() : BaseMvpActivity<MyReleaseIdentificationPresenter>(), MyReleaseIdentificationContract.View, OnRefreshListener, OnLoadMoreListener {

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter  = MyReleaseIdentificationPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = MyReleaseIdentificationAdapter()
        // Only items whose appraisalState is 1 open the detail screen, which receives appraisalId
        // as "id"; tapping any other item does nothing.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mAdapter!!.data.get(position).appraisalState == 1){
                startActivity(Intent(mActivity,MyIdentificationDetailActivity::class.java).putExtra("id",mAdapter!!.data.get(position).appraisalId))
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_release
    }

    override fun onClick() {
    }

    override fun getMyAppraisalSuccess(bean: BaseArrayBean<GetMyAppraisalBean>?) {
        // A null or empty page turns off paging, so the next onLoadMore shows the no-more-data
        // footer instead of sending a request.
        if (bean == null || bean.getData() == null || bean.getData().size == 0) {
            canLoading = false
        }
        // The Loading state means this reply answers onLoadMore, so its items are added to the end
        // of the list. Any other state means a first load or a refresh, so the reply replaces the
        // whole list.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty view is set only when the list holds no items after the update.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getMyAppraisalFail() {
        // A failed load-more rolls page back so the same page is asked for again. For example, if
        // page 3 fails, page returns to 2 and the next onLoadMore requests 3 again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    private var page = 1
    private var canLoading = true
    private var mAdapter : MyReleaseIdentificationAdapter? = null
    /**
     * Starts over from page 1, turns paging back on and clears the no-more-data footer before
     * requesting the first 10 items.
     */
    fun lode(){
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String,String>()
        map["appraisalState"] = "2"
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        val json = JsonUtils.toJson(map)
        mPresenter.getMyAppraisal(json)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // The page number is raised before the request and lowered again in getMyAppraisalFail
            // if the request fails.
            page++
            val map = HashMap<String,String>()
            map["appraisalState"] = "2"
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            var bean = JsonUtils.toJson(map)
            mPresenter.getMyAppraisal(bean)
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

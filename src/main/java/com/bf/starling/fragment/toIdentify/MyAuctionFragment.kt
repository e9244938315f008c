/*
 * Shows one tab of auction records as a paged list with pull-to-refresh and load-more. initView
 * reads the tab index from the arguments, wires the refresh layout and presenter, and asks for
 * page 1. The presenter answers through myAuctionSuccess or myAuctionFail. The refresh layout's
 * state at that moment decides whether rows are appended or replace the list, and page and
 * canLoading are kept in step so a failed page is retried and an empty page ends paging.
 */
package com.bf.starling.fragment.toIdentify

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity
import com.bf.starling.adapter.MyAuctionAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.MyAuctionContract
import com.bf.starling.mvp.presenter.MyAuctionPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_to_identify.*

class MyAuctionFragment : BaseMvpFragment<MyAuctionPresenter>(), MyAuctionContract.View,
    OnRefreshListener, OnLoadMoreListener {
    private lateinit var mAdapter: MyAuctionAdapter
    // Tab index from the arguments; sent as the "type" request field and handed to the adapter and
    // the detail screen.
    private var position = 0
    // Page last requested: 1 after any reload, raised by each load-more and lowered again when
    // that load-more fails.
    private var page = 1
    // Cleared once a response has no rows, so later load-more gestures end with "no more data"
    // instead of asking again; lode sets it back to true.
    private var canLoading = true

    companion object {
        fun newInstance(position: Int): MyAuctionFragment {
            val bundle = Bundle()
            val fragment = MyAuctionFragment()
            fragment.arguments = bundle
            bundle.putInt("position", position)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        position = requireArguments().getInt("position")
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = MyAuctionPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = MyAuctionAdapter()
        mAdapter.type = position
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Inside this lambda, position is the tapped row index, so the tab index has to be read as
        // this.position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(mActivity, PostCollectionDetailActivity::class.java)
                    .putExtra("id", mAdapter.data[position].id)
                    .putExtra("type", this.position)
            )
        }
        recyclerView!!.adapter = mAdapter
    }

    override fun myAuctionSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {
        if (bean == null || bean.data == null || bean.data!!.size == 0) {
            canLoading = false
        }
        // Loading means this response answers onLoadMore, so its rows are appended; otherwise
        // (first load or refresh) they replace the list.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty-page layout is set only when the adapter holds no rows at all after this
        // update.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun myAuctionFail() {
        // Undoes the page++ from onLoadMore so the same page is asked for again; e.g. a request
        // for page 2 fails, page returns to 1, and the next load-more requests pageNo 2 again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    // Reloads the list starting from the first page
    fun lode() {
        page = 1
        canLoading = true
        // Clears the footer's no-more-data mark left by finishLoadMoreWithNoMoreData, so load-more
        // works again after a refresh.
        refreshLayout.resetNoMoreData()
        var map = HashMap<String, String>()
        map["type"] = position.toString()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        mPresenter.myAuction(JsonUtils.toJson(map))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // The page is raised before the request is built; myAuctionFail lowers it again if the
            // request fails.
            page++
            var map = HashMap<String, String>()
            map["type"] = position.toString()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            mPresenter.myAuction(JsonUtils.toJson(map))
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

    override fun onClick() {

    }

}

/*
 * Shows one group's records as a paged list, filtered by a type and by the tab position it was
 * created for. initView reads the arguments, wires pull-to-refresh and load-more, attaches the
 * presenter, asks for page 1 and installs the adapter. lode restarts paging at page 1 and is also
 * called on refresh and on every resume; onLoadMore asks for the next page. The presenter answers
 * through auctionRecordSuccess or auctionRecordFail. Those callbacks use the refresh layout's
 * current state to decide whether to append or replace rows, and they share page and canLoading
 * with the request methods.
 */
package com.bf.starling.fragment.sendRecordGroup

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.SendRecordDetailActivity
import com.bf.starling.adapter.SendRecordAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.SendRecordContract
import com.bf.starling.mvp.presenter.SendRecordPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SendRecordFragment : BaseMvpFragment<SendRecordPresenter>(),
    SendRecordContract.View, OnRefreshListener, OnLoadMoreListener {
    companion object {
        /**
         * Builds the fragment with its three arguments. initView reads them back under the same
         * keys, so any key renamed here must also be renamed there.
         */
        fun newInstance(position: Int, groupChatId: String, type: Int): SendRecordFragment {
            val args = Bundle()
            val fragment = SendRecordFragment()
            fragment.setArguments(args)
            args.putInt("position", position)
            args.putInt("type", type)
            args.putString("groupChatId", groupChatId)
            return fragment
        }
    }

    private lateinit var mAdapter: SendRecordAdapter
    private var position = 0
    private var type = 0
    /**
     * The 1-based page number sent as pageNo. lode resets it to 1, onLoadMore raises it and
     * auctionRecordFail lowers it again.
     */
    private var page = 1
    /**
     * Turns false once a response comes back null or empty. After that, the next load-more ends
     * with the no-more-data footer and sends no request, until lode sets it back to true.
     */
    private var canLoading = true
    private var groupChatId = ""

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        position = requireArguments().getInt("position")
        type = requireArguments().getInt("type", 0)
        // A string template is used here, so a missing argument becomes the text "null" rather
        // than a Kotlin null.
        groupChatId = "${requireArguments().getString("groupChatId")}"

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        mPresenter = SendRecordPresenter()
        mPresenter.attachView(this)

        lode()

        mAdapter = SendRecordAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Opens the detail screen with the id of the tapped record. The lambda's position is the
        // adapter row, not the tab position field.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mActivity, SendRecordDetailActivity::class.java)
                .putExtra("id",mAdapter.data[position].id))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun auctionRecordSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {

        // Example: page 3 comes back empty, so canLoading becomes false, and the next onLoadMore
        // shows no-more-data without requesting page 4.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }

        // A Loading state means this response answers onLoadMore, so its rows are appended. Any
        // other state means a first load, a refresh or a resume, so the list is replaced.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            mAdapter.addData(bean?.data ?: mutableListOf())
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }

        // The empty-page view is set only when no rows are left after the update.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }

    }

    override fun auctionRecordFail() {

        // Undoes the page++ from onLoadMore, so that retrying asks for the same page again.
        // Failures of page-1 requests leave page unchanged.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        lode()
    }

    /**
     * Used for the first load, for pull-to-refresh and for every onResume. It always starts again
     * from page 1 with 10 rows per page.
     */
    fun lode() {
        page = 1
        canLoading = true
        // Clears any earlier no-more-data footer, so load-more works again after a reset.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: HashMap<String, String> = HashMap()

        map["groupId"] = groupChatId
        map["type"] = type.toString()
        map["pageNo"] = page.toString()
        map["pageSize"] = 10.toString()
        // the tab position is sent as the record state filter
        map["state"] = position.toString()
        val requestBody = JsonUtils.toJson(map)
        mPresenter.auctionRecord(requestBody)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // The request body must match lode's fields apart from pageNo, so the appended pages use
        // the same filters.
        if (canLoading) {
            page++

            val map: HashMap<String, String> = HashMap()

            map["groupId"] = groupChatId
            map["type"] = type.toString()
            map["pageNo"] = page.toString()
            map["pageSize"] = 10.toString()
            map["state"] = position.toString()

            val requestBody = JsonUtils.toJson(map)

            mPresenter.auctionRecord(requestBody)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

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

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }


    override fun onClick() {
    }

    /**
     * Reloads the first page each time the fragment resumes, so records changed on the detail
     * screen show up after returning.
     */
    override fun onResume() {
        super.onResume()
        lode()
    }
}

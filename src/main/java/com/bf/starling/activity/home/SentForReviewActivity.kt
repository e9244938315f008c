/*
 * Shows a paged list of review-submission records for one group chat, requested through
 * SendRecordPresenter and shown by SentForReviewAdapter inside a SmartRefreshLayout. lode() starts
 * again from page 1, and onLoadMore asks for the next page while canLoading is true.
 * auctionRecordSuccess reads the refresh layout's current state to decide whether to append a page
 * or replace the list. Tapping a row opens its detail screen, and tapping the user area opens a
 * private chat. The toolbar's right button opens the audit records for the same group.
 */
package com.bf.starling.activity.home

import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.mine.SentForReviewDetailActivity
import com.bf.starling.adapter.SentForReviewAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.SendRecordContract
import com.bf.starling.mvp.presenter.SendRecordPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 送审记录
 */
class SentForReviewActivity : BaseMvpActivity<SendRecordPresenter?>(), SendRecordContract.View,
    OnRefreshListener, OnLoadMoreListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_sent_for_review
    }

    /** 适配器  */
    private var mAdapter: SentForReviewAdapter? = null

    /** 页数  */
    private var page = 1

    /** 可否加载更多  */
    private var canLoading = true
    /**
     * Group id from the launching intent, sent as groupId in every request and passed on to
     * AuditRecordsActivity.
     */
    private var groupChatId: String = ""
    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // The presenter must be created and attached before lode() at the end of this method,
        // which calls it through a non-null assertion.
        mPresenter = SendRecordPresenter()
        mPresenter!!.attachView(this)
        mAdapter = SentForReviewAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        mAdapter!!.addChildClickViewIds(R.id.linUser)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.linUser) {
                run {
                    // If the record's creator is the current user, a toast is shown and the lambda
                    // returns without opening a chat.
                    if (mAdapter!!.data[position].createUser == UserUtils.getUserId()) {
                        toast("自己不能跟自己聊天")
                        return@setOnItemChildClickListener
                    }
                    // The record's creator id, nickname and avatar are passed as the chat partner.
                    startActivity(
                        Intent(
                            mActivity, PrivateLetterDetailActivity::class.java
                        ).putExtra(
                            "receiveUserId",
                            mAdapter!!.data[position].createUser
                        ).putExtra(
                            "receiveNickName",
                            mAdapter!!.data[position].nickName
                        ).putExtra(
                            "receiveHeadImgUrl",
                            mAdapter!!.data[position].avatarUrl
                        )
                    )
                }
            }
        }
        //item点击
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    mActivity, SentForReviewDetailActivity::class.java
                ).putExtra(
                    "id",
                    mAdapter!!.data[position].id
                )
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter //设置适配器
        lode()
    }

    override fun onClick() {
        // Registers the toolbar callback so it opens the audit records with this screen's
        // groupChatId.
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(
                    Intent(mActivity, AuditRecordsActivity::class.java).putExtra(
                        "groupChatId",
                        groupChatId
                    )
                )
            }
        })
    }

    //拍卖记录回调
    override fun auctionRecordSuccess(baseArrayBean: BaseArrayBean<AuctionRecordBean>?) {
        // A null response, null data or an empty page clears canLoading, so the next pull-up ends
        // with no more data instead of sending a request.
        if (baseArrayBean == null || baseArrayBean.data == null || baseArrayBean.data!!.size == 0) {
            canLoading = false
        }
        // While a load-more is running, the page is appended. Any other state, including refresh
        // and the loads from initView or onResume, replaces the whole list.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            baseArrayBean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(baseArrayBean?.data)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // Checked after either branch, so the empty page appears whenever the list ends up with no
        // rows.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun auctionRecordFail() {
        // A failed load-more rolls the page counter back. For example, if page 3 fails, page
        // returns to 2, and the next pull-up asks for 3 again.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    /**
     * Resets paging and asks for page 1 with ten rows and state "0". resetNoMoreData re-enables
     * the load-more footer after an earlier finishLoadMoreWithNoMoreData.
     */
    fun lode() {
        page = 1
        canLoading = true
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: MutableMap<String, String?> = HashMap()
        map["groupId"] = groupChatId
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        map["state"] = "0"
        val s: String = JsonUtils.toJson(map)
        mPresenter!!.auctionRecord(s)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // The counter is raised before the request. After page 1 this asks for page 2, and
            // auctionRecordFail undoes the raise if the request fails.
            page++
            val map: MutableMap<String, String?> = HashMap()
            map["groupId"] = groupChatId
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            map["state"] = "0"
            val s: String = JsonUtils.toJson(map)
            mPresenter!!.auctionRecord(s)
        } else {
            // Nothing is requested. The footer only switches to its no-more-data state.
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
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every return to the screen. On first launch, page 1 is therefore
        // requested from both initView and here.
        lode()
    }
}

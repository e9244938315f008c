/*
 * Shows a paged list of groups with pull-to-refresh and load-more, and lets the user open a
 * group's chat, open search, or start creating a group. Two presenters are attached:
 * SocietyPresenter fetches list pages, and LeaderboardPresenter reports whether the user has
 * already joined a group, which decides what the toolbar's create button does. Requests start from
 * lode or onLoadMore. Both send a JSON body with pageNo and a pageSize of 10. Results arrive in
 * getGroupListSuccess or getGroupListFail, which read the refresh layout's state to decide whether
 * to append or replace, and these callbacks share page and canLoading.
 */
package com.bf.starling.fragment.leaderboard

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.home.society.TeamBuildingInstructionsActivity
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.adapter.SocietyAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.GetGroupListBean
import com.bf.starling.mvp.contract.LeaderboardContract
import com.bf.starling.mvp.contract.SocietyContract
import com.bf.starling.mvp.presenter.LeaderboardPresenter
import com.bf.starling.mvp.presenter.SocietyPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 *
 * @Description:     社团列表
 */
class SocietyActivity : BaseMvpActivity<SocietyPresenter>(), SocietyContract.View,
    LeaderboardContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * Current page number: lode resets it to 1, each load-more request raises it first, and a
     * failed load-more lowers it again.
     */
    private var page = 1
    /**
     * Turns false once a response has a null bean, null data or zero items, after which load-more
     * ends with no-more-data instead of sending a request.
     */
    private var canLoading = true
    private lateinit var mAdapter: SocietyAdapter
    /**
     * Holds 1 only when the server answered "1", otherwise 0; it starts at 0, so creating is
     * allowed until an answer arrives.
     */
    private var isJoinSociety: Int = 0
    private lateinit var leaderboardPresenter: LeaderboardPresenter

    override fun getLayoutId(): Int = R.layout.activity_society

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        //社团
        mPresenter = SocietyPresenter()
        mPresenter.attachView(this)

        leaderboardPresenter = LeaderboardPresenter()
        leaderboardPresenter.attachView(this)
        // The join check runs alongside the first list request, and its result only affects the
        // toolbar's create button.
        leaderboardPresenter.isJoinSociety()
        lode()

        mAdapter = SocietyAdapter()
        // Opens the chat for the tapped group, passing its id as a string and its groupName.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // 进入社团群聊
            startActivity(
                Intent(mContext, PrivateLetterDetailBlackActivity::class.java)
                    .putExtra("groupChatId", mAdapter.data[position].id.toString())
                    .putExtra("groupChatName", mAdapter.data[position].groupName)
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onClick() {
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                //创建
                if (isJoinSociety == 0) {
                    startActivity(
                        Intent(
                            mActivity,
                            TeamBuildingInstructionsActivity::class.java
                        )
                    )
                } else {
                    toast("已经添加社团，不能再次创建")
                }
            }
        })
        findViewById<MainToolbar>(R.id.toolbar).setOtherClickListener(object : MainToolbar.OtherClickListener {
            override fun otherClick() {
                //搜索
                startActivity(
                    Intent(
                        mActivity,
                        SearchActivity::class.java
                    ).putExtra("position", 3)
                )
            }
        })
    }

    override fun getGroupListSuccess(bean: BaseArrayBean<GetGroupListBean>?) {
        // Only the else branch acts: for example, if page 3 returns 0 items, canLoading becomes
        // false and the next pull-up shows no more data.
        if (null != bean && null != bean.data && bean.data!!.size != 0) {
        } else {
            canLoading = false
        }
        // A Loading state means this response answers a load-more, so items are appended.
        // Otherwise it is the first load or a refresh, and page 1 replaces whatever was shown.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // This runs after either path, so an empty first page or an empty list left by a refresh
        // shows the empty layout.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getGroupListFail() {
        // Undoing the increment makes the next load-more request the same page again. Both finish
        // calls then run whatever the state is.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    override fun isJoinSocietySuccess(bean: BaseObjectBean<String>?) {
        if (bean == null) return
        // The user counts as having joined only if the data is exactly the string "1".
        if ((bean.data != null) && bean.data == "1") {
            isJoinSociety = 1
        } else {
            isJoinSociety = 0
        }
    }

    /**
     * On failure, isJoinSociety keeps its previous value.
     */
    override fun isJoinSocietyFail() {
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

    /**
     * Resets paging and clears the layout's no-more-data flag, so that load-more works again after
     * a refresh.
     */
    fun lode() {
        page = 1
        canLoading = true
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()

        val map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        val json: String = JsonUtils.toJson(map)
        mPresenter.getGroupList(json)
    }

    /**
     * Builds the same body as lode but for the next page, so page always holds the last page
     * requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++

            val map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            val json: String = JsonUtils.toJson(map)
            mPresenter.getGroupList(json)

        } else {
            // No request is sent here, and page stays unchanged.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }
}

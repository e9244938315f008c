/*
 * Shows the join requests for one group chat as a paged list, with pull-to-refresh and load-more
 * handled by SmartRefreshLayout. initView attaches the presenter, wires the adapter and loads page
 * 1 through lode. Every request is a JSON body sent through the presenter, and the presenter
 * answers through the success and fail callbacks. After an agree, reject or clear-all action
 * succeeds, the list is reloaded from page 1. page and canLoading are shared between lode,
 * onLoadMore and the list callbacks, and they track paging.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.GroupShenQingAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.ApplyListBean
import com.bf.starling.mvp.contract.GroupShenQingContract
import com.bf.starling.mvp.presenter.GroupShenQingPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class GroupShenQingActivity : BaseMvpActivity<GroupShenQingPresenter>(), GroupShenQingContract.View,
    OnRefreshListener, OnLoadMoreListener {
    /**
     * page is the last page requested, and canLoading turns false once a response comes back
     * empty. positionNum is 0 after agree and 1 after reject, so the result callbacks can pick the
     * matching toast.
     */
    private lateinit var mAdapter: GroupShenQingAdapter
    private var page: Int = 1
    private var canLoading: Boolean = true
    private var groupChatId: String = ""
    private var positionNum: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_friend_request
    }

    override fun initView() {
        // The id read here is sent as groupId in the list request and in the clear request.
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // The presenter must be created and attached before lode() runs at the end of this method,
        // because lode calls mPresenter.
        mPresenter = GroupShenQingPresenter()
        mPresenter.attachView(this)
        mAdapter = GroupShenQingAdapter()
        // Only the view ids registered here trigger the child click listener below.
        mAdapter.addChildClickViewIds(R.id.agree, R.id.reject)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.agree -> {
                    // positionNum is recorded before the request is sent, so the success or fail
                    // toast matches the action. state is 1 for agree and 2 for reject, and the id
                    // of the clicked request goes with it.
                    positionNum = 0
                    val hashMap = HashMap<String, Any>()
                    hashMap["state"] = 1//1:同意 2是拒绝
                    hashMap["id"] = mAdapter.data[position].id
                    val bodyString = JsonUtils.toJson(hashMap)
                    mPresenter.applyOperation(bodyString)
                }
                R.id.reject -> {
                    positionNum = 1
                    val hashMap = HashMap<String, Any>()
                    hashMap["state"] = 2//1:同意 2是拒绝
                    hashMap["id"] = mAdapter.data[position].id
                    val bodyString = JsonUtils.toJson(hashMap)
                    mPresenter.applyOperation(bodyString)
                }
            }
        }
        // A tap elsewhere on the row opens the applicant's profile, passing the userId.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(mActivity, PersonalInformationActivity::class.java).putExtra(
                    "id", mAdapter.data[position].userId
                )
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        lode()
    }

    override fun onClick() {
        // The toolbar's right button clears all requests for this group.
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                val hashMap = HashMap<String, Any>()
                hashMap["groupId"] = groupChatId
                val bodyString = JsonUtils.toJson(hashMap)
                mPresenter.clearApply(bodyString)
            }
        })
    }

    /**
     * 入群申请列表
     */
    override fun applyListSuccess(bean: BaseArrayBean<ApplyListBean>?) {
        // A null or empty response stops further paging, and the next onLoadMore then shows the
        // no-more-data footer.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // A Loading state means this response answers a load-more, so its rows are appended. Any
        // other state replaces the whole list, as for the first load, a refresh or a reload after
        // an action.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty page appears only when no rows remain after the append or replace.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun applyListFail() {
        // A failed load-more rolls page back, so the retry asks for the same page again. For
        // example, if page 2 fails, page returns to 1 and the next load-more requests 2 again.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    /**
     * 同意/拒绝群申请
     */
    override fun applyOperationSuccess(bean: BaseObjectBean<*>?) {
        if (positionNum == 0) {
            toast("同意成功")
        } else {
            toast("拒绝成功")
        }
        // Reloading from page 1 refreshes the list after the request has been handled.
        lode()
    }

    override fun applyOperationFail() {
        if (positionNum == 0) {
            toast("同意失败")
        } else {
            toast("拒绝失败")
        }
    }

    /**
     * 清空申请列表
     */
    override fun clearApplySuccess(bean: BaseObjectBean<*>?) {
        toast("清空成功")
        lode()
    }

    override fun clearApplyFail() {
        toast("清空失败")
    }

    fun lode() {
        // Resets the paging state and the no-more-data flag, so a load-more blocked earlier works
        // again after a reload. pageNo and pageSize are sent as strings, 10 rows per page.
        page = 1
        canLoading = true
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val hashMap = HashMap<String, Any>()
        hashMap["groupId"] = groupChatId
        hashMap["pageNo"] = page.toString()
        hashMap["pageSize"] = "10"
        val bodyString = JsonUtils.toJson(hashMap)
        mPresenter.applyList(bodyString)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // page is raised before the request. After the first load page is 1, so this sends
            // pageNo "2".
            page++
            val hashMap = HashMap<String, Any>()
            hashMap["groupId"] = groupChatId
            hashMap["pageNo"] = page.toString()
            hashMap["pageSize"] = "10"
            val bodyString = JsonUtils.toJson(hashMap)
            mPresenter.applyList(bodyString)
        } else {
            // Ends the load-more at once and shows the no-more-data footer, without a request.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-to-refresh goes through the same reset path as the first load.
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
        // Sets a white status bar with dark icons, and keeps the content clear of the system bars.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

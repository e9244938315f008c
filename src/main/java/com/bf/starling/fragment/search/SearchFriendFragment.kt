/*
 * Shows friend search results for the query in the fragment's arguments as a pull-to-refresh list,
 * 15 rows a page. lode() starts over from page 1 and onLoadMore() asks for the next page. Both
 * send a JSON request through SearchFriendPresenter, which answers with searchFriendSuccess() or
 * searchFriendFail(). The fields page and canLoading are shared by these paths, and the refresh
 * layout's state when a reply arrives tells whether it answers a refresh or a load-more. An
 * EventBus ShowEvent with position 15 reruns the search.
 */
package com.bf.starling.fragment.search

import android.content.Intent
import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.FriendAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.mvp.contract.SearchFriendContract
import com.bf.starling.mvp.presenter.SearchFriendPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_to_identify.*

/**
 * 搜索 -> 好友
 */
class SearchFriendFragment : BaseMvpFragment<SearchFriendPresenter>(), SearchFriendContract.View, OnRefreshListener,
    OnLoadMoreListener {
    // Created in initView(); every later !! use needs initView() to have run first.
    private var mAdapter: FriendAdapter? = null

    private var position = 0
    // Page last requested: lode() sets it to 1, onLoadMore() raises it, and a failed load-more
    // lowers it again.
    private var page = 1
    // Turns false once a reply has no rows, so onLoadMore() stops requesting; lode() turns it back
    // on.
    private var canLoading = true
    private var parameter = ""
    override fun getLayoutId() = R.layout.fragment_to_identify
    override fun initView() {
        // Paired with the unregister in onDestroy(), so onShow() gets events while the fragment
        // exists.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()

        // These keys match the ones newInstance() writes.
        position = requireArguments().getInt("position")
        parameter = requireArguments().getString("parameter").toString()

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mPresenter = SearchFriendPresenter()
        mPresenter.attachView(this)

        // A click opens the profile screen with that row's userId and type 0; inside the lambda,
        // position is the clicked row index and not the field.
        mAdapter = FriendAdapter()
        // 点击之后显示用户详情
        mAdapter!!.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(mActivity, PersonalInformationActivity::class.java)
                    .putExtra("id", (mAdapter!!.data[position] as MyFriendListsBean).userId)
                    .putExtra("type", 0)
            )
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

        // This comes last because lode() uses both the presenter and the adapter.
        lode()
    }

    override fun searchFriendSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // A null or empty reply ends paging: if page 3 comes back empty, the next pull-up shows no
        // more data.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }

        // A Loading state means this reply answers onLoadMore(), so rows are appended; a first
        // load, a refresh or an event replaces the list.
        if (refreshLayout.state == RefreshState.Loading) { // 加载更多
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }

        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun searchFriendFail() {
        // Undoes the page++ from onLoadMore(), so the next pull-up asks for the same page; both
        // animations stop whichever request failed.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    override fun hideLoading() {

    }

    override fun onClick() {
    }

    override fun showLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun lode() {
        if (TextUtils.isEmpty(parameter)) {// 如果搜索内容为空,不执行请求
            // Clears old results and stops any running animation so a pull gesture does not hang
            // without a request.
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
            mAdapter!!.setNewInstance(null)
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishRefresh(true)
            return
        }
        // Restarting also clears the footer's no-more-data flag, so load-more works again after an
        // earlier end of results.
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString() // 第几页
        map["pageSize"] = "15" // 每页显示条目数量
        map["parameter"] = parameter
        val json = JsonUtils.toJson(map)
        mPresenter.searchFriend(json)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // After an empty reply no request is sent and the footer shows that there is no more data.
        if (canLoading) {
            if (TextUtils.isEmpty(parameter)) {// 如果搜索内容为空,不执行请求
                refreshLayout.finishLoadMore(true)
                refreshLayout.finishRefresh(true)
                return
            }
            // For example, after page 1 is shown this asks for page 2 with the same query.
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString() // 第几页
            map["pageSize"] = "15" // 每页显示条目数量
            map["parameter"] = parameter
            val json = JsonUtils.toJson(map)
            mPresenter.searchFriend(json)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event != null) {
            // Only position 15 reruns the search from page 1; other events are ignored.
            if(event.position == 15){
                lode()
            }
        }
    }

    companion object {
        fun newInstance(position: Int, parameter: String): SearchFriendFragment {
            val args = Bundle()
            args.putInt("position", position)
            args.putString("parameter", parameter)
            val fragment = SearchFriendFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

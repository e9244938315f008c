/*
 * Shows a paged list of topics that match a search text passed in the fragment arguments, and lets
 * a tapped topic open its chat room. initView wires the refresh layout, presenter and adapter,
 * then lode() requests page 1, and onLoadMore asks for later pages. The presenter answers through
 * searchTopicSuccess or searchTopicFail, which append or replace rows depending on whether the
 * refresh layout is in its Loading state. A tap stores the topic's id, title and cover in fields
 * and asks the presenter whether the topic is open. Only a true answer leads to a
 * RongChatRoomClient join and then to LivingChatRoomMsgActivity. EventBus registration in initView
 * is undone in onDestroy.
 */
package com.bf.starling.fragment.search

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.home.LivingChatRoomMsgActivity
import com.bf.starling.adapter.TopicAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.TopicListBean
import com.bf.starling.mvp.contract.SearchTopicContract
import com.bf.starling.mvp.presenter.SearchTopicPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class SearchTopicFragment : BaseMvpFragment<SearchTopicPresenter?>(), SearchTopicContract.View, OnRefreshListener, OnLoadMoreListener {
    private var mAdapter: TopicAdapter? = null
    private var position = 0
    /**
     * One-based page number sent as pageNo: lode resets it to 1, onLoadMore increments it, and
     * searchTopicFail steps it back when a load-more request fails.
     */
    private var page = 1
    /**
     * Cleared when a response has no rows, so onLoadMore shows the no-more-data footer instead of
     * sending a request; lode sets it true again.
     */
    private var canLoading: Boolean = true
    override fun initView() {
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        position = requireArguments().getInt("position")
        parameter = requireArguments().getString("parameter").toString()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        mPresenter = SearchTopicPresenter()
        // The view must be attached before lode below calls into the presenter.
        mPresenter.attachView(this)
        mAdapter = TopicAdapter()
        // The lambda's position parameter shadows the field and indexes the adapter's current
        // data.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            chatroomId = (mAdapter!!.data[position] as TopicListBean).topicId.toString()
            chatroomName = (mAdapter!!.data[position] as TopicListBean).topicTitle
            chatroomUrl = (mAdapter!!.data[position] as TopicListBean).topicCover
            joinChatRoom()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        lode()
    }

    /**
     * These three hold the tapped topic across the asynchronous state check and chat room join, so
     * the callbacks know which room to join and open.
     */
    private var chatroomId = ""
    private var chatroomName = ""
    private var chatroomUrl = ""
    private fun joinChatRoom() {
        if (TextUtils.isEmpty(chatroomId)) {
            toast("加入失败")
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["id"] = chatroomId
        val s = JsonUtils.toJson(map)
        // The answer arrives asynchronously in getTopicStateSuccess or getTopicStateFail.
        mPresenter.getTopicState(s)
    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean == null || bean.data == null) {
            toast("加入失败")
            chatroomId = ""
            chatroomName = ""
            chatroomUrl = ""
            return
        }
        if (bean.data == true) {
            // Only a data value of true leads to a join; on error, RC_CHATROOM_NOT_EXIST is
            // matched by enum name to show the closed-topic message instead of the generic
            // failure.
            RongChatRoomClient.getInstance().joinExistChatRoom(chatroomId, -1, object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    startActivity(Intent(mActivity, LivingChatRoomMsgActivity::class.java)
                        .putExtra("chatroomId", chatroomId)
                        .putExtra("chatroomName", chatroomName)
                        .putExtra("chatroomUrl", chatroomUrl))
                    // The Intent extras already hold the strings, so resetting the fields does not
                    // change what the new screen receives.
                    chatroomId = ""
                    chatroomName = ""
                    chatroomUrl = ""
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                        toast("该话题聊天已关闭")
                    } else {
                        toast("加入失败")
                    }
                    chatroomId = ""
                    chatroomName = ""
                    chatroomUrl = ""
                }
            })
        } else {
            toast("该话题聊天已关闭")
        }
    }

    override fun getTopicStateFail() {
        toast("加入失败")
        chatroomId = ""
        chatroomName = ""
        chatroomUrl = ""
    }

    override fun searchTopicSuccess(bean: BaseArrayBean<TopicListBean>?) {
        // An empty or missing page ends paging: if page 3 returns no rows, canLoading becomes
        // false and the next pull only shows the no-more-data footer.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // Loading means this response answers onLoadMore, so its rows are appended; otherwise it
        // answers lode, and the list is replaced.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // Shows the empty layout when, after either branch, no rows are left.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun searchTopicFail() {
        // Rolls back the increment from onLoadMore: if page 2 fails, page returns to 1 and the
        // next pull asks for 2 again.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    private var parameter = ""
    fun lode() {
        // With no search text, no request is sent: the list is cleared, the empty page is shown
        // and any running indicator is stopped.
        if (TextUtils.isEmpty(parameter)) {
            mAdapter!!.setNewInstance(null)
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            return
        }
        page = 1
        canLoading = true
        // Re-enables loading more after finishLoadMoreWithNoMoreData had disabled it in an earlier
        // search.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: MutableMap<String, String> = HashMap()
        map["pageNo"] = page.toString()
        // Pages are fixed at 10 rows, the same size onLoadMore requests.
        map["pageSize"] = "10"
        map["name"] = parameter
        val s = JsonUtils.toJson(map)
        mPresenter.searchTopic(s)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            if (TextUtils.isEmpty(parameter)) {
                refreshLayout.finishLoadMore(true)
                refreshLayout!!.finishRefresh(true)
                return
            }
            page++;
            val map: MutableMap<String, String> = HashMap()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            map["name"] = parameter
            val s = JsonUtils.toJson(map)
            mPresenter.searchTopic(s)
        } else {
            // Tells the layout that paging has ended, which stops further load-more pulls until
            // resetNoMoreData is called in lode.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        // Only a ShowEvent whose position is 15 reloads the list from page 1.
        if (event != null && event!!.position == 15) {
            lode()
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showTip(tip: String) {
        toast(tip)
    }

    override fun onClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the two values under the keys "position" and "parameter", which initView reads
         * back with requireArguments.
         */
        fun newInstance(
            position: Int,
            parameter: String
        ): SearchTopicFragment {
            val bundle = Bundle()
            val dynamicFragment = SearchTopicFragment()
            dynamicFragment.arguments = bundle
            bundle.putInt("position", position)
            bundle.putString("parameter", parameter)
            return dynamicFragment
        }
    }
}

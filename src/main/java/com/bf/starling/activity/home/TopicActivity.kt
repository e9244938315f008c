/*
 * Shows a paged, pull-to-refresh list of topics and lets a tap on a topic enter that topic's chat
 * room. List requests go through the presenter as JSON maps holding the page number and a fixed
 * page size of 10. The responses come back through getTopicListSuccess and getTopicListFail, which
 * use the refresh layout's state to decide whether to append or replace. A tap copies the topic's
 * id, title and cover into three fields and asks the presenter whether the topic is open. Only on
 * a true answer does it join the RongCloud chat room and open the chat screen with those values.
 */
package com.bf.starling.activity.home

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.adapter.TopicAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.TopicListBean
import com.bf.starling.mvp.contract.TopicContract
import com.bf.starling.mvp.presenter.TopicPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient
import kotlinx.android.synthetic.main.activity_topic.*

class TopicActivity : BaseMvpActivity<TopicPresenter>(), TopicContract.View, OnRefreshListener, OnLoadMoreListener {
    private var mAdapter: TopicAdapter? = null
    // The 1-based page last requested: lode() resets it to 1, onLoadMore raises it, and a failed
    // load-more lowers it again.
    private var page: Int = 1
    // Turns false once a list response is null or empty, after which onLoadMore stops requesting
    // and shows the no-more-data footer.
    private var canLoading: Boolean = true
    // These three fields hold the tapped topic while its state check and chat room join are
    // pending; an empty chatroomId means no topic is selected.
    private var chatroomId: String = ""
    private var chatroomName: String = ""
    private var chatroomUrl: String = ""

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = TopicPresenter()
        mPresenter.attachView(this)
        // Requests page 1 on startup; the same reset path serves pull-to-refresh.
        lode()
        mAdapter = TopicAdapter()
        // Copies the tapped row into the selection fields before joining, because the asynchronous
        // callbacks read the fields rather than the row.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            chatroomId = mAdapter!!.data[position].topicId.toString()
            chatroomName = mAdapter!!.data[position].topicTitle
            chatroomUrl = mAdapter!!.data[position].topicCover
            joinChatRoom()
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        toolbar.setOtherClickListener(object : MainToolbar.OtherClickListener {
            override fun otherClick() {
                startActivity(Intent(mActivity, SearchActivity::class.java).putExtra("position", 2))
            }
        })
    }

    private fun joinChatRoom() {
        // Refuses to query with no selected topic id.
        if (TextUtils.isEmpty(chatroomId)) {
            toast("加入失败")
            return
        }
        val map = HashMap<String, String>()
        map["id"] = chatroomId
        val s = JsonUtils.toJson(map)
        // The answer arrives in getTopicStateSuccess or getTopicStateFail.
        mPresenter.getTopicState(s)
    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean>?) {
        // A missing response or missing flag counts as a failed join, and the selection is
        // cleared.
        if (bean == null || bean.data == null) {
            toast("加入失败")
            chatroomId = ""
            chatroomName = ""
            chatroomUrl = ""
            return
        }
        if (bean.data) {
            RongChatRoomClient.getInstance().joinExistChatRoom(chatroomId, -1, object : IRongCoreCallback.OperationCallback() {
                override fun onSuccess() {
                    // The extras copy the values before the fields are cleared below, so clearing
                    // does not affect the started screen.
                    startActivity(Intent(mActivity, LivingChatRoomMsgActivity::class.java)
                            .putExtra("chatroomId", chatroomId)
                            .putExtra("chatroomName", chatroomName)
                            .putExtra("chatroomUrl", chatroomUrl))
                    chatroomId = ""
                    chatroomName = ""
                    chatroomUrl = ""
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    // Matches the error code by enum name so that a closed room gets its own
                    // message, distinct from other join errors.
                    if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                        // 加入的聊天室不存在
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
            // A false flag means the topic's chat is closed; the selection is left as is until the
            // next tap overwrites it.
            toast("该话题聊天已关闭")
        }
    }

    override fun getTopicStateFail() {
        toast("加入失败")
        chatroomId = ""
        chatroomName = ""
        chatroomUrl = ""
    }

    override fun getTopicListSuccess(bean: BaseArrayBean<TopicListBean>?) {
        // An empty page disables further loading. For example, if page 3 returns 0 items, the next
        // pull shows the no-more-data footer without sending a request.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // The Loading state means this response answers onLoadMore, so the items are appended.
        // Otherwise the response is the initial load or a refresh, so the list is replaced.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // Shows the empty placeholder only when the whole list, not just this page, has no items.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getTopicListFail() {
        // Rolls back the increment from onLoadMore so the failed page is requested again. For
        // example, a load of page 3 that fails sets page back to 2, and the next pull asks for 3
        // again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    fun lode() {
        page = 1
        canLoading = true
        // Re-enables the load-more footer after finishLoadMoreWithNoMoreData has marked the list
        // complete.
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        val s = JsonUtils.toJson(map)
        mPresenter.getTopicList(s)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // Increments before the request; getTopicListFail undoes this if the request fails.
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            val s = JsonUtils.toJson(map)
            mPresenter.getTopicList(s)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()//完成加载并标记没有更多数据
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

    // Gives a white status bar with dark icons to match the white toolbar layout.
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic
    }
}

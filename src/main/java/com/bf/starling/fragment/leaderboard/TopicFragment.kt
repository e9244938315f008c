/*
 * Shows a paged list of topics and, when one is tapped, checks the topic's state with the server
 * before joining its RongCloud chat room and opening the room screen. Paging follows one pattern:
 * lode resets to page 1, onLoadMore advances, and getTopicListSuccess appends or replaces rows
 * depending on the refresh layout state. Joining runs in steps. A tap stores the topic's id, title
 * and cover in chatroomId, chatroomName and chatroomUrl, and joinChatRoom asks the presenter for
 * the topic state. getTopicStateSuccess then joins through RongChatRoomClient, and the join
 * callback starts LivingChatRoomMsgActivity. The three fields carry data across these asynchronous
 * steps, and the join callbacks and failure paths clear them.
 */
package com.bf.starling.fragment.leaderboard

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.LivingChatRoomMsgActivity
import com.bf.starling.adapter.TopicAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.TopicListBean
import com.bf.starling.mvp.contract.TopicContract
import com.bf.starling.mvp.presenter.TopicPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient
import kotlinx.android.synthetic.main.fragment_to_identify.*

class TopicFragment : BaseMvpFragment<TopicPresenter>(), TopicContract.View, OnRefreshListener, OnLoadMoreListener  {

    private var mAdapter:TopicAdapter? = null
    // Page number sent as pageNo; getTopicListFail takes it back after a failed load-more, so the
    // same page is asked for again.
    private var page = 1
    private var canLoading = true
    // An empty value means no topic is pending, and joinChatRoom refuses to start then.
    private var chatroomId = ""
    private var chatroomName = ""
    private var chatroomUrl = ""

    fun newInstance(): TopicFragment {
        val args = Bundle()
        val fragment = TopicFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView() {
        // 沉浸式状态栏设置
        ImmersionBar.with(this)
            .statusBarDarkFont(true) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
            .statusBarColor(R.color.white) //如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .fitsSystemWindows(true) //如果有导航栏要抬高，可直接调用fitsSystemWindows，则自动会消除到安全区域的顶部(顶部安全距离为一个工具栏高度，在xml中不显示)
            .init() //初始化，必须写
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = TopicPresenter()
        mPresenter!!.attachView(this)

        lode()

        mAdapter = TopicAdapter()
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            chatroomId = mAdapter!!.data[position].topicId.toString()
            chatroomName = mAdapter!!.data[position].topicTitle
            chatroomUrl = mAdapter!!.data[position].topicCover
            joinChatRoom()
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    // Sends the pending id to getTopicState as JSON with the single key id. The reply arrives in
    // getTopicStateSuccess or getTopicStateFail.
    private fun joinChatRoom() {
        if(TextUtils.isEmpty(chatroomId)){
            toast("加入失败")
            return
        }
        val map = hashMapOf<String, String>()
        map["id"] = chatroomId
        mPresenter!!.getTopicState(JsonUtils.toJson(map))
    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean>?) {
        // A null reply or null data counts as a join failure. Data true means the room is open and
        // is joined; false only shows the closed-topic toast.
        if(bean != null && bean.data != null){
            if(bean.data){
                RongChatRoomClient.getInstance().joinExistChatRoom(
                    chatroomId,
                    -1,
                    object : IRongCoreCallback.OperationCallback() {
                        // The extras are read before the fields are cleared; clearing first would
                        // start the room screen with empty values.
                        override fun onSuccess() {
                            startActivity(Intent(mActivity, LivingChatRoomMsgActivity::class.java)
                                .putExtra("chatroomId", chatroomId)
                                .putExtra("chatroomName", chatroomName)
                                .putExtra("chatroomUrl", chatroomUrl))
                            chatroomId = ""
                            chatroomName = ""
                            chatroomUrl = ""
                        }

                        override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                            // The error is matched by enum name, so a missing room gets the same
                            // closed-topic message as a false state, while any other error gets
                            // the generic failure toast.
                            if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                                toast("该话题聊天已关闭")
                            }else{
                                toast("加入失败")
                            }
                            chatroomId = ""
                            chatroomName = ""
                            chatroomUrl = ""
                        }
                    })
            }else{
                toast("该话题聊天已关闭")
            }
        }else{
            toast("加入失败")
            chatroomId = ""
            chatroomName = ""
            chatroomUrl = ""
        }
    }

    override fun getTopicStateFail() {
        // When the state request itself fails, the pending topic is dropped so a later tap starts
        // clean.
        toast("加入失败")
        chatroomId = ""
        chatroomName = ""
        chatroomUrl = ""
    }

    override fun getTopicListSuccess(bean: BaseArrayBean<TopicListBean>?) {
        // An empty or null page stops further load-more requests until lode resets canLoading.
        if(bean == null || bean.data == null || bean.data!!.size == 0) canLoading = false

        // Loading means this reply belongs to onLoadMore and is appended; any other state replaces
        // the list, and a null data replaces it with nothing.
        if(refreshLayout.state == RefreshState.Loading){
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        }else{
            mAdapter!!.setNewInstance(bean?.data)
            if(refreshLayout.state == RefreshState.Refreshing){
                refreshLayout.finishRefresh(true)
            }
        }

        if(mAdapter!!.data.size <= 0){
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getTopicListFail() {
        // A failed refresh leaves page at 1; only a failed load-more is rolled back.
        if(refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    // Used for both the first load and pull-to-refresh. It resets paging state and the footer
    // before asking for page 1 of 10.
    fun lode(){
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()

        val map = hashMapOf<String, String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        mPresenter!!.getTopicList(JsonUtils.toJson(map))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once canLoading is false, no request is sent and the footer is switched to no-more-data
        // instead.
        if(canLoading){
            page ++
            val map = hashMapOf<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            mPresenter!!.getTopicList(JsonUtils.toJson(map))
        } else{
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

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun onClick() {
    }
}

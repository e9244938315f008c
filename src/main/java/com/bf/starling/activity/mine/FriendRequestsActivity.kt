/*
 * Shows a paged list of incoming friend requests, lets the user accept a request or clear them
 * all, and after an acceptance sends a fixed chat message to the new friend. lode() and
 * onLoadMore() ask FriendRequestsPresenter for pages of 12 rows, and getNewFriendSuccess reads the
 * refresh layout's state to decide whether to append or replace rows. Tapping agree records the
 * requester's user id and submits the request id. When the acceptance succeeds, a
 * PrivateLetterDetailPresenter is created for that user to send the message. The activity is also
 * that presenter's view, which is why it implements PrivateLetterDetailContract.View.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.FriendRequestsAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.GetGroupByUserBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.bean.mine.GetNewFriendBean
import com.bf.starling.mvp.contract.FriendRequestsContract
import com.bf.starling.mvp.contract.PrivateLetterDetailContract
import com.bf.starling.mvp.presenter.FriendRequestsPresenter
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.rong.PrivateChatMsgBean
import com.bf.starling.utils.JsonUtils.toJson
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_friend_request.*
import java.util.HashMap

/**
 * 好友请求
 */
class FriendRequestsActivity : BaseMvpActivity<FriendRequestsPresenter>(), FriendRequestsContract.View
        , PrivateLetterDetailContract.View, OnRefreshListener, OnLoadMoreListener {
    private lateinit var mAdapter: FriendRequestsAdapter
    // Current 1-based page: lode() resets it, onLoadMore() increments it and getNewFriendFail()
    // steps it back after a failed load-more.
    private var page = 1
    // Cleared when a response has no rows, so the next onLoadMore() shows the no-more-data footer
    // instead of requesting.
    private var canLoading = true
    // Holds the requester's user id, not the request id; a value of 0 means no message is waiting
    // to be sent.
    private var applyId = 0
    private var applyName = ""
    private var privateLetterDetailPresenter: PrivateLetterDetailPresenter? = null
    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // The presenter must be attached before lode(), because lode() calls
        // mPresenter.getNewFriend.
        mPresenter = FriendRequestsPresenter()
        mPresenter.attachView(this)

        lode()

        mAdapter = FriendRequestsAdapter()
        mAdapter.addChildClickViewIds(R.id.agree)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.agree -> {
                    // Example: a row with userId 42 and applyId 7 sets this field to 42 and sends
                    // the body {"applyId":"7"}.
                    applyId = mAdapter.data[position].userId
                    applyName = mAdapter.data[position].nickName
                    val map = HashMap<String, String>()
                    map["applyId"] = mAdapter.data[position].applyId.toString()
                    val toJson = toJson(map)
                    mPresenter.agreeFriend(toJson)
                }
            }
        }

        // Tapping a row opens the requester's profile, passing the request id and type 1.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(mActivity,PersonalInformationActivity::class.java)
                    .putExtra("id",mAdapter.data[position].userId)
                    .putExtra("applyId",mAdapter.data[position].applyId)
                    .putExtra("type",1))
        }

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        // The toolbar's right button clears every request; the result arrives in emptySuccess or
        // emptyFail.
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                mPresenter.empty()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_friend_request
    }

    // A null or empty page stops further paging. A Loading state means this response answers
    // load-more, so its rows are appended; any other state replaces the list.
    override fun getNewFriendSuccess(bean: BaseArrayBean<GetNewFriendBean>?) {
        if (bean == null || bean.data.size == 0) {
            canLoading = false
        }
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty-page view is attached only when no rows remain after the update.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getNewFriendFail() {
        // Rolls the page back so the next load-more asks for the same page again; for example, a
        // failed page 3 leaves page at 2, and the retry requests 3.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    override fun agreeFriendSuccess(bean: BaseObjectBean<*>?) {
        toast("添加成功")
        // Reloads from page 1 so the accepted request is shown in its new state.
        lode()
        if (applyId > 0) {
            // A new presenter is bound to the requester's user id for each acceptance, and this
            // activity is attached as its view.
            privateLetterDetailPresenter = PrivateLetterDetailPresenter(applyId)
            privateLetterDetailPresenter!!.attachView(this)
            // Sends the fixed acceptance text to the new friend, with every other argument zero or
            // empty.
            privateLetterDetailPresenter!!.sendMessage("我通过了你的朋友验证请求，现在我们可以开始聊天了", 0, 0, 0, 0,
                    "", "", "", "", "", 0, 0, "", 0, 0, "", 0, "", "",
                    "", 0, "", "", "", "", "", "", 0, 0, "")
            // The fields are reset so that a later success with no new tap sends no second
            // message.
            applyId = 0
            applyName = ""
        }
    }

    override fun agreeFriendFail() {
        toast("添加失败")
    }

    override fun emptySuccess(bean: BaseObjectBean<*>?) {
        toast("已清空")
        lode()
    }

    override fun emptyFail() {
        toast("清空失败")
    }

    override fun pushReadStateSuccess(bean: BaseObjectBean<*>?) {

    }

    override fun pushReadStateFail() {

    }

    // Resets paging to page 1, turns load-more back on and clears the no-more-data footer before
    // requesting, with a body such as {"pageNo":"1","pageSize":"12"}.
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString() + ""
        map["pageSize"] = "12"
        val json = toJson(map)
        mPresenter.getNewFriend(json)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString() + ""
            map["pageSize"] = "12"
            val json = toJson(map)
            mPresenter.getNewFriend(json)
        } else {
            // No request is made here; the footer switches to no-more-data.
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

    override fun onResume() {
        super.onResume()
        // Page 1 is reloaded on every resume, on top of the load that initView makes at first
        // start.
        lode()
    }

    // The PrivateLetterDetailContract callbacks below have empty bodies; this activity calls that
    // presenter's sendMessage only.
    override fun getRecordListSuccess(bean: BaseArrayBean<PrivateChatMsgBean?>?) {

    }

    override fun getRecordListFail() {

    }

    override fun addOneChat(bean: PrivateChatMsgBean?) {

    }

    override fun getGroupByUserSuccess(bean: BaseObjectBean<GetGroupByUserBean?>?) {

    }

    override fun getGroupByUserFail() {

    }

    override fun isBlackSuccess(bean: BaseObjectBean<Boolean?>?) {

    }

    override fun isBlackFail() {

    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean?>?) {

    }

    override fun getTopicStateFail() {

    }

    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean?>?) {

    }

    override fun bargainingFail() {

    }
}

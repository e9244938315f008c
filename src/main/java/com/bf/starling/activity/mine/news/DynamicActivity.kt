/*
 * Shows a paged list of one user's posts, with pull-to-refresh, load-more, delete,
 * copy-to-clipboard and a share popup. initView registers for EventBus, resolves the user id,
 * attaches a DynamicPresenter and requests page 1 through lode. The presenter answers through the
 * DynamicContract.View callbacks, which replace or append adapter rows depending on the refresh
 * layout's state. page and canLoading are shared by lode, onLoadMore and the list callbacks, while
 * position carries the tapped row from the delete click to deleteMyDynamicSuccess.
 * dispatchTouchEvent records the last touch point so both popups open near the finger.
 */
package com.bf.starling.activity.mine.news

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.adapter.DynamicAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.PostNewsBean
import com.bf.starling.mvp.contract.DynamicContract
import com.bf.starling.mvp.presenter.DynamicPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.DemoPopup2
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_dynamic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicActivity :
    BaseMvpActivity<DynamicPresenter>(),
    DynamicContract.View,
    OnRefreshListener, OnLoadMoreListener {

    private lateinit var mAdapter: DynamicAdapter
    /**
     * Zero means the intent carried no userId, in which case initView falls back to the logged-in
     * user's id.
     */
    private var userId: Int = 0
    /**
     * Popup anchor coordinates, refreshed on every touch by dispatchTouchEvent.
     */
    private var xZuoBiao = 0
    private var yZuoBiao = 0
    /**
     * One-based page number: lode resets it to 1, onLoadMore increments it, and a failed load-more
     * decrements it.
     */
    private var page: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun initView() {
        EventBus.getDefault().register(this)


        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        userId = intent.getIntExtra("userId", 0)
        if (userId == 0) {
            this.userId = UserUtils.getUserId()
        }
        // The presenter must be created and attached before lode, because lode calls mPresenter
        // directly.
        mPresenter = DynamicPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = DynamicAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.addChildClickViewIds(
            R.id.delete,
            R.id.content
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete -> {
                    // Remembers the row so deleteMyDynamicSuccess can remove it locally; a second
                    // tap before the reply overwrites it.
                    this.position = position

                    val map = HashMap<String, String>()
                    // The server is asked to delete by the post's id, sent as a JSON object with a
                    // single "id" key.
                    map["id"] = mAdapter.data[position].id.toString()
                    val toJson = JsonUtils.toJson(map)
                    mPresenter.deleteMyDynamic(toJson)
                }
            }
        }

        mAdapter.addChildLongClickViewIds(
            R.id.delete,
            R.id.content
        )
        mAdapter.setOnItemChildLongClickListener { adapter, view, i ->
            when (view.id) {
                // A long-press on the content opens popup type 1, and choosing "1" copies that
                // row's text to the clipboard.
                R.id.content -> {
                    var popupWindow2 = DemoPopup2(mActivity, 1)
                    popupWindow2.setDialogItemListener {
                        if (it == "1") {
                            val clipboardManager =
                                mContext!!.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            val clipData =
                                ClipData.newPlainText("Label", mAdapter.data[i].content)
                            clipboardManager.setPrimaryClip(clipData)
                            toast("已复制到剪贴板")
                        }
                    }
                    popupWindow2.showPopupWindow(xZuoBiao, yZuoBiao)
                }
            }
            // Returning true marks the long-press as handled.
            true
        }



        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, PostNewsActivity::class.java))
            }
        })
    }


    /**
     * 获取我的动态
     */

    override fun getUserDynamicListSuccess(bean: BaseArrayBean<PostNewsBean>?) {
        // A null or empty page means there is nothing more, so later onLoadMore calls show
        // no-more-data instead of requesting.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // The Loading state means this reply answers onLoadMore, so its rows are appended; any
        // other state means a page-1 reply from lode, which replaces the list.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty-page view is set only when the adapter ends up with no rows.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getUserDynamicListFail() {
        // Rolls back the increment so the next load-more retries the same page; for example, if
        // page 3 fails, page drops to 2 and the next load asks for 3 again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    /**
     * -1 means no delete is pending.
     */
    private var position = -1
    override fun deleteMyDynamicSuccess(bean: BaseObjectBean<*>?) {
        toast("删除成功")
        if (position != -1) {
            mAdapter.removeAt(position)
        }
        position = -1
    }

    override fun deleteMyDynamicFail() {
        toast("删除失败")
    }

    /**
     * Resets paging and the no-more-data footer, then requests page 1; initView, onRefresh and
     * onResume all start over through here.
     */
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        // Each page holds 6 posts, and onLoadMore uses the same size.
        map["pageSize"] = "6"
        map["userId"] = userId.toString()
        val toJson = JsonUtils.toJson(map)
        mPresenter.getUserDynamicList(toJson)
    }

    /**
     * Cleared when a page comes back empty and set again by lode.
     */
    private var canLoading: Boolean = true
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        if (canLoading) {
            // For example, with page at 1 this requests pageNo 2.
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "6"
            map["userId"] = userId.toString()
            val toJson = JsonUtils.toJson(map)
            mPresenter.getUserDynamicList(toJson)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        lode()
    }

    /**
     * Reloads page 1 each time the screen returns to the foreground, for example after
     * PostNewsActivity.
     */
    override fun onResume() {
        super.onResume()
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


    /**
     * Delivered on the main thread; acts only on events with position 31 and a non-empty message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event != null) {
            if (event.position == 31 && StringUtils.isNotEmpty(event.message)) {
                var popupWindow2 = DemoPopup2(mActivity, 0)
                popupWindow2.setDialogItemListener {
                    if (it == "2") {
                        // Choosing "2" opens the share screen: state 5 passes the message as
                        // videoUrl, any other state as imgUrl, and the state always goes along as
                        // type.
                        if (event.state == 5) {
                            startActivity(
                                Intent(mActivity, ShareFriendActivity::class.java)
                                    .putExtra("type", event.state)
                                    .putExtra("videoUrl", event.message)
                            )
                        } else {
                            startActivity(
                                Intent(mActivity, ShareFriendActivity::class.java)
                                    .putExtra("type", event.state)
                                    .putExtra("imgUrl", event.message)
                            )
                        }

                    }
                }
                popupWindow2.showPopupWindow(xZuoBiao, yZuoBiao)

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The test compares raw pixels with 70, but the offset subtracts 70dp converted to pixels;
        // at density 2, a touch at x 200 gives 200 − 140 = 60, and a touch at x 50 gives 0.
        if (ev.x.toInt() > 70) {
            xZuoBiao = ev.x.toInt() - CommonUtils.dp2px(mContext, 70)
        } else {
            xZuoBiao = 0
        }
        // Places the popup 25dp below the touch point.
        yZuoBiao = ev.y.toInt() + CommonUtils.dp2px(mContext, 25)
        // The coordinates are recorded before normal dispatch, so any click handler this touch
        // triggers already sees them.
        return super.dispatchTouchEvent(ev)
    }
}

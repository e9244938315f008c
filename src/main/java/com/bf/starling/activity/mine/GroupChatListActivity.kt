/*
 * Shows a paged, pull-to-refresh list in a RecyclerView backed by FriendAdapter; tapping a row or
 * the toolbar's right button only shows a toast. Refreshing goes through lode(), which restarts
 * paging, while load-more advances the page. Both paths build a pageNo/pageSize map of six items
 * per page and serialize it with toJson. The page and canLoading fields are the state these two
 * paths share.
 */
package com.bf.starling.activity.mine

import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.FriendAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.JsonUtils.toJson
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_group_chat_list.*
import java.util.HashMap

/**
 * des:群聊列表
 */
class GroupChatListActivity : BaseMvpActivity<TemplatePresenter>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Created in initView after lode() has run, so lode must not touch it.
     */
    private lateinit var mAdapter: FriendAdapter
    /**
     * Sent as pageNo; lode resets it to 1 and onLoadMore increments it, so one refresh followed by
     * two load-mores leaves it at 3.
     */
    private var page = 1
    /**
     * Gates onLoadMore: lode sets it back to true, and while it is false a load-more only marks
     * the footer as having no more data.
     */
    private var canLoading = true
    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // Safe before mAdapter is assigned because lode touches only the paging fields and
        // refreshLayout.
        lode()
        mAdapter = FriendAdapter()
        mAdapter.setOnItemClickListener { _, _, _ ->
            toast("群聊聊天界面")
        }

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                toast("群聊添加")
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_chat_list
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
     * Restarts paging for both initView and onRefresh, and resetNoMoreData clears any earlier
     * no-more-data state so load-more can fire again.
     */
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        // Yields the page as a decimal string, e.g. "1" after a reset.
        map["pageNo"] = page.toString() + ""
        map["pageSize"] = "6"
        val json = toJson(map)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // Incremented before the map is built, so the first load-more after a refresh asks for
            // pageNo "2".
            page++
            val map = HashMap<String, String>()
            map["pageNo"] = page.toString() + ""
            map["pageSize"] = "6"
            val json = toJson(map)
        } else {
            // Uses the listener's refreshLayout parameter, which shadows the synthetic view of the
            // same name.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

}

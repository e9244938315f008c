/*
 * Shows the user's collections in pages of ten, loaded through HistoryRecordPresenter, with
 * SmartRefreshLayout's pull-to-refresh and load-more starting each request. lode() restarts at
 * page 1 and onLoadMore asks for the next page. The presenter answers through
 * releaseCollectionSuccess or releaseCollectionFail, which add to or replace the adapter rows
 * depending on whether the layout is loading more or refreshing. Tapping a row opens
 * PostCollectionDetailActivity2. The viewBids button turns the row into PostCollectionFaBuBean
 * JSON, finishes this screen and posts the JSON over EventBus, while delete sends the row id to
 * the presenter and reloads on success.
 */
package com.bf.starling.activity.home

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.HistoryRecordAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.bean.mine.ReleaseCollectionBean
import com.bf.starling.mvp.contract.HistoryRecordContract
import com.bf.starling.mvp.presenter.HistoryRecordPresenter
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

class HistoryRecordActivity : BaseMvpActivity<HistoryRecordPresenter>(), HistoryRecordContract.View, OnRefreshListener,
    OnLoadMoreListener {
    private var mAdapter: HistoryRecordAdapter? = null
    /**
     * Read from the "position" extra and used only to pick the EventBus code when a row is sent: 0
     * gives 2, 1 gives 17, anything else gives 18.
     */
    private var positionNum = 0
    /**
     * Read from the "type" extra; 0 adds "type"="1" to every list request, and 1 also sets the
     * adapter's type to 1.
     */
    private var type = 0
    /**
     * Page of the latest request; onLoadMore raises it before asking, and releaseCollectionFail
     * lowers it again when a load-more fails.
     */
    private var page = 1
    /**
     * Cleared once a response has null or empty data; while false, onLoadMore sends nothing and
     * marks the layout as having no more data, until lode() sets it again.
     */
    private var canLoading = true
    override fun initView() {
        // Registered under "MyRelease" so the viewBids handler can remove that same key before
        // finishing.
        ActivityUtils.getInstance().addActivity("MyRelease", this)
        type = intent.getIntExtra("type", 0)
        positionNum = intent.getIntExtra("position", 0)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        mPresenter = HistoryRecordPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = HistoryRecordAdapter()
        if (type == 1) {
            mAdapter!!.type = 1
        }
        mAdapter!!.addChildClickViewIds(R.id.viewBids, R.id.delete)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.viewBids) {
                // A row with isSold == 1 is not sent; only a toast is shown.
                if (mAdapter!!.data[position].isSold == 1) {
                    toast("\u8be5\u85cf\u54c1\u5df2\u51fa\u552e\uff0c\u8bf7\u52ff\u91cd\u590d\u53d1\u9001")
                } else {
                    val bean = PostCollectionFaBuBean()
                    bean.hairCollectionUserId = mAdapter!!.data[position].hairCollectionUserId
                    bean.id = mAdapter!!.data[position].id
                    val list = ArrayList<PostCollectionFaBuBean.ListFileBean>()
                    val bean1 = PostCollectionFaBuBean.ListFileBean()
                    bean1.fileUrl = mAdapter!!.data[position].collectionPictureUrl
                    // The row's fileType is flipped for the posted bean: 1 becomes 0, and any
                    // other value becomes 1 (for example 2 becomes 1).
                    if (mAdapter!!.data[position].fileType == 1) {
                        bean1.fileType = 0
                    } else {
                        bean1.fileType = 1
                    }
                    bean1.fileDuration = 0L
                    list.add(bean1)
                    bean.listFile = list
                    bean.collectionName = mAdapter!!.data[position].collectionName
                    bean.collectionSize = mAdapter!!.data[position].collectionSize
                    bean.collectionYears = mAdapter!!.data[position].collectionYears
                    bean.phaseId = mAdapter!!.data[position].phaseId
                    bean.patternType = mAdapter!!.data[position].patternType
                    bean.collectionPrice = mAdapter!!.data[position].collectionPrice.toString()
                    bean.collectionDescribe = mAdapter!!.data[position].collectionDescribe
                    bean.collectionType = 0
                    // This replaces the id copied from the row above with the current user's id.
                    bean.hairCollectionUserId = UserUtils.getUserId()
                    val s: String = JsonUtils.toJson(bean)

                    ActivityUtils.getInstance().delActivity("MyRelease")
                    EventBus.getDefault().post(ShowEvent.getInstance("1", 23))
                    finish()
                    // The JSON is posted after finish(), with the event code chosen by
                    // positionNum.
                    when (positionNum) {
                        0 -> EventBus.getDefault().post(ShowEvent.getInstance(s, 2))
                        1 -> EventBus.getDefault().post(ShowEvent.getInstance(s, 17))
                        else -> EventBus.getDefault().post(ShowEvent.getInstance(s, 18))
                    }
                }
            } else if (view.id == R.id.delete) {
                // The delete request carries only the row id; on success the list reloads from
                // page 1.
                val map: MutableMap<String, Any?> = HashMap()
                map["id"] = mAdapter!!.data[position].id
                val s: String = JsonUtils.toJson(map)
                mPresenter.deleteCollection(s)
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mActivity, PostCollectionDetailActivity2::class.java)
            startActivity(intent.putExtra("id", mAdapter!!.data[position].id))
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onClick() {
    }

    override fun releaseCollectionSuccess(bean: BaseArrayBean<ReleaseCollectionBean>?) {
        // Any null or empty response stops further load-more, even when it answers a refresh.
        if (bean == null || bean.data == null || bean.data!!.isEmpty()) canLoading = false
        // While loading more, the page is added to the end, with null data treated as an empty
        // list; otherwise the whole list is replaced with bean?.data, which may be null.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            val data = bean?.data ?: ArrayList<ReleaseCollectionBean>()
            mAdapter!!.addData(data)
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }
        // The empty view is set only when the adapter has no rows after the merge.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun releaseCollectionFail() {
        //关闭刷新状态
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        // Both finish calls run whatever the state, so neither spinner stays visible after a
        // failure.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    override fun deleteCollectionSuccess(bean: BaseObjectBean<*>?) {
        toast("\u5220\u9664\u6210\u529f")
        // Reloading restarts paging at page 1 so the deleted row leaves the list.
        lode()
    }

    override fun deleteCollectionFail() {
        toast("\u5220\u9664\u5931\u8d25")
    }

    /**
     * Resets the page, canLoading and the layout's no-more-data flag, so a refresh after reaching
     * the end can load more again.
     */
    fun lode() {
        page = 1
        canLoading = true
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: MutableMap<String, Any> = HashMap()
        // Every value is sent as a string; pageSize is fixed at 10 and must match the one in
        // onLoadMore.
        map["pageNo"] = page.toString()
        map["pageSize"] = 10.toString()
        map["collectionType"] = 0.toString()
        if (type == 0) {
            map["type"] = "1"
        }

        mPresenter.releaseCollection(JsonUtils.toJson(map))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Sets a white status bar with dark icons and fits the content below it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Builds the same request as lode() but with the raised page number.
        if (canLoading) {
            page++
            val map: MutableMap<String, Any> = HashMap()
            map["pageNo"] = page.toString()
            map["pageSize"] = 10.toString()
            map["collectionType"] = 0.toString()
            if (type == 0) {
                map["type"] = "1"
            }
            mPresenter.releaseCollection(JsonUtils.toJson(map))
        } else {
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
        return R.layout.activity_history_record
    }
}

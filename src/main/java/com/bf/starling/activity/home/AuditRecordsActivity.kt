/*
 * Shows a paged list of audit records for one group, fetched through the presenter and shown in a
 * RecyclerView under a pull-to-refresh layout. initView reads the group id, wires the refresh and
 * load-more listeners, attaches the presenter and adapter, then calls lode for the first page.
 * Each request sends a JSON map of groupId, pageNo and a page size of 10, and the presenter
 * answers through examineRecordSuccess or examineRecordFail. The layout's state when the reply
 * arrives decides whether rows are appended or replace the list. page and canLoading are shared by
 * lode, onLoadMore and both callbacks.
 */
package com.bf.starling.activity.home

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.AuditRecordsDetailActivity
import com.bf.starling.adapter.AuditRecordsAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.AuditRecordsContract
import com.bf.starling.mvp.presenter.AuditRecordsPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

//审核记录
class AuditRecordsActivity : BaseMvpActivity<AuditRecordsPresenter>(), AuditRecordsContract.View, OnRefreshListener, OnLoadMoreListener {


    override fun getLayoutId() = R.layout.activity_audit_records
    private var mAdapter: AuditRecordsAdapter? = null
    private var page = 1;
    private var canLoading = true
    private var groupChatId: String = ""

    override fun onClick() {

    }

    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)){
            toast("数据出现未知错误，请退出重试")
        }
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener(this)
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnLoadMoreListener(this)
        // The presenter must be created and attached here, before lode on the last line of
        // initView calls mPresenter.
        mPresenter = AuditRecordsPresenter()
        mPresenter.attachView(this)
        mAdapter = AuditRecordsAdapter()
        (findViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mActivity)
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            var intent = Intent(mActivity, AuditRecordsDetailActivity::class.java)
            // Opens the detail screen for the tapped row, passing that row's id under the key
            // "id".
            startActivity(intent.putExtra("id", mAdapter!!.data[i].id))
        }
        (findViewById(R.id.recyclerView) as RecyclerView).adapter = mAdapter
        lode()
    }



    override fun examineRecordSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {
        // A null or empty reply marks the end of the data, so the next onLoadMore shows no more
        // data instead of sending a request.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // Loading means this reply answers onLoadMore, so its rows are appended. Any other state
        // means a first load or a refresh, so the list is replaced.
        if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout).state == RefreshState.Loading) {
            (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout).state == RefreshState.Refreshing) {
                (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh(true)
            }
        }
        // The empty page appears only when the adapter holds no rows after this reply.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun examineRecordFail() {
        // Undoes the increment made in onLoadMore so the next pull asks for the same page again.
        // For example, if page 3 fails, page drops back to 2, and the next pull requests 3 again.
        if ((findViewById(R.id.refreshLayout) as SmartRefreshLayout).state == RefreshState.Loading) page--
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore(true)
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh(true)
    }

    fun lode() {
        // A refresh always restarts at page 1 and re-enables paging, and resetNoMoreData clears
        // any earlier no-more-data footer.
        page = 1
        canLoading = true
        (findViewById(R.id.refreshLayout) as SmartRefreshLayout).resetNoMoreData()
        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        val s = JsonUtils.toJson(map)
        mPresenter.examineRecord(s)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // page is advanced before the request, so from page 1 this asks for pageNo 2.
            page++
            val map = HashMap<String, String>()
            map["groupId"] = groupChatId
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            val s = JsonUtils.toJson(map)
            mPresenter.examineRecord(s)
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

    override fun showTip(tip: String) {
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


}

/*
 * Shows a group's auction records as a paged list with pull-to-refresh and load-more. initView
 * reads the group id, wires the refresh layout and the adapter, and calls lode for page 1. lode
 * and onLoadMore send the group id, page number and a page size of 10 as JSON through the
 * presenter. The presenter answers with collAuctionRecordSuccess or collAuctionRecordFail. These
 * callbacks use the refresh layout's current state to decide whether to append or replace the
 * rows. page and canLoading carry the paging position between these calls.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.AuditRecordsDetailActivity
import com.bf.starling.adapter.AuctionRecordAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.AuctionRecordContract
import com.bf.starling.mvp.presenter.AuctionRecordPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 拍卖
 */
class AuctionRecordActivity : BaseMvpActivity<AuctionRecordPresenter>(), AuctionRecordContract.View,
    OnRefreshListener,OnLoadMoreListener {

    private lateinit var mAdapter : AuctionRecordAdapter
    /**
     * The next page number to request. lode resets it to 1, onLoadMore increments it, and a failed
     * load-more steps it back.
     */
    private var page: Int = 1
    /**
     * Turns false once a response has no rows. The next load-more then ends with no-more-data
     * instead of sending a request.
     */
    private var canLoading=true
    private var groupChatId="";
    override fun initView() {
        findViewById<MainToolbar>(R.id.toolbar).setMidTitle("拍卖记录")
        groupChatId=intent.getStringExtra("groupChatId").toString();
        // The toast is only a warning; the method carries on and still sends the first request.
        if (TextUtils.isEmpty(groupChatId)){
            toast("数据出现未知错误，请退出重试")
        }
        // The layout's sure button is not used on this screen, so it is hidden.
        findViewById<TextView>(R.id.sureButton).visibility=View.GONE
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        mPresenter=AuctionRecordPresenter();
        mPresenter.attachView(this)
        mAdapter= AuctionRecordAdapter()
        // A tapped row opens the detail screen with that row's id as the "id" extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mActivity,AuditRecordsDetailActivity::class.java).putExtra("id",mAdapter.data[position].id))
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        lode()
    }

    override fun onClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_collection
    }

    override fun showLoading() {
        showProgress();
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun collAuctionRecordSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {
        if (bean==null||bean.data==null||bean.data.size==0){
            canLoading=false;
        }
        // A Loading state means the response answers a load-more, so its rows are appended. Any
        // other state is the first load or a refresh, so the list is replaced.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state==RefreshState.Loading){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        }else{
            mAdapter.setNewInstance(bean?.data)
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state==RefreshState.Refreshing)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        }
        // The empty page is set only when no rows are shown after the update.
        if (mAdapter.data.size<=0){
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }

    }

    override fun collAuctionRecordFail() {
        // Undoes the increment made in onLoadMore, so the next load-more asks for the same page
        // again. Both finish calls end whichever indicator is running.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)

    }


    fun lode(){
        page=1;
        canLoading=true
        // Clears any earlier no-more-data mark, so load-more works again after a refresh.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        var map=HashMap<String,String>()
        map.put("groupId",groupChatId)
        map.put("pageNo",""+page)
        map.put("pageSize","10")
        var postData: String =JsonUtils.toJson(map)
        mPresenter!!.collAuctionRecord(postData)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, if page 3 comes back empty, canLoading is false. The next pull then only
        // shows no-more-data, and page stays at 3.
        if (canLoading){
            page++;
            var map=HashMap<String,String>()
            map.put("groupId",groupChatId)
            map.put("pageNo",""+page)
            map.put("pageSize","10")
            var postData: String =JsonUtils.toJson(map)
            mPresenter!!.collAuctionRecord(postData)
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status bar icons on a white status bar, with the content fitted below it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }



}

/*
 * Shows a paged list of records waiting for auction in one group chat, loaded through
 * SendRecordPresenter. initView registers with EventBus, reads groupChatId, sets up the refresh
 * and load-more listeners, and requests page 1 through lode. The auctionRecordSuccess and
 * auctionRecordFail callbacks end whichever refresh-layout gesture is active. The page and
 * canLoading fields are shared by lode, onLoadMore and those callbacks. A ShowEvent with position
 * 16 closes the page.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.CollectionToBeAuctionedAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.SendRecordContract
import com.bf.starling.mvp.presenter.SendRecordPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_collection_to_be_auctioned.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

//待拍卖列表
class CollectionToBeAuctionedActivity :BaseMvpActivity<SendRecordPresenter>(),SendRecordContract.View,OnRefreshListener,
    OnLoadMoreListener{
    private lateinit var mAdapter: CollectionToBeAuctionedAdapter
    /**
     * 1-based page number sent as pageNo. lode resets it, onLoadMore increments it, and a failed
     * load-more decrements it.
     */
    private var page = 1
    /**
     * Cleared when a response has null or empty data. While it is false, onLoadMore shows the
     * no-more-data footer instead of sending a request.
     */
    private var canLoading =true
    private var groupChatId=""
    override fun getLayoutId(): Int = R.layout.activity_collection_to_be_auctioned
    override fun onClick()
    {
        sureButton.setOnClickListener{
            startActivity(Intent(mActivity,SetTheRecordingTimeActivity::class.java).putExtra("groupChatId", groupChatId))

        }
    }
    override fun initView() {
        EventBus.getDefault().register(this)
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter= SendRecordPresenter()
        mPresenter.attachView(this)
        mAdapter= CollectionToBeAuctionedAdapter()
        recyclerView.layoutManager=LinearLayoutManager(mActivity)
        recyclerView.adapter=mAdapter
        lode()
    }
    /**
     * The refresh layout's state decides whether this result is appended or replaces the list.
     * Loading means the result answers a load-more, so it is appended. Any other state replaces
     * the list. For example, if page 2 returns 0 items, canLoading becomes false, nothing is
     * appended, and the next pull shows no more data.
     */
    override fun auctionRecordSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {
        if (bean==null||bean.data==null||bean.data.size==0)
        {
            canLoading=false
        }
        if(refreshLayout.state== RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        }else{
            mAdapter.setNewInstance(bean?.data)
            if(refreshLayout.state== RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // Checks the adapter's total contents after the update, not only this response, so an
        // empty load-more page never shows the empty view over existing items.
        if (mAdapter.data.size<=0)
        {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun auctionRecordFail() {
        // Rolls back the increment from onLoadMore, so a retry asks for the same page. If page 3
        // fails, page returns to 2 and the next load-more requests 3 again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }
    /**
     * Restarts paging from page 1. resetNoMoreData clears the end-of-list footer so load-more
     * works again after an earlier empty page.
     */
    fun lode(){
        page=1
        canLoading=true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        map["pageNo"] = page.toString();
        map["pageSize"]="10"
        map["state"]="2" //拍卖状态：2待拍卖
        val json = JsonUtils.toJson(map)
        mPresenter.auctionRecord(json)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Sends the same parameters as lode, except for the advanced pageNo.
        if(canLoading) {
            page++
            val map = HashMap<String, String>()
            map["groupId"] = groupChatId
            map["pageNo"] = page.toString();
            map["pageSize"]="10"
            map["state"]="2"
            val json = JsonUtils.toJson(map)
            mPresenter.auctionRecord(json)
        }else{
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
    // 订阅方法，用于关闭页面,在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event?.position ==16) {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so a destroyed activity stops receiving
        // ShowEvent.
        EventBus.getDefault().unregister(this)
    }
}

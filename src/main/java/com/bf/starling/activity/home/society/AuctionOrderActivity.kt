/*
 * Lets the user set the auction order of a group's collection items. initView reads the group chat
 * id and a JSON array of collection ids from the intent, then lode asks the presenter for matching
 * auction records. The presenter calls back getAuctionRecordSuccess or getAuctionRecordFail to
 * fill the list. Tapping an item's identificationResults view moves it up one place and rebuilds
 * idList. The confirm button returns idList as JSON under "idList" with result code 2001.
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
import com.bf.starling.mvp.contract.AuctionOrderContract
import com.bf.starling.mvp.presenter.AuctionOrderPresenter
import com.bf.starling.utils.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_select_collection.*

class AuctionOrderActivity : BaseMvpActivity<AuctionOrderPresenter>(), AuctionOrderContract.View {

    override fun getLayoutId(): Int = R.layout.activity_select_collection

    private var mAdapter: CollectionToBeAuctionedAdapter? = null
    private var page = 1
    private var canLoading = true
    private val idList = arrayListOf<String>()
    private var groupChatId = ""
    private var collectionId = ""
    private var collectionId2 = arrayListOf<String>()

    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId").toString()
        collectionId = intent.getStringExtra("collectionId").toString()
        val stringtype = object : TypeToken<ArrayList<String>>() {}.type
        // The collectionId extra must be a JSON array of strings, because it is parsed here before
        // the emptiness check below.
        collectionId2 = Gson().fromJson(collectionId, stringtype)
        // idList starts in the incoming order, so confirming without reordering returns the ids
        // unchanged.
        idList.addAll(collectionId2)
        if (TextUtils.isEmpty(groupChatId) || TextUtils.isEmpty(collectionId)) {
            toast("数据出现未知错误，请退出重试")
        }
        toolbar.setMidTitle("藏品拍卖顺序")
        // Both pull gestures are off, so the list comes from the single request in lode.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        mPresenter = AuctionOrderPresenter()
        mPresenter.attachView(this)
        mAdapter = CollectionToBeAuctionedAdapter()
        mAdapter!!.type = 2

        mAdapter!!.addChildClickViewIds(R.id.identificationResults)
        //点击监听
        mAdapter!!.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.identificationResults) {
                // This moves the tapped item up one place by moving its upper neighbour below it.
                // It does nothing for the first row. For [A,B,C], tapping C at 2 inserts B at 3 to
                // give [A,B,C,B], then removes index 1 to give [A,C,B].
                if (mAdapter!!.data.size > 1 && position > 0) {
                    val itemView = mAdapter!!.data[position - 1]

                    // The insert must come first, because removing first would shift the indices
                    // and send the neighbour to the wrong slot.
                    mAdapter!!.addData(position + 1, itemView)
                    mAdapter!!.removeAt(position - 1)
                    // idList is rebuilt from the adapter's current order, so it always matches
                    // what is on screen.
                    idList.clear()

                    for (i in 0 until mAdapter!!.data.size) {
                        (mAdapter!!.data[i] as AuctionRecordBean).id.toString().apply {
                            idList.add(this)
                        }
                    }
                }
            }
        }


        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

        lode()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onClick() {


        sureButton.setOnClickListener {
            if (idList.size > 0) {
                val intent = Intent()
                intent.putExtra("idList", JsonUtils.toJson(idList))
                setResult(2001, intent)
                finish()
            } else {
                toast("请选择藏品")
            }
        }


    }


    override fun getAuctionRecordSuccess(bean: BaseArrayBean<AuctionRecordBean>?) {
        // A null or empty response marks that there is nothing more to load.
        if (bean == null || bean.data == null || bean.data!!.size == 0) {
            canLoading = false
        }

        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            // Outside a load-more, the response replaces the whole list.
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout!!.state == RefreshState.Refreshing) {
                refreshLayout!!.finishRefresh(true)
            }
        }

        // The empty page is shown only when the list has no items after the update.
        if(mAdapter!!.data.size<=0){
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    // On failure, only the refresh indicators are stopped and the current list is kept.
    override fun getAuctionRecordFail() {
        refreshLayout.finishLoadMore(true)
        refreshLayout!!.finishRefresh(true)
    }

    // Resets the paging state and asks for the records of this group and collection set.
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = hashMapOf<String, Any>()

        map["groupId"] = groupChatId
        // The parsed list is sent instead of the raw string, so it is serialised as a JSON array.
        map["collectionId"] = collectionId2

        mPresenter.getAuctionRecord(JsonUtils.toJson(map))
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
}

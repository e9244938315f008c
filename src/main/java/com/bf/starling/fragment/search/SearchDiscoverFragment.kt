/*
 * Shows collection search results for a keyword in a two-column grid, with pull-to-refresh and
 * paged load-more, and lets the user bargain on or buy an item. initView wires up the list and the
 * presenter, then lode asks for page 1. The presenter answers through searchCollectSuccess or
 * searchCollectFail, and the refresh layout's current state decides whether the results replace
 * the list or are added to it. lode, onLoadMore and these callbacks share page and canLoading to
 * track paging. A bargain tap saves the item's details in the yiJia fields for bargainingSuccess
 * to read later, while a buy tap posts an order directly and opens ConfirmOrderActivity.
 */
package com.bf.starling.fragment.search

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.adapter.MainDiscoverAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.collect.FindCollectBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.mvp.contract.SearchDiscoverContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.SearchDiscoverPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.fragment_to_identify.*
import org.json.JSONException
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchDiscoverFragment : BaseMvpFragment<SearchDiscoverPresenter?>(), SearchDiscoverContract.View,
    OnRefreshListener, OnLoadMoreListener {
    private var position = 0
    private var page = 1
    /**
     * Set to false once a page comes back empty; onLoadMore then stops asking and shows the
     * no-more-data footer until lode sets it back to true.
     */
    private var canLoading = true
    private var parameter = ""
    /**
     * The yiJia fields copy the tapped item at the moment of the bargain request, because
     * bargainingSuccess runs after an async reply and needs them to fill the chat intent.
     */
    private var yiJiaCollectionId = 0
    private var yiJiaHairCollectionUserId = 0
    private var yiJiaReceiveUserId = 0
    private var yiJiaReceiveNickName = ""
    private var yiJiaReceiveHeadImgUrl = ""
    private var yiJiaBargainUrl = ""
    private var yiJiaBargainTitle = ""
    private var yiJiaBargainContent = ""
    private var yiJiaBargainMoney = ""
    lateinit var mAdapter: MainDiscoverAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun initView() {
        // Registration here is paired with the unregister in onDestroy; it lets onShow receive
        // events.
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        position = requireArguments().getInt("position")
        parameter = requireArguments().getString("parameter").toString()
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // The presenter must be created and attached before lode runs at the end of this method,
        // because lode sends the first request through it.
        mPresenter = SearchDiscoverPresenter()
        mPresenter.attachView(this)
        mAdapter = MainDiscoverAdapter()
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.dp_10), true
            )
        )
        // Only these two child views send taps to the child-click listener below; taps elsewhere
        // on a cell go to the item click listener.
        mAdapter!!.addChildClickViewIds(R.id.yiJia, R.id.liJiGouMai)
        mAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            when (view.id) {
                R.id.yiJia -> {
                    // The item's userId is saved both as the chat receiver and as the collection
                    // owner; bargainingSuccess compares the owner against the current user.
                    yiJiaReceiveUserId = mAdapter!!.data[i].userId
                    yiJiaReceiveNickName = mAdapter!!.data[i].nickName
                    yiJiaReceiveHeadImgUrl = mAdapter!!.data[i].avatarUrl
                    yiJiaCollectionId = mAdapter!!.data[i].id
                    yiJiaHairCollectionUserId = mAdapter!!.data[i].userId
                    yiJiaBargainUrl = mAdapter!!.data[i].fileUrl
                    yiJiaBargainTitle = mAdapter!!.data[i].collectionName
                    yiJiaBargainContent = mAdapter!!.data[i].collectionDescribe
                    yiJiaBargainMoney = mAdapter!!.data[i].collectionPrice
                    val map = HashMap<String, Any>()
                    // The bargain request body carries only the collection id, as a number here,
                    // while the buy request below sends it as a string.
                    map["collectionId"] = mAdapter!!.data[i].id
                    val s = JsonUtils.toJson(map)
                    mPresenter.bargaining(s)
                }
                R.id.liJiGouMai -> {
                    val map = HashMap<String, Any>()
                    map["collectionId"] = mAdapter!!.data[i].id.toString()
                    map["money"] = mAdapter!!.data[i].collectionPrice
                    val s = JsonUtils.toJson(map)
                    // The order is posted straight through OkHttpUtils rather than the presenter,
                    // so the result is handled in this callback.
                    OkHttpUtils.getInstance()
                        .post(AppConstants.SERVER_URL + "/api/Order/addOrder", s, object : StringCallback {
                            override fun onResponse(json: String) {
                                try {
                                    val obj = JSONObject(json)
                                    // A code of 0 means success: the raw data string is passed on
                                    // as collectionOrderBean, and any other code shows the
                                    // server's msg.
                                    if (obj.optInt("code") == 0) {
                                        val s2 = obj.optString("data")
                                        // Index i was captured at tap time, so the item fields are
                                        // read from the adapter's data when the response arrives.
                                        startActivity(Intent(mActivity, ConfirmOrderActivity::class.java).putExtra("collectionOrderBean", s2).putExtra("id", mAdapter!!.data[i].id).putExtra("tongZhi", 1).putExtra("receiveUserId", mAdapter!!.data[i].userId).putExtra("receiveNickName", mAdapter!!.data[i].nickName).putExtra("receiveHeadImgUrl", mAdapter!!.data[i].avatarUrl))
                                    } else {
                                        toast(obj.optString("msg"))
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    toast("数据出现未知错误，请退出重试")
                                }
                            }

                            // A network failure shows the same generic error as a JSON parse
                            // failure.
                            override fun onFailure() {
                                toast("数据出现未知错误，请退出重试")
                            }

                            override fun onStart() {}
                        })
                }
            }
        }
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val intent = Intent(mActivity, PostCollectionDetailActivity2::class.java)
            intent.putExtra("id", mAdapter!!.data[i].id)
            startActivity(intent)
        }
        recyclerView.adapter = mAdapter
        lode()
    }

    override fun onClick() {}
    override fun searchCollectSuccess(bean: BaseArrayBean<FindCollectBean>?) {
        // A null or empty page ends paging. For example, if page 2 returns 0 items, the next
        // onLoadMore calls finishLoadMoreWithNoMoreData.
        if (bean?.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // In the Loading state the results are a further page and are appended; otherwise they
        // come from lode and replace the whole list.
        if (refreshLayout.state === RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            val data: List<FindCollectBean> = bean?.data ?: ArrayList()
            mAdapter.addData(data)
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state === RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty view is set only when the list is still empty after the merge.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun searchCollectFail() {
        // onLoadMore already raised page before the request, so a failed load-more lowers it back
        // and the next attempt asks for the same page again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    /**
     * Null data shows a generic error. A false blackState means bargaining is blocked. A true
     * collectionState opens the price dialog; otherwise a waiting message is shown, chosen by
     * whether the current user owns the collection.
     */
    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean>?) {
        if (bean?.data != null) {
            if (bean.data.blackState) {
                if (bean.data.collectionState) {
                    // The price the dialog returns is passed as currentPrice, together with the
                    // item details saved when the bargain was tapped.
                    BargainDialog().setDialogItemListener { s ->
                        startActivity(Intent(mActivity, PrivateLetterDetailActivity::class.java).putExtra("receiveUserId", yiJiaReceiveUserId).putExtra("receiveNickName", yiJiaReceiveNickName).putExtra("receiveHeadImgUrl", yiJiaReceiveHeadImgUrl).putExtra("bargainEntry", 1).putExtra("collectionId", yiJiaCollectionId).putExtra("hairCollectionUserId", yiJiaHairCollectionUserId).putExtra("bargainUrl", yiJiaBargainUrl).putExtra("bargainTitle", yiJiaBargainTitle).putExtra("bargainContent", yiJiaBargainContent).putExtra("bargainMoney", yiJiaBargainMoney).putExtra("currentPrice", s))
                    }.show(childFragmentManager, javaClass.name)
                } else {
                    if (yiJiaHairCollectionUserId == UserUtils.getUserId()) {
                        toast("等待买家同意或回价")
                    } else {
                        toast("等待卖家同意或回价")
                    }
                }
            } else {
                toast("不能议价黑名单的好友")
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun bargainingFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Restarts the search from page 1. With an empty parameter no request is sent: the list is
     * cleared, the empty view is shown and any running refresh or load-more is finished.
     */
    fun lode() {
        if (TextUtils.isEmpty(parameter)) {
            mAdapter.setNewInstance(null)
            mAdapter.setEmptyView(R.layout.view_empty_page)
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishRefresh(true)
        } else {
            page = 1
            canLoading = true
            // Clears any earlier no-more-data state, so that load-more works again for the new
            // search.
            refreshLayout.resetNoMoreData()
            val map = HashMap<String, Any>()
            map["pageNo"] = page.toString()
            // The page size of 15 is fixed and the same in onLoadMore, so pageNo values line up
            // between the two.
            map["pageSize"] = "15"
            map["name"] = parameter
            val s = JsonUtils.toJson(map)
            mPresenter.searchCollect(s)
        }
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    /**
     * page is raised before the request, and searchCollectFail undoes that on failure. For
     * example, after page 1, a load-more sends pageNo 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            if (TextUtils.isEmpty(parameter)) {
                refreshLayout.finishLoadMore(true)
                refreshLayout.finishRefresh(true)
            } else {
                page++
                val map = HashMap<String, Any>()
                map["pageNo"] = page.toString()
                map["pageSize"] = "15"
                map["name"] = parameter
                val s = JsonUtils.toJson(map)
                mPresenter.searchCollect(s)
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * A pull-to-refresh simply restarts the search from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    /**
     * Delivery on the main thread is needed because lode touches the adapter and the refresh
     * layout. Only events whose position equals 15 trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event != null) {
            if (event.position == 15) {
                lode()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Builds the arguments bundle that initView reads back as position and parameter; the
         * bundle is filled after it is attached, which works because the fragment holds the same
         * Bundle object.
         */
        fun newInstance(position: Int, parameter: String): SearchDiscoverFragment {
            val bundle = Bundle()
            val fragment = SearchDiscoverFragment()
            fragment.arguments = bundle
            bundle.putInt("position", position)
            bundle.putString("parameter", parameter)
            return fragment
        }
    }
}

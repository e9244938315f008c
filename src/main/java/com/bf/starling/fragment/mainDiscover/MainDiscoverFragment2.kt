/*
 * Shows a paged two-column grid of collection items for one category and lets the user open an
 * item, open its poster's profile, start a bargain, or buy it directly. initView sets up the
 * refresh layout and creates and attaches the presenter, then requests page one through lode. The
 * page and canLoading fields are shared by lode, onLoadMore and the presenter callbacks, which
 * check the refresh layout's state to decide whether to append or replace rows. A bargain tap
 * copies the item's fields into the yiJia fields, and bargainingSuccess later reads them back to
 * open the chat screen.
 */
package com.bf.starling.fragment.mainDiscover

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.MainDiscoverAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.collect.FindCollectBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.mvp.contract.MainDiscoverContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.MainDiscoverPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_to_identify.*
import org.json.JSONException
import org.json.JSONObject

class MainDiscoverFragment2 : BaseMvpFragment<MainDiscoverPresenter>(), MainDiscoverContract.View,
    OnRefreshListener, OnLoadMoreListener {

    lateinit var mAdapter:MainDiscoverAdapter
    /**
     * Category value sent as "type" in every list request, read from the fragment arguments; it is
     * not an adapter index.
     */
    private var position = 0

    //议价
    private var yiJiaCollectionId = 0 //藏品id
    private var yiJiaHairCollectionUserId = 0 //藏品发布者id
    private var yiJiaReceiveUserId = 0 //议价接收方id
    /**
     * One-based page number; onLoadMore increments it before requesting, and findCollectFail
     * decrements it again if that request fails.
     */
    private var page = 1
    /**
     * Cleared when a response has a null or empty page, which stops further load-more requests;
     * lode sets it again.
     */
    private var canLoading = true
    private var yiJiaReceiveNickName = ""
    private var yiJiaReceiveHeadImgUrl = ""

    //议价传过去的参数
    private var yiJiaBargainUrl = ""
    private var yiJiaBargainTitle = ""
    private var yiJiaBargainContent = ""
    /**
     * The yiJiaBargain fields are copied from the tapped item so they can be passed to the chat
     * screen once the presenter answers.
     */
    private var yiJiaBargainMoney: String = ""
    override fun getLayoutId(): Int = R.layout.fragment_to_identify

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        // newInstance stores this key; requireArguments throws if the fragment was created without
        // arguments.
        position = requireArguments().getInt("position", 0)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // The presenter must be attached before lode runs, because lode calls findCollect on it.
        mPresenter = MainDiscoverPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = MainDiscoverAdapter()
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.dp_10),
                true
            )
        )
        // Child clicks only reach setOnItemChildClickListener for the view ids registered here.
        mAdapter.addChildClickViewIds(R.id.linUser, R.id.yiJia, R.id.liJiGouMai)
        // In this lambda, position is the adapter row index and hides the category field of the
        // same name.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.linUser -> {//用户
                    startActivity(
                        Intent(
                            mActivity,
                            PersonalInformationActivity::class.java
                        )
                            .putExtra("id", mAdapter.data[position].userId)
                            .putExtra("type", 0)
                    )
                }
                R.id.yiJia -> {//藏品议价
                    // Compares the poster's id with the logged-in user's id; the bargain request
                    // is only sent when they differ.
                    if (mAdapter.data[position].userId == UserUtils.getUserId()) {
                        toast("自己不能议价自己的藏品")
                        return@setOnItemChildClickListener
                    }
                    // The tapped row is stored in fields because the bargainingSuccess callback
                    // gets only the server reply, not the row; a later tap overwrites them.
                    yiJiaReceiveUserId = mAdapter.data[position].userId
                    yiJiaReceiveNickName = mAdapter.data[position].nickName
                    yiJiaReceiveHeadImgUrl = mAdapter.data[position].avatarUrl
                    yiJiaCollectionId = mAdapter.data[position].id
                    // Set from the same userId as the receiver, so the poster and the bargain
                    // receiver are the same person here.
                    yiJiaHairCollectionUserId = mAdapter.data[position].userId
                    yiJiaBargainUrl = mAdapter.data[position].fileUrl
                    yiJiaBargainTitle = mAdapter.data[position].collectionName
                    yiJiaBargainContent = mAdapter.data[position].collectionDescribe
                    yiJiaBargainMoney = mAdapter.data[position].collectionPrice
                    val mHashMap = HashMap<String, Any>()
                    mHashMap["collectionId"] = mAdapter.data[position].id
                    mPresenter.bargaining(JsonUtils.toJson(mHashMap))
                }
                R.id.liJiGouMai -> {
                    if (mAdapter.data[position].userId == UserUtils.getUserId()) {
                        toast("自己不能购买自己的藏品")
                        return@setOnItemChildClickListener
                    }
                    val mhashMap = HashMap<String, Any>()
                    // Unlike the bargain request, the order body sends the id as a string and the
                    // money as the item's collectionPrice.
                    mhashMap["collectionId"] = mAdapter.data[position].id.toString()
                    mhashMap["money"] = mAdapter.data[position].collectionPrice
                    OkHttpUtils.getInstance().post(
                        AppConstants.SERVER_URL + "/api/Order/addOrder",
                        JsonUtils.toJson(mhashMap),
                        object : StringCallback {
                            override fun onStart() {}
                            override fun onFailure() {
                                toast("数据出现未知错误，请退出重试")
                            }

                            override fun onResponse(json: String) {
                                try {
                                    val jsonObject = JSONObject(json)
                                    // A code of 0 counts as success, and the raw "data" string is
                                    // handed to the order screen unparsed; any other code shows
                                    // the server's "msg".
                                    if (jsonObject.optInt("code") == 0) {
                                        startActivity(
                                            Intent(
                                                mActivity,
                                                ConfirmOrderActivity::class.java
                                            )
                                                .putExtra(
                                                    "collectionOrderBean",
                                                    jsonObject.optString("data")
                                                ).putExtra("id", mAdapter.data[position].id)
                                                .putExtra("tongZhi", 1)
                                                .putExtra(
                                                    "receiveUserId",
                                                    mAdapter.data[position].userId
                                                )
                                                .putExtra(
                                                    "receiveNickName",
                                                    mAdapter.data[position].nickName
                                                )
                                                .putExtra(
                                                    "receiveHeadImgUrl",
                                                    mAdapter.data[position].avatarUrl
                                                )
                                        )
                                    } else {
                                        toast(jsonObject.optString("msg"))
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    // A reply that is not valid JSON shows the same generic error
                                    // message as a network failure.
                                    toast("数据出现未知错误，请退出重试")
                                }
                            }
                        })
                }
            }
        }
        // A plain row tap opens the detail screen and passes only the item id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    mActivity,
                    PostCollectionDetailActivity2::class.java
                )
                    .putExtra("id", mAdapter.data[position].id)
            )
        }
        recyclerView.adapter = mAdapter
    }

    /**
     * A null or empty page clears canLoading but is still applied. For example, if page 3 comes
     * back empty during load-more, nothing is appended, and the next onLoadMore call ends with
     * no-more-data.
     */
    override fun findCollectSuccess(bean: BaseArrayBean<FindCollectBean>?) {
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // The Loading state means this reply answers onLoadMore, so rows are appended. Any other
        // state means a first load or a refresh, so the list is replaced.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty view is set only when no rows are left after applying the reply.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun findCollectFail() {
        if (refreshLayout.state == RefreshState.Loading) {
            // Undoes the increment from onLoadMore. For example, if page 2 fails, page returns to
            // 1 and the next load-more asks for page 2 again.
            page--
        }
        // Both finish calls are made whatever the state, so neither spinner is left running after
        // a failure.
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean>?) {
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // The bargain is blocked when blackState is false.
        if (!bean.data.blackState) {
            toast("不能议价黑名单的好友")
            return
        }
        // When collectionState is true, the price dialog opens. Otherwise a bargain is already
        // pending, and the message depends on whether the current user posted the item.
        if (bean.data.collectionState) {
            BargainDialog()
                .setDialogItemListener(object : BargainDialog.Companion.DialogItemListener {
                    // currentPrice is the value confirmed in the dialog. All other extras come
                    // from the fields stored at tap time, with bargainEntry fixed at 1.
                    override fun determine(currentPrice: String) {
                        startActivity(
                            Intent(
                                mActivity,
                                PrivateLetterDetailActivity::class.java
                            )
                                .putExtra("receiveUserId", yiJiaReceiveUserId)
                                .putExtra("receiveNickName", yiJiaReceiveNickName)
                                .putExtra("receiveHeadImgUrl", yiJiaReceiveHeadImgUrl)
                                .putExtra("bargainEntry", 1)
                                .putExtra("collectionId", yiJiaCollectionId)
                                .putExtra("hairCollectionUserId", yiJiaHairCollectionUserId)
                                .putExtra("bargainUrl", yiJiaBargainUrl)
                                .putExtra("bargainTitle", yiJiaBargainTitle)
                                .putExtra("bargainContent", yiJiaBargainContent)
                                .putExtra("bargainMoney", yiJiaBargainMoney)
                                .putExtra("currentPrice", currentPrice)
                        )
                    }
                })
                .show(childFragmentManager, javaClass.name)
        } else {
            if (yiJiaHairCollectionUserId == UserUtils.getUserId()) {
                toast("等待买家同意或回价")
            } else {
                toast("等待卖家同意或回价")
            }
        }

    }

    override fun bargainingFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Starts over from page 1: it re-enables load-more, clears the layout's no-more-data flag and
     * requests 10 rows for this fragment's category. It runs both on first show and on
     * pull-to-refresh.
     */
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val mHashMap = HashMap<String, Any>()
        mHashMap["pageNo"] = page.toString()
        mHashMap["pageSize"] = "10"
        mHashMap["type"] = position.toString()
        mPresenter.findCollect(JsonUtils.toJson(mHashMap))
    }

    /**
     * When canLoading is false, no request is sent and the footer switches to its no-more-data
     * state instead.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++
            val mHashMap = HashMap<String, Any>()
            mHashMap["pageNo"] = page.toString()
            mHashMap["pageSize"] = "10"
            mHashMap["type"] = position.toString()
            mPresenter.findCollect(JsonUtils.toJson(mHashMap))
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

    override fun onClick() {

    }

    companion object {
        /**
         * The argument is put after the Bundle is attached, which still works because the fragment
         * holds the same Bundle object.
         */
        fun newInstance(position: Int): MainDiscoverFragment2 {
            val args = Bundle()
            val fragment = MainDiscoverFragment2()
            fragment.arguments = args
            args.putInt("position", position)
            return fragment
        }
    }
}

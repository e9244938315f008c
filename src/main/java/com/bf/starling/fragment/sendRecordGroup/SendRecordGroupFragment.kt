/*
 * Shows one group's preview list for a given time, in one unpaged request, and lets the user
 * switch a reminder on or off for each row. initView reads the arguments, turns on refresh only,
 * attaches the presenter and calls lode. lode sends auctionTime and groupId, and
 * auctionPreviewSuccess or auctionPreviewFail then updates the list and ends the refresh. Tapping
 * a row's tiXing view stores the row index in positionNum and sends auctionRemind. The remind
 * callbacks read that index to flip or report the row's previewState, so positionNum is state
 * shared between the tap and its asynchronous answer.
 */
package com.bf.starling.fragment.sendRecordGroup

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.SendRecordGroupAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionPreviewBean
import com.bf.starling.mvp.contract.SendRecordGroupContract
import com.bf.starling.mvp.presenter.SendRecordGroupPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SendRecordGroupFragment : BaseMvpFragment<SendRecordGroupPresenter>(),
    SendRecordGroupContract.View, OnRefreshListener {
    companion object {
        /**
         * groupChatId may be null here. initView and lode check it with TextUtils.isEmpty before
         * any request is made.
         */
        fun newInstance(position: Int, time: String, groupChatId: String?): SendRecordGroupFragment {
            val args = Bundle()
            val fragment = SendRecordGroupFragment()
            fragment.setArguments(args)
            args.putInt("position", position)
            args.putString("time", time)
            args.putString("groupChatId", groupChatId)
            return fragment
        }
    }

    private var groupChatId: String? = null
    private lateinit var mAdapter: SendRecordGroupAdapter
    private var position = 0
    private var page = 1
    private var canLoading = true
    private var time = ""
    /**
     * Index of the row whose reminder was last tapped, and -1 before any tap. auctionRemindSuccess
     * and auctionRemindFail index mAdapter.data with it.
     */
    private var positionNum = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        position = requireArguments().getInt("position")
        // Because of the template, a missing time argument is sent as the text "null".
        time = "${requireArguments().getString("time")}"
        groupChatId = requireArguments().getString("groupChatId")
        // An empty or missing group id only shows a toast here. lode then declines to send the
        // request.
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        // Load-more is turned off, so only refresh and the first load fetch data, and each fetch
        // replaces the whole list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        mPresenter = SendRecordGroupPresenter()
        mPresenter.attachView(this)

        lode()

        mAdapter = SendRecordGroupAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        mAdapter.addChildClickViewIds(R.id.tiXing)
        // Only clicks on views registered by addChildClickViewIds reach this listener, and the
        // when handles only tiXing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tiXing -> {
                    try {
                        positionNum = position
                        val map: HashMap<String, String> = HashMap()
                        // The reminder time comes from the first entry of the row's collList. An
                        // empty list, or a null groupChatId at the !! on the next line, throws
                        // before auctionRemind is called.
                        map["remindTime"] = mAdapter.data[position].collList[0].shootingTime
                        map["groupId"] = groupChatId!!

                        val requestBody = JsonUtils.toJson(map)

                        mPresenter.auctionRemind(requestBody)
                    } catch (e: Exception) {
                        Log.e(">>>>>>>>>>>", e.toString())
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * A null or empty response still goes through setNewInstance, so the list ends up empty and
     * the empty-page view is shown below.
     */
    override fun auctionPreviewSuccess(bean: BaseArrayBean<AuctionPreviewBean>?) {

        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // With load-more disabled in initView, refreshes and the first load take the else branch,
        // which replaces the list.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            }
        }

        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun auctionPreviewFail() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
    }

    override fun auctionRemindSuccess(bean: BaseObjectBean<*>?) {
        // previewState is treated as a toggle between 0 and 1. A success for a row at 0 means the
        // reminder was switched on, so the row is set to 1 and redrawn, and any other value is set
        // back to 0.
        if (mAdapter.data[positionNum].previewState == 0) {
            toast("设置提醒成功")
            mAdapter.data[positionNum].previewState = 1
            mAdapter.notifyItemChanged(positionNum)
        } else {
            toast("关闭提醒成功")
            mAdapter.data[positionNum].previewState = 0
            mAdapter.notifyItemChanged(positionNum)
        }
    }

    override fun auctionRemindFail() {
        // previewState has not changed on failure, so its current value tells which action failed:
        // 0 means switching on, any other value means switching off.
        if (mAdapter.data[positionNum].previewState == 0) {
            toast("设置提醒失败")
        } else {
            toast("关闭提醒失败")
        }

    }


    /**
     * page and canLoading are reset as in a paged list. The request itself carries no page fields
     * and asks for the whole list for time and groupChatId.
     */
    fun lode() {
        page = 1
        canLoading = true
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map: HashMap<String, String> = HashMap()
        // The request is skipped when there is no group id, after the reset above has already run.
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        map["auctionTime"] = time
        map["groupId"] = groupChatId ?: ""
        val requestBody = JsonUtils.toJson(map)

        mPresenter.auctionPreview(requestBody)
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
}

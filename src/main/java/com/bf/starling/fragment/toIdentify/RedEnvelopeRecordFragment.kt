/*
 * Shows either the received or the sent red-packet history, chosen by the tab index, as a header
 * with an avatar and a summed amount above a paged, refreshable list. initView stores the tab,
 * attaches the presenter and calls lode, which requests both the header and page 1 of the matching
 * list. redPacketRecordHeadSuccess fills the header, and receiveRecordSuccess fills or extends the
 * list. Load-more asks only for the next list page, never the header. page is raised on load-more
 * and rolled back on failure, and canLoading stops paging once a page comes back empty.
 */
package com.bf.starling.fragment.toIdentify

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.RedEnvelopeRecordAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.redPacket.ReceiveRecordBean
import com.bf.starling.bean.redPacket.RedPacketRecordHeadBean
import com.bf.starling.mvp.contract.RedEnvelopeRecordContract
import com.bf.starling.mvp.presenter.RedEnvelopeRecordPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_red_envelope_record.*

class RedEnvelopeRecordFragment : BaseMvpFragment<RedEnvelopeRecordPresenter>(),
    RedEnvelopeRecordContract.View, OnRefreshListener, OnLoadMoreListener {
    private lateinit var mAdapter: RedEnvelopeRecordAdapter
    // 0 selects the received history, and any other value the sent history; set from the arguments
    // in initView.
    private var position = 0
    private var page = 1
    private var canLoading = true

    companion object {
        fun newInstance(position: Int): RedEnvelopeRecordFragment {
            val bundle = Bundle()
            val fragment = RedEnvelopeRecordFragment()
            fragment.arguments = bundle
            bundle.putInt("position", position)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_envelope_record
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        position = requireArguments().getInt("position")
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = RedEnvelopeRecordPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = RedEnvelopeRecordAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = mAdapter
        // Tab 0 gets adapter type 0 and the "received in total" label; every other tab gets type 1
        // and the "sent in total" label.
        if (position == 0) {
            mAdapter.type = 0
            text.text = "共收到"
        } else {
            mAdapter.type = 1
            text.text = "共发出"
        }
    }

    override fun redPacketRecordHeadSuccess(bean: BaseObjectBean<RedPacketRecordHeadBean>?) {
        // A missing header body stops here with a toast, so the avatar and amount keep whatever
        // they showed before.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        ImageLoaderManager.loadSquareRoundImage(
            bean!!.data!!.avatarUrl,
            img,
            5
        )
        money.text = StringUtils.getTwoDecimal(bean.data!!.sumMoney)
    }

    override fun receiveRecordSuccess(bean: BaseObjectBean<ReceiveRecordBean>?) {
        // A null at any level, or an empty records list, counts as the end of the data, so
        // canLoading turns off.
        if (bean == null || bean.data == null || bean.data!!.records == null || bean.data!!.records!!.size == 0) {
            canLoading = false
        }
        // In the Loading state this response answers onLoadMore, so its records are appended;
        // otherwise (first load or refresh) they replace the list, and a running refresh is
        // closed.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.records?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data?.records)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun receiveRecordFail() {
        // Rolls back onLoadMore's page++ so the failed page is asked for again; e.g. page 3 fails,
        // page goes back to 2, and the next load-more requests pageNo 3.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    // Reloads the header and the record list starting from the first page
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        var map = HashMap<String, String>()
        map["pageNo"] = page.toString()
        // Twelve rows per page; onLoadMore sends the same size, so page numbers line up with the
        // rows already loaded.
        map["pageSize"] = "12"
        // The header type runs opposite to the tab index: tab 0 (received) asks for header type
        // "1", and other tabs ask for type "0".
        if (position == 0) {
            var headMap = HashMap<String, String>()
            headMap["type"] = "1"
            mPresenter.redPacketRecordHead(JsonUtils.toJson(headMap))
            mPresenter.receiveRecord(JsonUtils.toJson(map))
        } else {
            var headMap = HashMap<String, String>()
            headMap["type"] = "0"
            mPresenter.redPacketRecordHead(JsonUtils.toJson(headMap))
            mPresenter.sendRecord(JsonUtils.toJson(map))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++
            var map = HashMap<String, String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "12"
            // Only the list is requested on load-more, with the same tab split as lode:
            // receiveRecord for tab 0 and sendRecord otherwise.
            if (position == 0) {
                mPresenter.receiveRecord(JsonUtils.toJson(map))
            } else {
                mPresenter.sendRecord(JsonUtils.toJson(map))
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun redPacketRecordHeadFail() {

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

    override fun onClick() {

    }

}

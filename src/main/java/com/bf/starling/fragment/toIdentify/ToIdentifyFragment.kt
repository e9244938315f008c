/*
 * Shows a paged list of appraisal records filtered by an appraisalState taken from the fragment
 * arguments, with pull-to-refresh and load-more. initView wires the refresh layout, creates and
 * attaches the presenter, and requests page one through lode. The presenter answers through
 * getAppraisalListSuccess or getAppraisalListFail. The page counter and canLoading flag are shared
 * by lode, onLoadMore and these callbacks, and the refresh layout's state decides whether a
 * response is appended or replaces the list.
 */
package com.bf.starling.fragment.toIdentify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.MyIdentificationDetailActivity
import com.bf.starling.activity.mine.ToIdentifyDetailActivity
import com.bf.starling.adapter.ToIdentifyAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.mvp.contract.ToIdentifyContract
import com.bf.starling.mvp.presenter.ToIdentifyPresenter
import com.bf.starling.utils.JsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * A simple [Fragment] subclass.
 * Use the [ToIdentifyFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ToIdentifyFragment : BaseMvpFragment<ToIdentifyPresenter>(),ToIdentifyContract.View, OnRefreshListener,
    OnLoadMoreListener {
    /**
     * Sent as appraisalState with every request; read from the arguments in initView.
     */
    private var position = 0
    private lateinit var mAdapter: ToIdentifyAdapter
    private var page = 1
    /**
     * Cleared when a response has no rows and reset by lode; while false, onLoadMore sends no
     * request.
     */
    private var canLoading = true
    /**
     * Declared as an instance method, so it needs an existing fragment; it builds a new one
     * carrying the "position" argument that initView reads.
     */
    fun newInstance(position: Int): ToIdentifyFragment {
        val args = Bundle()
        args.putInt("position",position)
        val fragment = ToIdentifyFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()

        // requireArguments throws if the fragment has no arguments bundle, so instances must carry
        // one.
        position = requireArguments().getInt("position")

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        // The presenter is attached before lode runs, because lode calls mPresenter directly.
        mPresenter = ToIdentifyPresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = ToIdentifyAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(activity))
        mAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // State 0 opens ToIdentifyDetailActivity and any other state opens
                // MyIdentificationDetailActivity; both receive the row's appraisalId as "id".
                if (mAdapter.data[position].appraisalState == 0){
                    startActivity(Intent(this@ToIdentifyFragment.mActivity,ToIdentifyDetailActivity::class.java).putExtra("id", mAdapter.data[position].appraisalId))
                }else{
                    startActivity(Intent(this@ToIdentifyFragment.mActivity, MyIdentificationDetailActivity::class.java).putExtra("id", mAdapter.data[position].appraisalId))
                }

            }

        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun getAppraisalListSuccess(bean: BaseArrayBean<GetMyAppraisalBean>?) {
        // A null or empty page marks the end, so the next load-more shows the no-more-data footer
        // instead of requesting.
        if (bean == null || bean.data == null || bean.data.size == 0 ){
            canLoading = false
        }

        // The Loading state means this response answers onLoadMore, so rows are appended;
        // otherwise it is a first load or refresh and replaces the list.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading){
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            mAdapter.addData(bean?.data ?: mutableListOf())

        }else {
            mAdapter.setNewInstance(bean?.data)
            if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        }
        // The empty view is set only when the adapter holds no rows after the update.
        if (mAdapter.data.size <= 0){
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getAppraisalListFail() {
        // The failed request was a load-more, so the page++ from onLoadMore is undone; for
        // example, page 3 fails, page returns to 2, and the next load-more asks for 3 again.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Loading) page--
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        if (mAdapter.data.size <= 0){
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    /**
     * Restarts from page 1 and resets canLoading and the no-more-data footer, so load-more works
     * again after the end was reached.
     */
    fun lode(){
        page = 1
        canLoading = true
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        val map = HashMap<String,String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        map["appraisalState"] = position.toString()
        // The body is the JSON form of the three string fields, for example pageNo "1", pageSize
        // "10", appraisalState "0".
        val s = JsonUtils.toJson(map)
        mPresenter.getAppraisalList(s)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun onClick() {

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


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; getAppraisalListFail steps it back if the
        // request fails.
        if (canLoading){
            page++
            val map = HashMap<String,String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            map["appraisalState"] = position.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.getAppraisalList(s)
        }else{
            // Once the end is known, no request is sent.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    /**
     * Each resume reloads from page 1, so returning from a detail screen shows the current list.
     */
    override fun onResume() {
        super.onResume()
        lode()
    }
}

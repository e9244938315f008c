/*
 * Shows a paged "my bids" list in a RecyclerView with pull-to-refresh and load-more. initView
 * reads the position argument, hooks both refresh listeners and sets up the adapter, so it must
 * run before any refresh or load-more, because those read position. Refresh goes through lode,
 * which resets the shared page and canLoading state and builds the first page's JSON parameters.
 * Load-more moves page forward, or closes the footer once canLoading is false.
 */
package com.bf.starling.fragment.myBid

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.MyBidAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_to_identify.*

/**
 * 描述:我的竞拍
 */
class MyBidFragment : BaseMvpFragment<TemplatePresenter>(), OnRefreshListener,
    OnLoadMoreListener {
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
       hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }
    private  var  position=0

    companion object {
        /**
         * Put the returned fragment in place of the constructor so initView finds "position" in
         * its arguments.
         */
        fun newInstance(position: Int): MyBidFragment {
            val bundle = Bundle()
            val fragment = MyBidFragment()
            fragment.arguments = bundle
            bundle.putInt("position", position)
            return fragment
        }
    }
    private var mAdapter: MyBidAdapter? = null

    private var page = 1
    // When false, onLoadMore only marks the footer as having no more data; lode sets it back to
    // true.
    private var canLoading = true
    override fun getLayoutId(): Int =R.layout.fragment_to_identify

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
        // Throws if the fragment has no arguments; a missing key reads as 0.
        position = requireArguments().getInt("position")


        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mAdapter = MyBidAdapter()

        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter!!.addChildClickViewIds(R.id.zaiCiChuJia, R.id.quLianXi)
        // The lambda's position is the clicked item index, shadowing the field of the same name.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
             R.id.zaiCiChuJia ->{
               //再次出价

             }
                R.id.quLianXi ->{
                    //去联系

                }


            }

        }

        recyclerView.adapter = mAdapter


    }




    fun lode(){
        page=1
        canLoading = true
        // Re-enables the load-more footer after an earlier finishLoadMoreWithNoMoreData.
        refreshLayout.resetNoMoreData();
        val map=HashMap<String,String>()
        map.put("pageNo","$page")
        map.put("pageSize","10")
        map.put("position","$position")
        var  params= JsonUtils.toJson(map);
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // Incremented before the parameters are built, so the first load-more after a refresh
            // asks for pageNo 2.
            page++
            val map=HashMap<String,String>()
            map.put("pageNo","$page")
            map.put("pageSize","10")
            map.put("position","$position")
            var  params= JsonUtils.toJson(map);

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
       lode()
    }

    override fun onClick() {

    }

}

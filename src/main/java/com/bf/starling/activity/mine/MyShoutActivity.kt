/*
 * Shows a scrollable list of shout items with pull-to-refresh and load-more. It also has a toolbar
 * toggle that switches the adapter between mode 0 and mode 1. The toggle swaps the toolbar's right
 * icon for its right text and shows the bottom bar only in mode 1. Paging state lives in page and
 * canLoading, which a refresh resets and load-more advances. Each paging request is built as JSON
 * with pageNo and a fixed pageSize of 10.
 */
package com.bf.starling.activity.mine

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.MyShoutAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_shout.*

import java.util.HashMap

class MyShoutActivity: BaseMvpActivity<TemplatePresenter>(),
    OnRefreshListener, OnLoadMoreListener {
    override fun initView() {
        toolbar.setVisibleRightText(View.GONE)
        toolbar.setRightIconVisible(View.VISIBLE)
        toolbar.setRightClickListener(object  : MainToolbar.RightClickListener{
            override fun rightClick() {
                // Mode 0 shows the right icon and hides conBottom. Switching to 1 reverses both.
                // notifyDataSetChanged makes every visible row bind again with the new type.
                if (mAdapter!!.type == 0){
                    toolbar.setVisibleRightText(View.VISIBLE)
                    toolbar.setRightIconVisible(View.GONE)
                    conBottom.visibility = View.VISIBLE
                    mAdapter!!.type = 1
                    mAdapter!!.notifyDataSetChanged()
                }else{
                    toolbar.setVisibleRightText(View.GONE)
                    toolbar.setRightIconVisible(View.VISIBLE)
                    conBottom.visibility = View.GONE
                    mAdapter!!.type = 0
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mAdapter = MyShoutAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The agree view has to be registered as a child click view, or the child click listener
        // below never fires for it.
        mAdapter!!.addChildClickViewIds(R.id.agree)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.agree){
                toast("再次喊话")
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mAdapter!!.type
        }
        recyclerView.adapter = mAdapter
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
        mAdapter!!.addData("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_shout
    }

    override fun onClick() {
    }

    /**
     * The page number is 1-based and sent as pageNo. canLoading decides whether load-more asks for
     * the next page or reports that there is no more data.
     */
    private var page = 1
    private var canLoading = true
    private var mAdapter : MyShoutAdapter? = null
    fun lode(){
        page = 1
        canLoading = true
        // Clears a "no more data" state set earlier by load-more, so loading more works again
        // after a refresh.
        refreshLayout.resetNoMoreData()
        val map = HashMap<String,String>()
        map["pageNo"] = page.toString()
        map["pageSize"] = "10"
        val json = JsonUtils.toJson(map)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            // After a refresh page is 1, so the first load-more sends pageNo "2", the next "3",
            // and so on.
            page++
            val map = HashMap<String,String>()
            map["pageNo"] = page.toString()
            map["pageSize"] = "10"
            var bean = JsonUtils.toJson(map)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    /**
     * The presenter's loading callbacks use the base activity's progress display.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }
    /**
     * Makes the status bar white with dark icons. fitsSystemWindows keeps the layout from drawing
     * under the status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

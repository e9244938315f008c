/*
 * Shows a group's fund ledger: a balance header and a paged list of records, filtered by three
 * tabs (all, income, expense). lode resets paging and asks the presenter for both the first list
 * page and the balance. onLoadMore requests further pages with the same filter. The list and
 * balance results come back through the contract View callbacks. getCapitalListSuccess appends or
 * replaces items depending on the refresh layout's current state.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.TeamBuildingFundsAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.friend.GetCapitalBean
import com.bf.starling.bean.friend.GetCapitalListBean
import com.bf.starling.mvp.contract.TeamBuildingFundsContract
import com.bf.starling.mvp.presenter.TeamBuildingFundsPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_team_building_funds.*

class TeamBuildingFundsActivity : BaseMvpActivity<TeamBuildingFundsPresenter>(), TeamBuildingFundsContract.View, OnRefreshListener,
    OnLoadMoreListener {
    // Filled by getCapitalListSuccess: replaced on a first-page result, appended on a load-more
    // result.
    private var mAdapter: TeamBuildingFundsAdapter? = null

    /**
     * 群组id
     */
    private var groupChatId: String = ""

    /**
     * 类型 0全部 1收益 2支出
     */
    private var type = 0

    /**
     * 类型 0 仅查看（不显示提现）
     */
    private var typeNum = 0

    /**
     * 页数
     */
    private var page = 1

    // Cleared when a returned page is null or empty, so onLoadMore then ends with no-more-data
    // instead of requesting; lode sets it back to true.
    private var canLoading = true

    // Balance from the last successful getCapital call, passed as the "capital" extra to
    // DistributeActivity; stays 0.0 until that succeeds.
    private var capital = 0.0
    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId") ?: ""
        // Defaults to 0 when the extra is absent, which hides the withdraw button below.
        typeNum = intent.getIntExtra("type",0)


        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }


        if (typeNum==0){
            tiXian.visibility=View.GONE
        }


        // Start on the "all" tab, matching type's initial value 0.
        quanBu.isSelected=true
        huoQu.isSelected=false
        zhiChu.isSelected=false

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // The presenter must be attached before lode, because lode calls it directly.
        mPresenter = TeamBuildingFundsPresenter()
        mPresenter.attachView(this)

        lode()


        mAdapter = TeamBuildingFundsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

    }

    // Each tab click marks only its own button as selected, stores the matching type (0, 1 or 2)
    // and reloads from page 1 through lode.
    override fun onClick() {
        //提现
        tiXian.setOnClickListener {
            // Sends the current balance, which is 0.0 if getCapital has not yet succeeded.
            startActivity(
                Intent(mActivity, DistributeActivity::class.java).putExtra(
                    "groupChatId",
                    groupChatId
                ).putExtra("capital", capital)
            )
        }
        //全部
        quanBu.setOnClickListener {
            quanBu.isSelected=true
            huoQu.isSelected=false
            zhiChu.isSelected=false
            type=0
            lode()

        }
        //收益
        huoQu.setOnClickListener {
            quanBu.isSelected=false
            huoQu.isSelected=true
            zhiChu.isSelected=false
            type=1
            lode()

        }
        //支出
        zhiChu.setOnClickListener {
            quanBu.isSelected=false
            huoQu.isSelected=false
            zhiChu.isSelected=true
            type=2
            lode()

        }





    }


    // A Loading state means this is a load-more page, so its items are appended; any other state
    // replaces the list. An empty or missing page also turns off further load-more. For example, a
    // second page of 5 items is appended and canLoading stays true; a later empty page sets it to
    // false.
    override fun getCapitalListSuccess(bean: BaseArrayBean<GetCapitalListBean>?) {
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false;
        }
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // Shows the empty view only when the list holds no items after the update.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getCapitalListFail() {
        // Undoes onLoadMore's page++ so the next load-more asks for the same page number again.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }


    // Resets paging to page 1, re-enables load-more and clears the no-more-data footer, then
    // requests the first list page and the balance. Called on tab change, pull-to-refresh,
    // initView and every resume.
    fun lode() {

        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()


        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        map["pageNo"] = page.toString()
        // Page size of 12, the same as in onLoadMore.
        map["pageSize"] = "12"
        map["type"] = type.toString()

        val json = JsonUtils.toJson(map)
        mPresenter.getCapitalList(json)


        val map3 = HashMap<String, String>()
        map3["groupId"] = groupChatId
        val json3 = JsonUtils.toJson(map3)
        mPresenter.getCapital(json3)


    }

    // Builds the same request as lode with the current type but the next page number; after page 1
    // it sends pageNo "2".
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        if (canLoading) {
            page++
            val map = HashMap<String, String>()
            map["groupId"] = groupChatId
            map["pageNo"] = page.toString()
            map["pageSize"] = "12"
            map["type"] = type.toString()
            val json = JsonUtils.toJson(map)
            mPresenter.getCapitalList(json)

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        lode()
    }

    override fun getCapitalSuccess(bean: BaseObjectBean<GetCapitalBean>?) {

        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
        } else {
            capital = bean.data!!.capital
            // Both header amounts are formatted to two decimals by StringUtils.getTwoDecimal.
            money.text = StringUtils.getTwoDecimal(bean.data!!.capital)
            leiJiShouRu.text = "累计收入：" + StringUtils.getTwoDecimal(bean.data!!.historyCapital) + "元"
        }


    }

    override fun getCapitalFail() {
        toast("数据出现未知错误，请退出重试")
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

    override fun getLayoutId() = R.layout.activity_team_building_funds


    //沉浸式状态栏设置
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // The list and balance are requested again each time the screen returns to the foreground,
        // for example after DistributeActivity closes.
        lode()
    }


}

/*
 * Shows a paged list of certification records for review, fetched through a presenter and
 * displayed in a RecyclerView with pull-to-refresh and load-more. Each refresh and each resume
 * restarts at page 1 through lode(), while load-more raises page and asks for the next 20 items.
 * Results arrive in getCertificationListSuccess, which appends them during load-more and replaces
 * the list otherwise. The canLoading flag, cleared by an empty or missing page, stops further
 * load-more requests. Tapping a row opens VerifiedActivity2 with type 1 and that row's ids.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.login.VerifiedActivity2
import com.bf.starling.adapter.CertificationAuditAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.home.CertificationAuditBean
import com.bf.starling.mvp.contract.CertificationAuditContract
import com.bf.starling.mvp.presenter.CertificationAuditPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_certification_audit_activity.*

class CertificationAuditActivity : BaseMvpActivity<CertificationAuditPresenter>(),
    CertificationAuditContract.View, OnRefreshListener, OnLoadMoreListener {

    private lateinit var mAdapter: CertificationAuditAdapter

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // The presenter must be attached here, before onResume calls lode(), since lode() uses
        // mPresenter.
        mPresenter = CertificationAuditPresenter()
        mPresenter.attachView(this)

        mAdapter = CertificationAuditAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(mActivity, VerifiedActivity2::class.java).putExtra("type", 1)
                    .putExtra("userId", mAdapter.data[position].userId)
                    .putExtra("certificationId", mAdapter.data[position].certificationId)
            )
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    private var page = 1
    // Cleared when a response brings no items and set back to true only by lode().
    private var canLoading = true
    // Resets paging and the no-more-data footer before asking for page 1, so a refresh after
    // reaching the end lets load-more work again.
    private fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        var params = hashMapOf(
            "pageNo" to page.toString(),
            "pageSize" to "20"
        )
        mPresenter.getCertificationList(JsonUtils.toJson(params))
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

    override fun getCertificationListSuccess(bean: BaseArrayBean<CertificationAuditBean>?) {
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // The Loading state means this response answers onLoadMore, so items are appended. Any
        // other state, such as the first load from onResume, replaces the list.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getCertificationListFail() {
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // For example, if page 3 fails, page goes back to 2 and the retry requests 3.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // When canLoading is false, no request is sent and the footer shows that there is no more
        // data.
        if (canLoading) {
            page++
            var params = hashMapOf(
                "pageNo" to page.toString(),
                "pageSize" to "20"
            )
            mPresenter.getCertificationList(JsonUtils.toJson(params))
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so coming back from VerifiedActivity2 shows a fresh
        // list.
        lode()
    }

    override fun getLayoutId() = R.layout.activity_certification_audit_activity

    override fun onClick() {
    }
}

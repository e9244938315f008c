/*
 * Shows the user's bank cards in a pull-to-refresh list and works in one of two roles chosen by
 * the launching intent's "type" extra. With 1, a tapped card is returned to the caller; with any
 * other value, the list can be switched into a multi-select mode for deletion. The presenter
 * fetches the list through lode(), which runs from initView, pull-to-refresh, onResume and after a
 * successful delete, and the results come back through the contract callbacks that fill the
 * adapter. Ids of ticked cards build up in bankCardListId until the confirm button sends them to
 * delUserBankcard.
 */
package com.bf.starling.activity.mine.bankcard

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.BankCardAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.GetUserBankcardAppListBean
import com.bf.starling.mvp.contract.BankCardContract
import com.bf.starling.mvp.presenter.BankCardPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_bank_card.*

class BankCardActivity : BaseMvpActivity<BankCardPresenter>(), BankCardContract.View,
    OnRefreshListener {
    // Launch mode read from the intent: 1 means pick a card and return it, and any other value
    // means manage mode.
    private var type: Int = 0
    private lateinit var mAdapter: BankCardAdapter
    // lode() resets this to 1 and canLoading to true; canLoading turns false when a response
    // carries no cards.
    private var page: Int = 1
    private var canLoading: Boolean = true
    // Ids of the cards ticked in select mode, kept as strings in tap order; cleared after a
    // successful delete.
    private var bankCardListId: MutableList<String> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card
    }

    override fun initView() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(this)

        type = intent.getIntExtra("type", 0)
        toolbar.setVisibleRightText(View.GONE)
        toolbar.setRightIconVisible(View.VISIBLE)
        // The right toolbar control toggles the adapter between type 0 (browse, add button shown)
        // and type 1 (select, confirm button shown); notifyDataSetChanged redraws every row for
        // the new mode.
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                if (mAdapter.type == 0) {
                    toolbar.setVisibleRightText(View.VISIBLE)
                    toolbar.setRightIconVisible(View.GONE)
                    addBankCard.visibility = View.GONE
                    sureButton.visibility = View.VISIBLE
                    mAdapter.type = 1
                    mAdapter.notifyDataSetChanged()
                } else {
                    toolbar.setVisibleRightText(View.GONE)
                    toolbar.setRightIconVisible(View.VISIBLE)
                    addBankCard.visibility = View.VISIBLE
                    sureButton.visibility = View.GONE
                    mAdapter.type = 0
                    mAdapter.notifyDataSetChanged()
                }
            }
        })

        mPresenter = BankCardPresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = BankCardAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == 1) {
                intent.putExtra("name", mAdapter.data[position].bankName)
                intent.putExtra("id", mAdapter.data[position].id)
                intent.putExtra(
                    "cardNumber",
                    mAdapter.data[position].cardNumber.substring(mAdapter.data[position].cardNumber.length - 4)
                )
                setResult(2001, intent)
                finish()
            } else {
                // Outside pick mode a tap matters only in select mode: each tap flips the row's
                // type flag and adds or removes its id, so the list tracks the ticked rows.
                if (mAdapter.type == 1) {
                    mAdapter.data[position].type = !mAdapter.data[position].type
                    if (mAdapter.data[position].type) {
                        bankCardListId.add(mAdapter.data[position].id.toString())
                    } else {
                        bankCardListId.remove(mAdapter.data[position].id.toString())
                    }
                    Log.e(">>>>>>>>>>>", bankCardListId.toString())
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        addBankCard.setOnClickListener {
            startActivity(Intent(mActivity, AddBankCardActivity::class.java))
        }
        sureButton.setOnClickListener {
            // The confirm button puts the selected ids under the bankCardList key, serialises the
            // map to JSON and asks the presenter to delete them; with nothing selected it only
            // shows a toast.
            if (null != bankCardListId && bankCardListId.size > 0) {
                val map = hashMapOf<String, Any>()
                map["bankCardList"] = bankCardListId
                val s: String = JsonUtils.toJson(map)
                mPresenter.delUserBankcard(s)
            } else {
                toast("请选择银行卡")
            }
        }
    }

    override fun getUserBankcardAppListSuccess(bean: BaseArrayBean<GetUserBankcardAppListBean>?) {
        // A missing or empty response clears canLoading.
        if (null == bean || null == bean.data || bean.data.size == 0) {
            canLoading = false
        }
        //如果刷新控件在加载状态，即上拉加载
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter.addData(it) }
        } else {
            // Any response that is not a load-more replaces all rows, so a null or empty payload
            // leaves the list empty; a running pull-to-refresh is then closed.
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
    }

    override fun getUserBankcardAppListFail() {
        // On failure both indicators are finished, so neither a refresh nor a load-more spinner is
        // left running.
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    override fun delUserBankcardSuccess(bean: BaseObjectBean<*>?) {
        toast("银行卡删除成功")
        // Ids are cleared before the reload so the removed cards' ids are not sent again on the
        // next confirm.
        bankCardListId.clear()
        lode()
    }

    override fun delUserBankcardFail() {
        toast("银行卡删除失败")
    }

    fun lode() {
        // Resets the paging state and the footer's no-more-data flag before it asks the presenter
        // for the card list.
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        mPresenter.getUserBankcardAppList()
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

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
    }

    // Reloading on each resume picks up cards added in AddBankCardActivity once the user comes
    // back to this screen.
    override fun onResume() {
        super.onResume()
        Log.e(">>>>>>>>>>>", "onResume执行")
        lode()
    }
}

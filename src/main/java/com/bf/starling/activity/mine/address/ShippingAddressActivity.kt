/*
 * Shows the user's shipping addresses and lets each row be made the default or deleted. Tapping a
 * row either returns that address to the caller or opens it for editing. Every fetch goes through
 * lode(), which asks the presenter for the list. The presenter answers through the View callbacks.
 * The list callback replaces the adapter data, and the default and delete success callbacks call
 * lode() again. The presenter must be created and attached in initView before the first lode()
 * call.
 */
package com.bf.starling.activity.mine.address

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.ShippingAddressAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.address.GetUserAddressAppListBean
import com.bf.starling.mvp.contract.ShippingAddressContract
import com.bf.starling.mvp.presenter.ShippingAddressPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_shipping_address.*

class ShippingAddressActivity : BaseMvpActivity<ShippingAddressPresenter>(),
    ShippingAddressContract.View, OnRefreshListener {
    // Filled only by getUserAddressAppListSuccess; the click handlers look up rows in its data by
    // position.
    private lateinit var mAdapter: ShippingAddressAdapter
    // Read from the "type" extra: 1 means pick an address and return it, and any other value (0
    // when absent) opens the tapped row for editing.
    private var type = 0

    override fun onResume() {
        super.onResume()
        lode()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shipping_address
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        refreshLayout.setOnRefreshListener(this)
        // Only pull-to-refresh is used, because the whole list arrives in one request.
        refreshLayout.setEnableLoadMore(false)
        // Created here rather than earlier, and it must be attached before the lode() call just
        // below.
        mPresenter = ShippingAddressPresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = ShippingAddressAdapter()
        mAdapter.addChildClickViewIds(R.id.mDefault, R.id.delete)
        // Both buttons send only the row id as JSON; the list changes on screen only after the
        // matching success callback reloads it.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mDefault) {
                val map: MutableMap<String, String> = HashMap()
                // The id is sent as a string, e.g. id 7 becomes "7".
                map["id"] = mAdapter.data[position].id.toString() + ""
                map["isDefault"] = "1"
                val json: String = JsonUtils.toJson(map)
                mPresenter.defUserAddress(json)
            } else if (view.id == R.id.delete) {
                val map: MutableMap<String, String> = HashMap()
                map["id"] = mAdapter.data[position].id.toString() + ""
                val json: String = JsonUtils.toJson(map)
                mPresenter.delUserAddress(json)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == 1) {
                // Hand the chosen address back to the caller
                val intent = intent
                // Reuses the activity's own launch intent to carry the chosen address back to the
                // caller.
                intent.putExtra("name", mAdapter.data[position].name)
                intent.putExtra("id", mAdapter.data[position].id)
                val s = mAdapter.data[position].provinces
                // The province text and the street address are joined with no separator, e.g. "A"
                // and "B" give "AB".
                intent.putExtra("address", s + mAdapter.data[position].address)
                intent.putExtra("phone", mAdapter.data[position].phone)
                setResult(2001, intent)
                finish()
            } else {
                val intent = Intent(mActivity, AddAddressActivity::class.java)
                startActivity(intent.putExtra("id", mAdapter.data[position].id))
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            startActivity(Intent(mActivity, AddAddressActivity::class.java))
        }
    }

    override fun getUserAddressAppListSuccess(bean: BaseArrayBean<GetUserAddressAppListBean>?) {
        refreshLayout.finishRefresh(true)
        // A null bean, null data or an empty list all clear the adapter.
        if (bean != null && bean.data != null && bean.data.size > 0) {
            mAdapter.setNewInstance(bean.data)
        } else {
            mAdapter.setNewInstance(null)
        }
        // Checked after the data is replaced, so an empty result shows the empty page instead of a
        // blank list.
        if (mAdapter.data.size <= 0) {
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun getUserAddressAppListFail() {
        // Stops both indicators so a failed request does not leave the refresh spinner running.
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    override fun defUserAddressSuccess(bean: BaseObjectBean<*>?) {
        toast("设置默认收货地址成功")
        // Reloads so the list shows the new default from the server.
        lode()
    }

    override fun defUserAddressFail() {
        toast("设置默认收货地址失败")
    }

    override fun delUserAddressSuccess(bean: BaseObjectBean<*>?) {
        toast("删除成功")
        lode()
    }

    override fun delUserAddressFail() {
        toast("删除失败")
    }

    // The single fetch path, used by onResume, initView, pull-to-refresh and the default and
    // delete success callbacks.
    fun lode() {
        mPresenter.getUserAddressAppList()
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
}

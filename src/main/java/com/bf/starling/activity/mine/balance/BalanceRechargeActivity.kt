/*
 * Runs the balance top-up screen. On start it requests three things separately: the instructions,
 * the preset amounts and the current balance. Each success or fail callback updates only its own
 * views. The selected amount is held in moneyNum, which is set to the first preset when the
 * presets load, replaced by grid taps and read by the confirm button. A successful recharge
 * request opens PayDialog, and the payment result comes back as an EbPubPayDialog event that
 * triggers a balance refresh. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
package com.bf.starling.activity.mine.balance

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.GetTopUpAmountsAdapter
import com.bf.starling.adapter.GetTopUpInstructionsAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.balance.BalanceRechargeBean
import com.bf.starling.bean.balance.GetTopUpAmountsBean
import com.bf.starling.bean.balance.GetTopUpInstructionsBean
import com.bf.starling.constant.SpConstants
import com.bf.starling.dialog.PayDialog
import com.bf.starling.mvp.contract.BalanceRechargeContract
import com.bf.starling.mvp.presenter.BalanceRechargePresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.EbPubPayDialog
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.activity_balance_recharge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BalanceRechargeActivity : BaseMvpActivity<BalanceRechargePresenter>(),
    BalanceRechargeContract.View {
    /**
     * The preset-amount grid; its position field marks which item is drawn as selected.
     */
    private lateinit var mAdapter: GetTopUpAmountsAdapter
    private lateinit var mAdapter2: GetTopUpInstructionsAdapter
    /**
     * The amount sent with the recharge request. It stays 0.0 until the presets load, and the
     * confirm button rejects any value ≤ 0.
     */
    private var moneyNum = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_recharge
    }

    override fun initView() {
        // Registered here so userEventBus receives payment results while this screen exists.
        EventBus.getDefault().register(this)
        mPresenter = BalanceRechargePresenter()
        mPresenter.attachView(this)
        mPresenter.getTopUpInstructions()
        mPresenter.getTopUpAmounts()
        mPresenter.getBalance()
        mAdapter = GetTopUpAmountsAdapter()
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // The spacing decoration uses the same column count of 3 as the GridLayoutManager above.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                resources.getDimensionPixelSize(R.dimen.dp_15),
                true
            )
        )
        // Rebinds the old selected item, records the new position, then rebinds the new one, so
        // only two items redraw. For example, tapping item 2 while item 0 is selected refreshes
        // item 0 and then item 2.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.notifyItemChanged(mAdapter.position)
            moneyNum = mAdapter.data[position].money
            mAdapter.position = position
            mAdapter.notifyItemChanged(position)
        }
        recyclerView.adapter = mAdapter
        mAdapter2 = GetTopUpInstructionsAdapter()
        recyclerView2.layoutManager = LinearLayoutManager(mActivity)
        recyclerView2.adapter = mAdapter2
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            if (moneyNum <= 0) {
                toast("请选择充值的金额")
                return@setOnClickListener
            }
            // The body is {"money": value}. The map is typed Any so the Double goes in as a
            // number, not as text.
            val map: MutableMap<String, Any> = HashMap()
            map["money"] = moneyNum
            val json: String = JsonUtils.toJson(map)
            mPresenter.balanceRecharge(json)
        }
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

    override fun getBalanceSuccess(bean: BaseObjectBean<String>?) {
        if (bean != null && bean.data != null) {
            money.text = bean.data
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun getBalanceFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun balanceRechargeSuccess(bean: BaseObjectBean<BalanceRechargeBean>?) {
        // When there is no order data nothing is shown, not even a toast.
        if (bean != null && bean.data != null) {
            SpConstants.activity = mActivity
            // The dialog is built from the money, id and billCode of the order the server
            // returned, not from the local moneyNum.
            val mDialog = PayDialog().newInstance(
                bean.data.money,
                bean.data.id,
                bean.data.billCode,
                4,
                1
            )
            mDialog.show(supportFragmentManager, javaClass.name)
        }
    }

    override fun balanceRechargeFail() {
        toast("充值失败")
    }

    override fun getTopUpInstructionsSuccess(bean: BaseArrayBean<GetTopUpInstructionsBean>?) {
        // The heading text3 is shown or hidden together with the instruction list, so neither
        // appears without the other.
        if (bean != null && bean.data != null && bean.data.size > 0) {
            recyclerView2.visibility = View.VISIBLE
            text3.visibility = View.VISIBLE
            mAdapter2.setNewInstance(bean.data)
        } else {
            recyclerView2.visibility = View.GONE
            text3.visibility = View.GONE
        }
    }

    override fun getTopUpInstructionsFail() {
        toast("数据出现未知错误，请退出重试")
        recyclerView2.visibility = View.GONE
        text3.visibility = View.GONE
    }

    override fun getTopUpAmountsSuccess(bean: BaseArrayBean<GetTopUpAmountsBean>?) {
        if (bean != null && bean.data != null && bean.data.size > 0) {
            // Preselects the first preset's value, so confirming works without tapping the grid.
            moneyNum = bean.data[0].money
            recyclerView.visibility = View.VISIBLE
            text2.visibility = View.VISIBLE
            mAdapter.setNewInstance(bean.data)
        } else {
            recyclerView.visibility = View.GONE
            text2.visibility = View.GONE
        }
    }

    override fun getTopUpAmountsFail() {
        toast("数据出现未知错误，请退出重试")
        recyclerView.visibility = View.GONE
        text2.visibility = View.GONE
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
    }

    /**
     * Delivered on the main thread. A payType of 1 refreshes the balance, and any other value
     * shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        val payType: Int = ebPubPayDialog.payType
        Log.i("MyTest", "PayType：$payType")
        if (payType == 1) {
            mPresenter.getBalance()
        } else {
            toast("支付失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so a destroyed activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this)
    }
}

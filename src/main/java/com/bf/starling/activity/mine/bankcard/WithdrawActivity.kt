/*
 * Collects a withdrawal request. It loads the wallet balance on start, lets the user pick a card
 * from BankCardActivity in pick mode and type an amount, then checks both and sends them to the
 * presenter's drawMoney. The balance and the chosen card's id, name and last four digits are held
 * in fields that getBalanceSuccess and onActivityResult fill and that the confirm handler reads. A
 * failed or empty balance response closes the screen.
 */
package com.bf.starling.activity.mine.bankcard

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.WithdrawContract
import com.bf.starling.mvp.presenter.WithdrawPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_withdraw.*

class WithdrawActivity : BaseMvpActivity<WithdrawPresenter>(), WithdrawContract.View {
    private var name = ""
    private var cardNumber = ""
    // 0 means no card has been chosen; a valid pick sets a non-zero id.
    private var bankCardId = 0
    // The balance parsed from the server string, 0.0 until getBalanceSuccess runs; the
    // withdraw-all button uses it.
    private var money = 0.00

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initView() {
        mPresenter = WithdrawPresenter()
        mPresenter.attachView(this)
        mPresenter.getBalance()
    }

    override fun onClick() {
        yinHangKaSelect.setOnClickListener {
            // Request 1001 with type 1 opens the card list in pick mode; onActivityResult accepts
            // only results that come back with code 2001.
            startActivityForResult(
                Intent(
                    mActivity,
                    BankCardActivity::class.java
                ).putExtra("type", 1), 1001
            )
        }
        quanBuTiXian.setOnClickListener {
            // Fills the field with the balance as Kotlin prints a Double, e.g. 12.5 becomes
            // "12.5".
            moneyEdit.setText(money.toString())
        }
        sureButton.setOnClickListener {
            // The checks run in order: a card, then a non-empty amount, then at least 0.01. Text
            // that is not a number parses as 0.0, so "abc" fails the last check.
            if (bankCardId <= 0) {
                toast("请选择银行卡")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(moneyEdit.text)) {
                toast("请输入提现金额")
                return@setOnClickListener
            } else if ((moneyEdit.text.toString().toDoubleOrNull() ?: 0.0) < 0.01) {
                toast("提现金额不能小于0.01")
                return@setOnClickListener
            }
            val map = hashMapOf<String, String>()
            map["bankcardId"] = bankCardId.toString()
            // The amount is sent as the raw typed text, not as the parsed number.
            map["money"] = moneyEdit.text.toString()
            val s: String = JsonUtils.toJson(map)
            mPresenter.drawMoney(s)
        }
    }

    override fun drawMoneySuccess(bean: BaseObjectBean<*>?) {
        toast("提现成功")
        finish()
    }

    override fun drawMoneyFail() {
        toast("提现失败")
    }

    override fun getBalanceSuccess(bean: BaseObjectBean<String>?) {
        if (null != bean && null != bean.data) {
            yuE.text = "当前钱包余额为" + bean.data + "元"
            // The balance string is shown as received and also parsed for the withdraw-all button.
            money = bean.data.toDouble()
        } else {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
    }

    override fun getBalanceFail() {
        toast("数据出现未知错误，请退出重试")
        finish()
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

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == 2001) {
            name = data!!.getStringExtra("name").toString()
            cardNumber = data.getStringExtra("cardNumber").toString()
            bankCardId = data.getIntExtra("id", 0)
            // The id defaults to 0 when absent, so the label changes only for a real card and then
            // shows, e.g., name(1234).
            if (bankCardId != 0) {
                yinHangKaSelect.text = "$name($cardNumber)"
            }
        }
    }
}

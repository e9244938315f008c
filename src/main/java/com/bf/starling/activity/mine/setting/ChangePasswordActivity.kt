/*
 * Lets the user change the login password using an SMS code sent to the phone number from stored
 * user info. Requesting a code checks the shown number and passes it to the presenter as JSON. On
 * success, a 60-second TimeCount drives the code button. The confirm button checks that every
 * field is filled and that both new passwords match, then sends password, newPassword and captcha
 * as one JSON string. Presenter results come back through the contract callbacks, which show a
 * toast and close the screen on success.
 */
package com.bf.starling.activity.mine.setting

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.ChangePasswordContract
import com.bf.starling.mvp.presenter.ChangePasswordPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.RegularUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.TimeCount
import com.gyf.immersionbar.ImmersionBar

/**
 * 修改登录密码
 */
class ChangePasswordActivity : BaseMvpActivity<ChangePasswordPresenter>(), ChangePasswordContract.View {
    /**
     * Holds the countdown started after a successful SMS request; it is replaced on each new
     * success.
     */
    private var time: TimeCount? = null
    override fun initView() {
        mPresenter = ChangePasswordPresenter()
        mPresenter.attachView(this)
        // Guards the prefill, so with no user info the phone field is left empty instead of
        // reading phone from null.
        if (UserUtils.getUserInfo() != null) {
            findViewById<TextView>(R.id.phoneEdit).text = UserUtils.getUserInfo().phone
        }
    }

    override fun onClick() {

        findViewById<TextView>(R.id.tvGetSmsCode).setOnClickListener {
            // The confirm button only checks for empty text, but this path rejects any text that
            // RegularUtils reports as not a phone number.
            if (RegularUtils.isNotPhone(findViewById<TextView>(R.id.phoneEdit).text.toString())) {
                toast("请输入手机号")
                return@setOnClickListener
            }
            // The body is a single-key JSON object, e.g. {"phone":"..."}, built from the field
            // text.
            val map: MutableMap<String, String> = hashMapOf()
            map["phone"] = findViewById<TextView>(R.id.phoneEdit).text.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.getSms(s)
        }
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.phoneEdit).text)){
                toast("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.codeEdit).text)){
                toast("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.newPasswordEdit).text)){
                toast("请输入您的新密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.newPassword2Edit).text)){
                toast("请确认您的新密码")
                return@setOnClickListener
            }
            // This runs after all emptiness checks and compares the two passwords as strings, so
            // "abc1" against "abc2" stops here with a mismatch toast.
            if (findViewById<EditText>(R.id.newPasswordEdit).text.toString()!=findViewById<EditText>(R.id.newPassword2Edit).text.toString()){
                toast("两次密码输入不一致")
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = hashMapOf()
            map["password"] = findViewById<EditText>(R.id.newPasswordEdit).text.toString()
            map["newPassword"] = findViewById<EditText>(R.id.newPassword2Edit).text.toString()
            map["captcha"] = findViewById<EditText>(R.id.codeEdit).text.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.changePassword(s)
        }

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

    override fun getSmsSuccess(bean: BaseObjectBean<*>) {
        toast("验证码获取成功")
        // 60000 ms in total with 1000 ms ticks gives sixty one-second steps applied to
        // tvGetSmsCode.
        time = TimeCount(60000, 1000, findViewById<TextView>(R.id.tvGetSmsCode))
        time?.start()
    }

    override fun getSmsFail() {
        toast("验证码获取失败")
    }

    override fun changePasswordSuccess(bean: BaseObjectBean<*>) {
        toast("密码修改成功")
        finish()
    }

    override fun changePasswordFail() {
        toast("密码修改失败")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

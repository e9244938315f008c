/*
 * Resets a forgotten password by phone: the user first requests an SMS code, then submits the
 * phone, code, new password and its confirmation. initView registers the activity under "Login"
 * with ActivityUtils and creates and attaches the presenter. Both click handlers use mPresenter,
 * so it must be attached before any tap. Each handler validates its inputs, turns a map into JSON
 * and passes it to the presenter. The presenter answers through the View callbacks below, which
 * show toasts, start the resend countdown or close the screen.
 */
package com.bf.starling.activity.login

import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.ForgetPasswordContract
import com.bf.starling.mvp.presenter.ForgetPasswordPresenter
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.RegularUtils
import com.bf.starling.widget.TimeCount
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_forgot_password.*

/**
 * 忘记密码
 */
class ForgotPasswordActivity : BaseMvpActivity<ForgetPasswordPresenter>(), ForgetPasswordContract.View {
    // Countdown for the resend button; null until the first successful SMS request, and replaced
    // by a new one on each later success.
    private var time: TimeCount? = null
    override fun initView() {
        ActivityUtils.getInstance().addActivity("Login",this);

        mPresenter = ForgetPasswordPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick() {

        finishButton.setOnClickListener {
            toast("完成")
            // Checks run in order and stop at the first one that fails, so only the first missing
            // field is reported.
            if(RegularUtils.isNotPhone(phoneEdit.text.toString())){
                toast("请输入手机号")
                return@setOnClickListener
            }else if(TextUtils.isEmpty(smsCodeEdit.text)){
                toast("请输入验证码")
                return@setOnClickListener
            }else if(TextUtils.isEmpty(passwordEdit.text)){
                toast("请设置密码")
                return@setOnClickListener
            }else if(TextUtils.isEmpty(passwordNewEdit.text)){
                toast("请再次确认您的密码")
                return@setOnClickListener
            }

            // These keys are the field names in the JSON passed to forgetPassword.
            val map = HashMap<String, String>()
            map["phone"] = phoneEdit.text.toString()
            map["captcha"] = smsCodeEdit.text.toString()
            map["password"] = passwordEdit.text.toString()
            map["confirmPassword"] = passwordNewEdit.text.toString()

            val json = JsonUtils.toJson(map)
            mPresenter.forgetPassword(json)
        }

        // Requesting a code needs only a valid phone number.
        tvGetSmsCode.setOnClickListener {
            if(RegularUtils.isNotPhone(phoneEdit.text.toString())){
                toast("请输入手机号")
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["phone"] = phoneEdit.text.toString()

            val json = JsonUtils.toJson(map)

            mPresenter.getSms(json)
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
        //获取验证码按钮倒计时1分钟
        time = TimeCount(1 * 60 * 1000L, 1000L, tvGetSmsCode)
        time?.start()

    }

    override fun getSmsFail() {
        toast("验证码获取失败")
    }

    override fun forgetPasswordSuccess(bean: BaseObjectBean<*>) {
        toast("密码修改成功")
        // The screen closes only on success, so after a failure the entered values stay for a
        // retry.
        finish()
    }

    override fun forgetPasswordFail() {
        toast("密码修改失败")

    }

    override fun getLayoutId() = R.layout.activity_forgot_password

    //沉浸式状态栏设置
    override fun initImmersionBar() {
        // Base setup runs first; then the status bar gets dark icons on white, and
        // fitsSystemWindows keeps the content below it.
        super.initImmersionBar()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

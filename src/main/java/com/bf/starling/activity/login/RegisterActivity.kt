/*
 * Shows a registration screen, reached from LoginActivity with an optional groupChatId extra. The
 * register button checks phone, code and password in that order, builds a JSON map and calls the
 * presenter, while the get-code button sends just the phone number. The presenter replies through
 * RegisterContract.View: a successful SMS request starts a countdown on the code button, and a
 * successful registration saves the session just as a login does and opens MainActivity.
 */
package com.bf.starling.activity.login

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UserInfo
import com.bf.starling.mvp.contract.RegisterContract
import com.bf.starling.mvp.presenter.RegisterPresenter
import com.bf.starling.rong.GlobalRongClass
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.RegularUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.TimeCount
import com.gyf.immersionbar.ImmersionBar
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册页面
 */
class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterContract.View {
    private var time: TimeCount? = null
    private var groupChatId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_register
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
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView() {
        // Uses the same "Login" key as LoginActivity, which is the key registerSuccess passes to
        // delActivity.
        ActivityUtils.getInstance().addActivity("Login", this)
        // May be null when LoginActivity had no group id. It is read when the register payload is
        // built.
        groupChatId = intent.getStringExtra("groupChatId")
        mPresenter = RegisterPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick() {
        registerButton.setOnClickListener {
            // The first check that fails shows a toast and returns, so presenter.register is never
            // called with an invalid form.
            if (RegularUtils.isNotPhone(phoneEdit.text.toString())) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(smsCodeEdit.text)) {
                toast("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(passwordEdit.text)) {
                toast("请设置密码")
                return@setOnClickListener
            }
            // The single password field fills both password and confirmPassword, e.g.
            // {"phone":"13800000000","password":"abc123","confirmPassword":"abc123","captcha":"1234"}.
            val map = HashMap<String, String>()
            map.put("phone", phoneEdit.text.toString())
            map.put("password", passwordEdit.text.toString())
            map.put("confirmPassword", passwordEdit.text.toString())
            map.put("captcha", smsCodeEdit.text.toString())
            // groupId is added only when StringUtils.isNotEmpty accepts the extra.
            if (StringUtils.isNotEmpty(groupChatId)) {
                map.put("groupId", groupChatId.toString())
            }
            val json = JsonUtils.toJson(map)
            mPresenter.register(json)


        }

        //获取验证码
        tvGetSmsCode.setOnClickListener {
            if (RegularUtils.isNotPhone(phoneEdit.text.toString())) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            val map = HashMap<String, String>()
            map.put("phone", phoneEdit.text.toString())
            val json = JsonUtils.toJson(map)
            mPresenter.getSms(json)
        }
    }

    /**
     * 获取短信成功
     */
    override fun getSmsSuccess(bean: BaseObjectBean<*>?) {
        toast("验证码获取成功")
        // Each successful SMS request replaces time with a new TimeCount given 60000 ms and 1000
        // ms for tvGetSmsCode.
        time = TimeCount(60000L, 1000L, tvGetSmsCode)
        time!!.start()
    }

    override fun getSmsFail() {
        toast("验证码获取失败")

    }

    /**
     * 注册
     */
    override fun registerSuccess(bean: BaseObjectBean<UserInfo?>?) {
        // A missing bean or missing data shows a toast and stores nothing.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误")
            return
        }
        // Saves the user info, token and id in that order; userId!! throws if the response has no
        // userId.
        UserUtils.recordLogin()
        UserUtils.setUserInfo(bean.data)
        UserUtils.setToken(bean.data!!.authorization)
        UserUtils.setUserId(bean.data!!.userId!!)

        //友盟设置别名
        val mPushAgent = PushAgent.getInstance(mContext)
        if (mPushAgent != null) {
            mPushAgent.setAlias(
                bean.data!!.userId.toString(), "personal"
            ) { _, _ ->
                Log.e(">>>>>>>>>>>", "别名设置成功")
            }
        }
        GlobalRongClass(mActivity).initIM()
        ActivityUtils.getInstance().delActivity("Login")
        // Opens MainActivity with the groupChatId taken from the registration response.
        startActivity(Intent(mActivity, MainActivity::class.java).putExtra("groupChatId", bean.data!!.groupChatId))
    }

    override fun registerFail() {
        toast("登录失败")

    }
}

/*
 * Shows a phone sign-in screen that logs in with an SMS code or a password, or starts WeChat
 * authorization, and acts as a phone-binding screen when launched with a wxOpenId extra. initView
 * attaches the presenter, asks OpenInstall for install data that may carry a groupChatId, reads
 * the WeChat ids from the intent and registers the WeChat API. The listeners set up in onClick
 * check the input, build a JSON map and pass it to the presenter, which answers through the
 * LoginContract.View callbacks. The fields wxOpenId, unionid and groupChatId are filled early and
 * read later, each time a login request is built.
 */
package com.bf.starling.activity.login

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UserInfo
import com.bf.starling.bean.openInstall.OpenInstallBean
import com.bf.starling.mvp.contract.LoginContract
import com.bf.starling.mvp.presenter.LoginPresenter
import com.bf.starling.rong.GlobalRongClass
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.InteractiveUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.RegularUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.TimeCount
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录页
 */
class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginContract.View {
    // Countdown on the get-code button, created in getSmsSuccess; null until the first successful
    // SMS request, and replaced on each later success.
    private var time: TimeCount? = null
    // Toggled by tvPasswordLogin and read by tvLogin to choose which field is checked and which
    // presenter call is made.
    private var type = 0         //0 验证码登录  1 密码登录
    // Set by regToWx at the end of initView; the WXLogin listener dereferences it with !!, so it
    // must be set before that button is tapped.
    private var mIWXAPI: IWXAPI? = null
    // When non-empty the screen is in bind mode, and both login payloads carry this value together
    // with unionid.
    private var wxOpenId: String? = null
    private var unionid: String? = null
    // Filled only from OpenInstall bind data. It is sent as groupId in login payloads and passed
    // to RegisterActivity as an extra.
    private var groupChatId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login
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
        // Registered under the key "Login", which every success handler later passes to
        // delActivity; RegisterActivity uses the same key.
        ActivityUtils.getInstance().addActivity("Login", this)
        // The presenter is created and attached here, before any click listener can call it.
        mPresenter = LoginPresenter()
        mPresenter.attachView(this)

        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                //获取渠道数据
                Log.e(">>>>>>>>>>>", "OpenInstall:getInstall : installData = $appData")
                val channelCode: String = appData.getChannel()
                //获取自定义数据
                val bindData: String = appData.getData()
                Log.e(">>>>>>>>>>>", "OpenInstall:getInstall : bindData = $bindData")
                // A parse failure is logged and saved through InteractiveUtils.saveLog, and
                // groupChatId keeps its earlier value, so requests carry no groupId.
                try {
                    val openInstallBean =
                        JsonUtils.fromJson<OpenInstallBean>(bindData, OpenInstallBean::class.java)
                    // Requests include groupId only when StringUtils.isNotEmpty accepts this value
                    // at the moment the button is tapped.
                    groupChatId = openInstallBean.groupId
                    Log.e(
                        ">>>>>>>>>>>",
                        "OpenInstall:getInstall : openInstallBean.groupId = ${openInstallBean.groupId}.....groupChatId:$groupChatId"
                    )
                } catch (e: Exception) {
                    Log.e(">>>>>>>>>>>", e.toString())
                    InteractiveUtils.saveLog("openInstall启动报错：$e")
                }
            }
        })
        wxOpenId = intent.getStringExtra("wxOpenId")?.toString()
        unionid = intent.getStringExtra("unionid")?.toString()
        // In bind mode the title changes and the WeChat and register entries are hidden, so the
        // user can only continue with a phone login that also sends wxOpenId and unionid.
        if (StringUtils.isNotEmpty(wxOpenId)) {
            textView.text = "绑定手机号"
            WXLogin.visibility = View.GONE
            linZhuCe.visibility = View.GONE
        } else {
            WXLogin.visibility = View.VISIBLE
            linZhuCe.visibility = View.VISIBLE
        }

        // Called after the intent extras are read, which is the last step of initView.
        regToWx()
    }

    override fun onClick() {

        //是否同意协议
        check.setOnClickListener {
            // The selected state of this view serves as the agreement flag. tvLogin refuses to
            // proceed while it is false, and opening the agreement through userXieYi sets it to
            // true.
            check.isSelected = !check.isSelected
        }

        //密码登录或者验证码登录切换
        tvPasswordLogin.setOnClickListener {
            // Moving from mode 0 to 1 shows the password field and the forgot-password link and
            // hides the code field and its button; the other branch reverses this exactly.
            if (type == 0) {
                type = 1
                tvPasswordLogin.text = "手机号登录"
                etSmsCode.visibility = View.GONE
                tvGetSmsCode.visibility = View.GONE
                etPassword.visibility = View.VISIBLE
                forgotPassword.visibility = View.VISIBLE

            } else {
                type = 0
                tvPasswordLogin.text = "用密码登录"
                etSmsCode.visibility = View.VISIBLE
                tvGetSmsCode.visibility = View.VISIBLE
                etPassword.visibility = View.GONE
                forgotPassword.visibility = View.GONE
            }
        }
        //验证码或密码登录
        tvLogin.setOnClickListener {
            // Checks run in order: agreement, phone format, then the field for the current mode.
            // The first check that fails shows a toast and returns, so no request is sent.
            if (!check.isSelected) {
                toast("请阅读并同意《用户协议》")
                return@setOnClickListener
            }
            if (RegularUtils.isNotPhone(etPhone.text.toString())) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            if (type == 0) {
                Log.e(">>>>>>>>>>>", "OpenInstall:getInstall :groupChatId:$groupChatId")
                if (TextUtils.isEmpty(etSmsCode.text)) {
                    toast("请输入验证码")
                    return@setOnClickListener
                }
                // For example, code mode gives {"phone":"13800000000","captcha":"1234"}, plus
                // wxOpenId and unionid in bind mode and groupId when it is known.
                val map = HashMap<String, String>()
                map.put("phone", etPhone.text.toString())
                map.put("captcha", etSmsCode.text.toString())
                if (StringUtils.isNotEmpty(wxOpenId)) {
                    map.put("wxOpenId", wxOpenId.toString())
                    map.put("unionid", unionid.toString())
                }
                if (StringUtils.isNotEmpty(groupChatId)) {
                    map.put("groupId", groupChatId.toString())
                }
                val json = JsonUtils.toJson(map)
                mPresenter.phoneLogin(json)
            } else {
                Log.e(">>>>>>>>>>>", "OpenInstall:getInstall :groupChatId:$groupChatId")
                if (TextUtils.isEmpty(etPassword.text)) {
                    toast("请输入密码")
                    return@setOnClickListener
                }
                // Same shape as the code-mode payload, with password in place of captcha, sent
                // through phonePasswordLogin.
                val map = HashMap<String, String>()
                map.put("phone", etPhone.text.toString())
                map.put("password", etPassword.text.toString())
                if (StringUtils.isNotEmpty(wxOpenId)) {
                    map.put("wxOpenId", wxOpenId.toString())
                    map.put("unionid", unionid.toString())
                }
                if (StringUtils.isNotEmpty(groupChatId)) {
                    map.put("groupId", groupChatId.toString())
                }
                val json = JsonUtils.toJson(map)
                mPresenter.phonePasswordLogin(json)
            }

        }
        //微信登录
        WXLogin.setOnClickListener {
            // Asks WeChat for authorization with the snsapi_userinfo scope through the API
            // registered in regToWx.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_test"
            mIWXAPI!!.sendReq(req)
        }

        //获取验证码
        tvGetSmsCode.setOnClickListener {
            // Requesting a code checks only the phone format; the agreement flag is not checked
            // here.
            if (RegularUtils.isNotPhone(etPhone.text.toString())) {
                toast("请输入手机号")
                return@setOnClickListener
            }

            val map = HashMap<String, String>()
            map.put("phone", etPhone.text.toString())
            val json = JsonUtils.toJson(map)
            mPresenter.getSms(json)
        }
        //注册
        register.setOnClickListener {
            // Passes groupChatId on so that registration can send it as groupId.
            startActivity(
                Intent(mActivity, RegisterActivity::class.java).putExtra(
                    "groupChatId",
                    groupChatId
                )
            )

        }
        //忘记密码
        forgotPassword.setOnClickListener {
            startActivity(
                Intent(mActivity, ForgotPasswordActivity::class.java)
            )

        }
        //读协议
        userXieYi.setOnClickListener {
            // Opening the agreement also marks it as accepted.
            check.isSelected = true
            startActivity(
                Intent(mActivity, RuleActivity::class.java)
                    .putExtra("typeCode", "USER_REGISTRATION_AGREEMENT")

            )
        }
    }

    private fun regToWx() {    //将应用的appid注册到微信
        // Creates the API with the app id and then hands it this activity's launch intent, with no
        // event handler.
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        mIWXAPI!!.handleIntent(this.intent, null)


    }

    /**
     * 获取短信成功
     */
    override fun getSmsSuccess(bean: BaseObjectBean<*>?) {
        toast("验证码获取成功")
        // Passes 60000 ms and 1000 ms to TimeCount along with the button it controls.
        time = TimeCount(60000L, 1000L, tvGetSmsCode)
        time!!.start()
    }

    override fun getSmsFail() {
        toast("验证码获取失败")

    }

    /**
     * 手机号登录成功
     */
    override fun phoneLoginSuccess(bean: BaseObjectBean<UserInfo?>?) {
        // A missing bean or missing data stops here with a toast, before anything is stored.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误")
            return
        }
        // The session is saved first: the user info, then the token, then the id. userId!! throws
        // if the response has no userId.
        UserUtils.recordLogin()
        UserUtils.setUserInfo(bean.data)
        UserUtils.setToken(bean.data!!.authorization)
        UserUtils.setUserId(bean.data!!.userId!!)

        //友盟设置别名
        val mPushAgent = PushAgent.getInstance(mContext)
        // The alias is the userId as a string, with the type "personal"; the callback ignores both
        // of its arguments.
        if (mPushAgent != null) {
            mPushAgent.setAlias(
                bean.data!!.userId.toString(), "personal"
            ) { _, _ ->
                Log.e(">>>>>>>>>>>", "别名设置成功")
            }
        }
        GlobalRongClass(mActivity).initIM()
        ActivityUtils.getInstance().delActivity("Login")
        // The groupChatId forwarded here comes from the login response, not from the local field.
        startActivity(Intent(mActivity, MainActivity::class.java).putExtra("groupChatId", bean.data!!.groupChatId))
    }

    override fun phoneLoginFail() {
        toast("登录失败")

    }

    /**
     * 密码登录
     */
    override fun phonePasswordLoginSuccess(bean: BaseObjectBean<UserInfo?>?) {
        // Runs the same steps as phoneLoginSuccess: the guard, saving the session, the push alias,
        // initIM, then opening MainActivity.
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误")
            return
        }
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
        startActivity(Intent(mActivity, MainActivity::class.java).putExtra("groupChatId", bean.data!!.groupChatId))
    }

    override fun phonePasswordLoginFail() {
        toast("登录失败")
    }
}

/*
 * Shows the signed-in user's phone number and a WeChat toggle. The toggle is selected when the
 * stored user info holds a non-empty wxOpenId. Tapping it either asks the presenter to unbind or
 * sends a WeChat auth request. Presenter callbacks and an EventBus ShowEvent then update the
 * toggle and show toasts. The activity registers on EventBus in initView and unregisters in
 * onDestroy, and the presenter is attached in initView before any click can reach it.
 */
package com.bf.starling.activity.mine.setting

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.AccountSecurityContract
import com.bf.starling.mvp.presenter.AccountSecurityPresenter
import com.bf.starling.utils.UserUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 账号与安全-设置
 * */
class AccountSecurityActivity : BaseMvpActivity<AccountSecurityPresenter>(), AccountSecurityContract.View {
    private lateinit var mIWXAPI : IWXAPI
    override fun initView() {
        // This registration is paired with the unregister in onDestroy, so onShow stops getting
        // events once the screen is destroyed.
        EventBus.getDefault()?.register(this)
        findViewById<TextView>(R.id.tv_mobilePhoneNumber).text = UserUtils.getUserInfo().phone
        findViewById<ImageView>(R.id.sc_wechat).isSelected = !TextUtils.isEmpty(UserUtils.getUserInfo().wxOpenId)
        mPresenter = AccountSecurityPresenter()
        mPresenter.attachView(this)
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        // Lets the WeChat SDK handle the intent that started this activity; no event handler is
        // passed.
        mIWXAPI.handleIntent(intent, null)
    }

    override fun onClick() {
        findViewById<ImageView>(R.id.sc_wechat).setOnClickListener {
            // The selected state is this screen's only record of binding: selected means unbind,
            // otherwise start authorisation.
            if (findViewById<ImageView>(R.id.sc_wechat).isSelected) {
                mPresenter.unbind()
            } else {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo" //官方标明的
                // The state value travels with the auth request, so the response can be matched to
                // this bind flow.
                req.state = "wechat_sdk_bind" //自定义
                mIWXAPI.sendReq(req)
            }

        }
    }

    override fun loginBindSuccess(bean: BaseObjectBean<*>) {
        toast("绑定成功")
        findViewById<ImageView>(R.id.sc_wechat).isSelected = true
    }

    override fun loginBindFail() {
        toast("绑定失败")
    }

    override fun unbindSuccess(bean: BaseObjectBean<*>) {
        toast("解绑成功")
        val userInfo = UserUtils.getUserInfo()
        // Clearing the stored openId keeps the toggle correct the next time initView reads user
        // info.
        userInfo.wxOpenId = ""
        UserUtils.setUserInfo(userInfo)
        findViewById<ImageView>(R.id.sc_wechat).isSelected = false
    }

    override fun unbindFail() {
        toast("解绑失败")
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

    override fun getLayoutId(): Int {
        return  R.layout.activity_account_security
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        // Only a non-null event whose position is 13 marks binding as successful; any other event
        // is ignored.
        if (event!=null&&event.position==13){
            toast("绑定成功")
            findViewById<ImageView>(R.id.sc_wechat).isSelected = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}

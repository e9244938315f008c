/*
 * Changes the account phone number. The current number is prefilled from stored user info and an
 * SMS code is requested for it. The new number and the code are then sent to the presenter as
 * JSON. After a successful change, the new number is written back to stored user info before the
 * screen closes, so later reads of user info see the updated phone. A TimeCount started after a
 * successful SMS request paces the code button.
 */
package com.bf.starling.activity.mine.setting

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.ModifyPhoneNumberContract
import com.bf.starling.mvp.presenter.ModifyPhoneNumberPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.TimeCount
import com.gyf.immersionbar.ImmersionBar

/**
 * 修改手机号码
 */
class ModifyPhoneNumberActivity : BaseMvpActivity<ModifyPhoneNumberPresenter>(), ModifyPhoneNumberContract.View {
    private var time: TimeCount? = null
    override fun initView() {
        mPresenter = ModifyPhoneNumberPresenter()
        mPresenter.attachView(this)
        if (UserUtils.getUserInfo() != null) {
            findViewById<TextView>(R.id.phoneEdit).text = UserUtils.getUserInfo().phone
        }
    }

    override fun onClick() {
        findViewById<TextView>(R.id.tvGetSmsCode).setOnClickListener {
            // The current number comes only from stored user info, so an empty field means that
            // data was missing, not a user mistake; hence the generic retry message.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.phoneEdit).text)){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = hashMapOf()
            map["phone"] = findViewById<TextView>(R.id.phoneEdit).text.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.getSms(s)
        }
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.phoneEdit).text)){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.codeEdit).text)){
                toast("请输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.newPhoneEdit).text)){
                toast("请输入您的新手机号")
                return@setOnClickListener
            }

            // The current phone is not sent; only newPhone and captcha go into the body, e.g.
            // {"newPhone":"...","captcha":"..."}.
            val map: MutableMap<String, String> = hashMapOf()
            map["newPhone"] = findViewById<EditText>(R.id.newPhoneEdit).text.toString()
            map["captcha"] = findViewById<EditText>(R.id.codeEdit).text.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.changePhone(s)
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
        // Counts down 60000 ms in 1000 ms ticks on the code button, as on the password screen.
        time = TimeCount(60000, 1000, findViewById<TextView>(R.id.tvGetSmsCode))
        time?.start()
    }

    override fun getSmsFail() {
        toast("验证码获取失败")
    }

    override fun changePhoneSuccess(bean: BaseObjectBean<*>) {
        toast("修改手机号成功")
        val userInfo = UserUtils.getUserInfo()
        // Reads the field when the callback runs, so it stores whatever text the field holds when
        // the success arrives.
        userInfo.phone = findViewById<EditText>(R.id.newPhoneEdit).text.toString()
        UserUtils.setUserInfo(userInfo)
        // finish is called after setUserInfo, so the stored phone is already updated when this
        // screen closes.
        finish()
    }

    override fun changePhoneFail() {
        toast("修改手机号失败")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_phone_number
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

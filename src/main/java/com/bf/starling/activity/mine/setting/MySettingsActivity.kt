/*
 * Builds the settings screen: it shows the app version and cache size, opens the profile,
 * security, blacklist, phone, password and policy screens, clears the cache after a confirmation
 * dialog, and logs the user out. BaseActivity drives the screen through initView, onClick,
 * initImmersionBar and getLayoutId, and the last one supplies the layout whose views the other
 * methods look up. The cache-clear confirmation reaches its own dialog through the
 * quitUsualDialogger field. Both logout entries run the same teardown before they replace the task
 * with LoginActivity.
 */
package com.bf.starling.activity.mine.setting

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bf.starling.App
import com.bf.starling.R
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.mine.MyPersonalInformationActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.base.BaseActivity
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.UsualDialogger
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.CleanDataUtils
import com.bf.starling.utils.UserUtils
import com.gyf.immersionbar.ImmersionBar
import com.umeng.message.PushAgent
import io.rong.imlib.RongIMClient

class MySettingsActivity : BaseActivity() {
    /**
     * Holds the confirmation dialog so that its own button listeners can dismiss it; it stays null
     * until the cache row is first tapped.
     */
    private var quitUsualDialogger: UsualDialogger? = null

    override fun initView() {
        findViewById<TextView>(R.id.tv_check_version).text = AppUtils.getVersionName()
        // If reading the cache size throws, the exception is only printed and the label keeps its
        // layout text.
        try {
            findViewById<TextView>(R.id.tv_cache).text =
                CleanDataUtils.getTotalCacheSize(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick() {
        //个人资料
        findViewById<RelativeLayout>(R.id.rlGeRenZiLiao).setOnClickListener { startActivity(Intent(mActivity, MyPersonalInformationActivity::class.java)) }
        //账号安全
        findViewById<RelativeLayout>(R.id.rl_account_security).setOnClickListener { startActivity(Intent(mActivity, AccountSecurityActivity::class.java))}
        //黑名单
        findViewById<RelativeLayout>(R.id.rl_hei_mingDan).setOnClickListener { startActivity(Intent(mActivity, BlacklistActivity::class.java))}
        //修改手机号码
        findViewById<RelativeLayout>(R.id.rl_modifyMobilePhone).setOnClickListener { startActivity(Intent(mActivity, ModifyPhoneNumberActivity::class.java))}
        //修改密码
        findViewById<RelativeLayout>(R.id.rlModifyPassword).setOnClickListener { startActivity(Intent(mActivity, ChangePasswordActivity::class.java))}
        //版本检测
        findViewById<RelativeLayout>(R.id.rl_check_version).setOnClickListener {  toast("检查版本") }
        //清除缓存
        findViewById<RelativeLayout>(R.id.rl_cache).setOnClickListener {
            // The field is assigned when shown() returns, which is before the user can tap either
            // button, so the non-null assertions in the listeners hold.
            quitUsualDialogger = UsualDialogger.Builder(mActivity)
                .setTitle("提示")
                .setMessage("确认删除吗？")
                .setOnConfirmClickListener(
                    "确定",
                    View.OnClickListener {
                        quitUsualDialogger!!.dismiss()
                        try {
                            // Clearing first and then reading the size again refreshes the label
                            // in place, so it shows the size left after the clear.
                            CleanDataUtils.clearAllCache(mContext)
                            findViewById<TextView>(R.id.tv_cache).text =
                                CleanDataUtils.getTotalCacheSize(mContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                ).setOnCancelClickListener(
                    "取消",
                    View.OnClickListener {
                        quitUsualDialogger!!.dismiss()
                    }
                ).build()
                .shown()
        }
        findViewById<TextView>(R.id.tv_drop_out).setOnClickListener {
            // The listener acts only on the item value "1", and every other value leaves the user
            // logged in.
            BottomUniversalDialog().newInstance(4)
                .setDialogItemListener {
                    when (it) {
                        "1" -> {
                            // The push alias is removed using the current user id, so this must
                            // run before setUserId(0) resets it. The result callback ignores both
                            // success and message.
                            PushAgent.getInstance(App.getAPPLICATIONCONTEXT())
                                ?.deleteAlias(
                                    UserUtils.getUserId().toString(),
                                    "personal"
                                ) { isSuccess, message -> }
                            // The teardown runs in a fixed order: disconnect the IM client, clear
                            // the stored user info, token and id, and then mark the session as
                            // exited.
                            RongIMClient.getInstance().logout()
                            UserUtils.setUserInfo(null)
                            UserUtils.setToken("")
                            UserUtils.setUserId(0)
                            UserUtils.exitLogin()
                            val intent =
                                Intent(App.getAPPLICATIONCONTEXT(), LoginActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // current task, so Back from the login screen cannot return to the
                            // logged-in screens.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                .show(supportFragmentManager, javaClass.name)
        }
        // This repeats the teardown above, but on a different row and with dialog variant 5. A
        // change to the logout steps has to be made in both places.
        findViewById<RelativeLayout>(R.id.tv_drop_out2).setOnClickListener {
            BottomUniversalDialog().newInstance(5)
                .setDialogItemListener {
                    when (it) {
                        "1" -> {
                            PushAgent.getInstance(App.getAPPLICATIONCONTEXT())
                                ?.deleteAlias(
                                    UserUtils.getUserId().toString(),
                                    "personal"
                                ) { isSuccess, message -> }
                            RongIMClient.getInstance().logout()
                            UserUtils.setUserInfo(null)
                            UserUtils.setToken("")
                            UserUtils.setUserId(0)
                            UserUtils.exitLogin()
                            val intent =
                                Intent(App.getAPPLICATIONCONTEXT(), LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        }
                    }
                }
                .show(supportFragmentManager, javaClass.name)
        }
        // RuleActivity is given the typeCode extra, and the same screen serves both the privacy
        // policy and the user agreement rows.
        findViewById<RelativeLayout>(R.id.tv_yinsizhengce).setOnClickListener { startActivity(Intent(mActivity,RuleActivity::class.java).putExtra("typeCode","PRIVACY_POLICY")) }
        findViewById<RelativeLayout>(R.id.tv_yonghuxieyi).setOnClickListener { startActivity(Intent(mActivity,RuleActivity::class.java).putExtra("typeCode","USER_REGISTRATION_AGREEMENT")) }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status bar icons on a white bar keep the icons readable. fitsSystemWindows keeps
        // the layout below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_settings
}

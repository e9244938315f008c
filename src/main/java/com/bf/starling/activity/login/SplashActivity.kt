/*
 * Shows a splash screen with a randomly chosen image, a first-run privacy consent panel and a
 * four-second countdown that leads to the main screen when a user is logged in, or to the login
 * screen otherwise. initView builds the countdown and the two agreement links. If consent is
 * already recorded, it starts the countdown and the OpenInstall wake-up query at once; otherwise
 * both wait for the agree button. The wake-up adapter stores channel data in bindData, which is
 * later sent to MainActivity. The countdown's end and the skip button share canNavigate, so only
 * the first of them opens the next screen.
 */
package com.bf.starling.activity.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.push.UMengInitConfigure
import com.bf.starling.utils.UserUtils
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.umeng.message.PushAgent

/**
 * SplashActivity
 * 启动页
 */
class SplashActivity : BaseMvpActivity<TemplatePresenter?>() {
    /**
     * Built in initView, started either there or by the agree button, and cancelled in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Null until the wake-up adapter fires; it is sent as the "bindData" extra only if it arrives
     * before navigation.
     */
    private var bindData: String? = null
    /**
     * Index of the splash image, in the range 0..6, taken from the last digit of the current time.
     */
    private var position = 0
    /**
     * Cleared by whichever navigation path runs first, so the countdown's end and the skip button
     * never both start a screen.
     */
    private var canNavigate = true

    override fun initView() {
        PushAgent.getInstance(this).onAppStart()
        // Drops any earlier timer if initView runs again, so two countdowns never navigate in
        // parallel.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // Ticks every second for four seconds; integer division floors the label, e.g. l = 2999
        // gives "2跳过".
        countDownTimer = object : CountDownTimer(4000L, 1000) {
            override fun onTick(l: Long) {
                if (!mActivity.isFinishing) {
                    findViewById<TextView>(R.id.tvLeapfrog).text =
                        (l / 1000).toString() + "跳过"
                }
            }

            // Navigation when the countdown ends; it mirrors the skip button.
            override fun onFinish() {
                try {
                    if (canNavigate) {
                        canNavigate = false
                        finish()
                        if (UserUtils.isLogin()) {
                            startActivity(
                                Intent(mActivity, MainActivity::class.java)
                                    .putExtra("groupChatId", UserUtils.getUserInfo().groupChatId)
                                    .putExtra("bindData", bindData)
                            )
                        } else {
                            startActivity(Intent(mActivity, LoginActivity::class.java))
                        }
                    }
                } catch (throwable: Throwable) {
                }
            }
        }
        // Builds the agreement text with two tappable spans that open RuleActivity with different
        // type codes.
        val spannableStringBuilderRegister = SpannableStringBuilder()
        val registerStr = getString(R.string.agreeStatement)
        spannableStringBuilderRegister.append(registerStr)
        // Each span covers six characters, starting at the opening book-title bracket found here.
        var index = registerStr.indexOf("《注")
        spannableStringBuilderRegister.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(mActivity, RuleActivity::class.java)
                        .putExtra("typeCode", "USER_REGISTRATION_AGREEMENT")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_color)
                ds.isUnderlineText = false
            }
        }, index, index + 6, 0)
        // Same treatment for the privacy policy link, using the second bracket's position.
        index = registerStr.indexOf("《隐")
        spannableStringBuilderRegister.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(mActivity, RuleActivity::class.java)
                        .putExtra("typeCode", "PRIVACY_POLICY")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_color)
                ds.isUnderlineText = false
            }
        }, index, index + 6, 0)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        findViewById<TextView>(R.id.tvAgreeStatement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvAgreeStatement).setText(spannableStringBuilderRegister, TextView.BufferType.SPANNABLE)
        // A value of 0 means consent is not recorded, so the panel is shown and the countdown and
        // OpenInstall calls wait for tv_agree.
        if (UserUtils.getPrivacyPolicy() == 0) {
            findViewById<ConstraintLayout>(R.id.cl_privacy).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_privacy).visibility = View.GONE
            countDownTimer!!.start()
            OpenInstall.init(mActivity)
            OpenInstall.getWakeUp(intent, wakeUpAdapter!!)
        }
        // The last digit of the epoch millis gives 0..9. Digits above 6 have 6 subtracted, so the
        // result stays in 0..6. For example, a time ending in 8 gives 2, which shows splash_3.
        try {
            val time = System.currentTimeMillis().toString()
            val t = time.substring(time.length - 1, time.length)
            position = t.toInt()
            if (position > 6) {
                position -= 6
            }
        } catch (e: Exception) {
        }

        // Images 0 and 1 leave the container unselected, while 2 through 6 select it, which
        // changes its selector-based styling.
        when (position) {
            0 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = false
                Glide.with(mActivity).load(R.drawable.splash_1).into(findViewById<ImageView>(R.id.imgCenter))
            }
            1 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = false
                Glide.with(mActivity).load(R.drawable.splash_2).into(findViewById<ImageView>(R.id.imgCenter))
            }
            2 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = true
                Glide.with(mActivity).load(R.drawable.splash_3).into(findViewById<ImageView>(R.id.imgCenter))
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = true
                Glide.with(mActivity).load(R.drawable.splash_4).into(findViewById<ImageView>(R.id.imgCenter))
            }
            4 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = true
                Glide.with(mActivity).load(R.drawable.splash_5).into(findViewById<ImageView>(R.id.imgCenter))
            }
            5 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = true
                Glide.with(mActivity).load(R.drawable.splash_6).into(findViewById<ImageView>(R.id.imgCenter))
            }
            6 -> {
                findViewById<ConstraintLayout>(R.id.con).isSelected = true
                Glide.with(mActivity).load(R.drawable.splash_7).into(findViewById<ImageView>(R.id.imgCenter))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onClick() {
        // Records consent, then does what initView's consent branch does, plus the UMeng
        // initialisation.
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            UserUtils.setPrivacyPolicy()
            findViewById<ConstraintLayout>(R.id.cl_privacy).visibility = View.GONE
            countDownTimer!!.start()
            OpenInstall.init(mActivity)
            OpenInstall.getWakeUp(intent, wakeUpAdapter!!)
            UMengInitConfigure.initAndRegister(this)
        }
        // Declining closes the splash without opening any other screen.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        // Skip asks OpenInstall for wake-up data again, navigates only if the countdown has not
        // already done so, and always finishes.
        findViewById<TextView>(R.id.tvLeapfrog).setOnClickListener {
            OpenInstall.getWakeUp(intent, wakeUpAdapter!!)
            if (canNavigate) {
                canNavigate = false
                if (UserUtils.isLogin()) {
                    startActivity(
                        Intent(mActivity, MainActivity::class.java)
                            .putExtra("groupChatId", UserUtils.getUserInfo().groupChatId)
                            .putExtra("bindData", bindData)
                    )
                } else {
                    startActivity(Intent(mActivity, LoginActivity::class.java))
                }
            }
            finish()
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(msg: String) {
        toast(msg)
    }

    /**
     * When the activity is relaunched with a new intent, that intent is passed to OpenInstall so a
     * fresh wake-up link is read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        OpenInstall.getWakeUp(intent, wakeUpAdapter!!)
    }

    /**
     * Keeps the channel payload in bindData for the MainActivity extra.
     */
    var wakeUpAdapter: AppWakeUpAdapter? = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            Log.e(">>>>>>>>>>>", "OpenInstall:getWakeUp : wakeupData = $appData")
            toast(appData.toString())
            val channelCode = appData.channel
            bindData = appData.data //获取渠道数据
            Log.e(">>>>>>>>>>>", "OpenInstall:getWakeUp : bindData = $bindData")
        }
    }

    /**
     * Cancelling here stops onFinish from navigating after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        wakeUpAdapter = null
    }
}

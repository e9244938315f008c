package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.login.ForgotPasswordActivity
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.login.RegisterActivity
import com.bf.starling.activity.login.SplashActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.activity.login.VerifiedActivity2
import com.bf.starling.activity.mine.CertificationAuditActivity
import com.bf.starling.activity.mine.setting.MySettingsActivity
import com.bf.starling.backend.BackendServer
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.utils.UserUtils
import io.rong.imlib.RongIMClient
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 10: the launch and the account jobs (J1, J8, J9, J10 and the form checks here), from the start, through the app's own screens. */
class AccountJobsTest : AppTest() {

    @Test
    fun j1_acceptPrivacyTermsAndLaunch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.cl_privacy).visibility)
        splash.findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(LoginActivity::class.java.name, awaitStarted().component!!.className)

        val user = signIn("13900000101")
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.cl_privacy).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val main = awaitStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(user.groupChatId, main.getStringExtra("groupChatId"))
    }

    @Test
    fun j8_verifyRealName() {
        val verified = submitVerification("13900000108", "实名八号")
        assertTrue(verified.isFinishing)
        val staff = call("/api/app/phonePasswordLogin", "{\"phone\":\"${BackendServer.STAFF_PHONE}\",\"password\":\"${BackendServer.STAFF_PASSWORD}\"}", "")
        val token = com.google.gson.JsonParser.parseString(staff).asJsonObject["authorization"].asString
        assertTrue(call("/api/app/getCertificationList", "{\"pageNo\":\"1\",\"pageSize\":\"20\"}", token).contains("实名八号"))
    }

    @Test
    fun j9_reviewRealNameApplications() {
        submitVerification("13900000109", "实名九号")
        val applicant = UserUtils.getUserId()
        signIn(BackendServer.STAFF_PHONE)
        val audit = Robolectric.buildActivity(CertificationAuditActivity::class.java).setup().get()
        val list = audit.findViewById<RecyclerView>(R.id.recyclerView)
        await("the applications") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(texts(list).contains("实名九号"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val review = awaitStarted()
        assertEquals(VerifiedActivity2::class.java.name, review.component!!.className)
        assertEquals(applicant, review.getIntExtra("userId", 0))
        val detail = Robolectric.buildActivity(VerifiedActivity2::class.java, review).setup().get()
        click(detail, R.id.sure)
        awaitToast("通过成功")
        assertTrue(call("/api/app/getUserInfo", "{\"userId\":$applicant}").contains("\"certificationState\":1"))
    }

    @Test
    fun j10_logOutAndCancelAccount() {
        for ((button, question) in listOf(R.id.tv_drop_out to "确定退出登录吗？", R.id.tv_drop_out2 to "确定注销账号吗？")) {
            signIn("13900000110")
            val settings = Robolectric.buildActivity(MySettingsActivity::class.java).setup().get()
            click(settings, button)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = settings.supportFragmentManager.fragments.filterIsInstance<BottomUniversalDialog>().single()
            assertTrue(texts(dialog.requireView()).contains(question))
            dialog.requireView().findViewById<View>(R.id.sureButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = awaitStarted()
            assertEquals(LoginActivity::class.java.name, next.component!!.className)
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertFalse(UserUtils.isLogin())
            assertNull(RongIMClient.getInstance().currentUserId)
            assertTrue(settings.isFinishing)
        }
    }

    @Test
    fun registerResetAndVerifyChecksShowTheirToasts() {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        clickToast(reg, R.id.registerButton, "请输入手机号")
        edit(reg, R.id.phoneEdit, "13900000113")
        clickToast(reg, R.id.registerButton, "请输入验证码")
        edit(reg, R.id.smsCodeEdit, "123456")
        clickToast(reg, R.id.registerButton, "请设置密码")
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        edit(forgot, R.id.phoneEdit, "13900000113")
        edit(forgot, R.id.smsCodeEdit, "123456")
        edit(forgot, R.id.passwordEdit, "pw")
        clickToast(forgot, R.id.finishButton, "请再次确认您的密码")
        val verified = Robolectric.buildActivity(VerifiedActivity::class.java).setup().get()
        clickToast(verified, R.id.sureButton, "请上传身份证的正面")
        verified.frontFile = image().absolutePath
        clickToast(verified, R.id.sureButton, "请上传身份证的反面")
        verified.negativeFile = image().absolutePath
        clickToast(verified, R.id.sureButton, "请输入您的昵称")
    }

    // ---- helpers ----

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun edit(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    private fun clickToast(activity: Activity, id: Int, text: String) {
        val shown = ShadowToast.shownToastCount()
        click(activity, id)
        await("toast '$text'") { ShadowToast.shownToastCount() > shown && lastToast() == text }
    }

    private fun awaitStarted(): Intent {
        var next: Intent? = null
        await("an activity to start") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }

    private fun image(): File = File.createTempFile("pick", ".png").apply {
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        deleteOnExit()
    }

    /** Signs [phone] in and sends the real-name form with picked images, as the pickers' result handlers set them. */
    private fun submitVerification(phone: String, nickName: String): VerifiedActivity {
        signIn(phone)
        val verified = Robolectric.buildActivity(VerifiedActivity::class.java).setup().get()
        verified.frontFile = image().absolutePath
        verified.negativeFile = image().absolutePath
        VerifiedActivity::class.java.getDeclaredField("avatarUrl").apply { isAccessible = true }.set(verified, image().absolutePath)
        edit(verified, R.id.nickNameEdit, nickName)
        edit(verified, R.id.qianMingEdit, "签名")
        click(verified, R.id.sureButton)
        awaitToast("等待审核")
        return verified
    }
}

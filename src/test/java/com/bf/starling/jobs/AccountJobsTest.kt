/*
 * Robolectric tests that walk the account flows through the app's own screens against the test
 * backend. The flows are privacy consent at launch, SMS, password and WeChat login, binding a
 * phone to WeChat, registration, password reset, real-name submission and staff review, logout and
 * cancellation, forced logout, and the input-check toasts. Each test builds its screens, types and
 * clicks by view id, then waits for the next started activity or a toast. Setup and after-checks
 * go straight to backend endpoints through call. awaitStarted pops started intents one at a time,
 * so each test reads them in the order they were started.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import com.bf.starling.activity.mainHome.MineActivity
import com.bf.starling.activity.mine.CertificationAuditActivity
import com.bf.starling.activity.mine.setting.MySettingsActivity
import com.bf.starling.adapter.mine.AllMyMenuListAdapter
import com.bf.starling.backend.BackendServer
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.utils.UserUtils
import com.bf.starling.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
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
import com.tencent.mm.opensdk.channel.a.b as WxChecksum

/** The launch and the account jobs, from the start, through the app's own screens. */
class AccountJobsTest : AppTest() {

    @Test
    fun acceptPrivacyTermsAndLaunch() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.cl_privacy).visibility)
        splash.findViewById<View>(R.id.tv_agree).performClick()
        // idleFor moves the main looper's clock ahead 5 seconds, so work posted with delays up to
        // that long runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(LoginActivity::class.java.name, awaitStarted().component!!.className)

        val user = signIn("13900000101")
        // The agreement given above and the sign-in are both in place now, and this second launch
        // must keep the privacy panel hidden and go to MainActivity.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.cl_privacy).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val main = awaitStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity must get the signed-in user's groupChatId as an intent extra.
        assertEquals(user.groupChatId, main.getStringExtra("groupChatId"))
    }

    @Test
    fun logInWithSmsCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        smsLogin(login, "13900000102")
        assertTrue(UserUtils.isLogin())
        assertEquals("13900000102", UserUtils.getUserInfo().phone)
        // The IM client must be connected as the same user the app stored; the id is compared as a
        // string.
        assertEquals(UserUtils.getUserId().toString(), RongIMClient.getInstance().currentUserId)
    }

    @Test
    fun logInWithPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.tvPasswordLogin)
        edit(login, R.id.etPhone, BackendServer.STAFF_PHONE)
        edit(login, R.id.etPassword, BackendServer.STAFF_PASSWORD)
        // The agreement box must be ticked before tvLogin, or the login stops at the agreement
        // toast checked in loginChecksShowTheirToasts.
        click(login, R.id.check)
        click(login, R.id.tvLogin)
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
        assertEquals(BackendServer.STAFF_PHONE, UserUtils.getUserInfo().phone)
        assertTrue(UserUtils.getToken().isNotEmpty())
    }

    @Test
    fun logInWithWeChat() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Tapping the WeChat button starts an outside activity. drainStarted discards that intent
        // so the awaitStarted below sees only what WXEntryActivity starts.
        click(login, R.id.WXLogin)
        drainStarted()
        // a WeChat account with no user yet: back to the login screen to bind a phone
        Robolectric.buildActivity(WXEntryActivity::class.java, wxAuth(backend.issueWxCode("wx-open-4", "wx-union-4"))).setup()
        val bind = awaitStarted()
        assertEquals(LoginActivity::class.java.name, bind.component!!.className)
        assertEquals("wx-open-4", bind.getStringExtra("wxOpenId"))
        assertEquals("wx-union-4", bind.getStringExtra("unionid"))

        // once bound to a phone, WeChat logs straight in
        call("/api/app/getSms", "{\"phone\":\"13900000104\"}", "")
        // An SMS login that carries the WeChat ids attaches them to this phone's account, so the
        // next WeChat code finds a user.
        call("/api/app/phoneLogin", "{\"phone\":\"13900000104\",\"captcha\":\"${backend.lastSmsCode("13900000104")}\",\"wxOpenId\":\"wx-open-4\",\"unionid\":\"wx-union-4\"}", "")
        // A fresh code is issued for this second WeChat answer instead of reusing the first one.
        Robolectric.buildActivity(WXEntryActivity::class.java, wxAuth(backend.issueWxCode("wx-open-4", "wx-union-4"))).setup()
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
        assertEquals("13900000104", UserUtils.getUserInfo().phone)
        assertTrue(UserUtils.isLogin())
    }

    @Test
    fun bindPhoneToNewWeChatAccount() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("wxOpenId", "wx-open-5").putExtra("unionid", "wx-union-5")
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // With WeChat ids in its intent, LoginActivity is expected to show the bind-phone title
        // and hide its own WeChat button.
        assertEquals("绑定手机号", login.findViewById<TextView>(R.id.textView).text.toString())
        assertEquals(View.GONE, login.findViewById<View>(R.id.WXLogin).visibility)
        smsLogin(login, "13900000105")
        // The stored user must carry the ids from the intent, which shows the SMS login sent them
        // along.
        assertEquals("wx-open-5", UserUtils.getUserInfo().wxOpenId)
        assertEquals("wx-union-5", UserUtils.getUserInfo().unionid)
    }

    @Test
    fun register() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.register)
        // The intent LoginActivity started is used to build RegisterActivity, since Robolectric
        // only records starts and doesn't launch the screen.
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, awaitStarted()).setup().get()
        edit(reg, R.id.phoneEdit, "13900000106")
        click(reg, R.id.tvGetSmsCode)
        // The success toast must appear before the code is read, so the backend already holds a
        // code for this phone.
        awaitToast("验证码获取成功")
        edit(reg, R.id.smsCodeEdit, backend.lastSmsCode("13900000106")!!)
        edit(reg, R.id.passwordEdit, "secret6")
        click(reg, R.id.registerButton)
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
        assertTrue(UserUtils.isLogin())
        // call throws unless the backend answers code 0, so this line checks that the new password
        // logs in.
        call("/api/app/phonePasswordLogin", "{\"phone\":\"13900000106\",\"password\":\"secret6\"}", "")
    }

    @Test
    fun resetForgottenPassword() {
        // The account is created directly on the backend, so only the reset screens go through the
        // UI.
        call("/api/app/getSms", "{\"phone\":\"13900000107\"}", "")
        call("/api/app/register", "{\"phone\":\"13900000107\",\"password\":\"old7\",\"confirmPassword\":\"old7\",\"captcha\":\"${backend.lastSmsCode("13900000107")}\"}", "")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.tvPasswordLogin)
        click(login, R.id.forgotPassword)
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, awaitStarted()).setup().get()
        edit(forgot, R.id.phoneEdit, "13900000107")
        click(forgot, R.id.tvGetSmsCode)
        awaitToast("验证码获取成功")
        edit(forgot, R.id.smsCodeEdit, backend.lastSmsCode("13900000107")!!)
        edit(forgot, R.id.passwordEdit, "new7")
        edit(forgot, R.id.passwordNewEdit, "new7")
        click(forgot, R.id.finishButton)
        awaitToast("密码修改成功")
        // After a successful reset the screen must finish itself.
        assertTrue(forgot.isFinishing)
        // Logging in with new7 must succeed, which proves the backend stored the new password.
        call("/api/app/phonePasswordLogin", "{\"phone\":\"13900000107\",\"password\":\"new7\"}", "")
    }

    @Test
    fun verifyRealName() {
        val verified = submitVerification("13900000108", "实名八号")
        assertTrue(verified.isFinishing)
        // A staff token is fetched directly so the certification list can be read without changing
        // the signed-in app user.
        val staff = call("/api/app/phonePasswordLogin", "{\"phone\":\"${BackendServer.STAFF_PHONE}\",\"password\":\"${BackendServer.STAFF_PASSWORD}\"}", "")
        val token = com.google.gson.JsonParser.parseString(staff).asJsonObject["authorization"].asString
        assertTrue(call("/api/app/getCertificationList", "{\"pageNo\":\"1\",\"pageSize\":\"20\"}", token).contains("实名八号"))
    }

    @Test
    fun reviewRealNameApplications() {
        submitVerification("13900000109", "实名九号")
        // The applicant's id is read here because the staff signIn below overwrites the stored
        // user id.
        val applicant = UserUtils.getUserId()
        signIn(BackendServer.STAFF_PHONE)
        val mine = fromMenu("我的", MineActivity::class.java)
        val menus = mine.findViewById<RecyclerView>(R.id.recyclerView)
        val titles = { (menus.adapter as AllMyMenuListAdapter).data.map { it.title } }
        // The test waits until the menu data lists 实名认证, then taps that row by its index.
        await("the staff's review entry") { "实名认证" in titles() }
        tap(menus, titles().indexOf("实名认证"))
        val audit = next(mine, CertificationAuditActivity::class.java)
        val list = audit.findViewById<RecyclerView>(R.id.recyclerView)
        await("the applications") { (list.adapter?.itemCount ?: 0) > 0 }
        layout(list)
        assertTrue(texts(list).contains("实名九号"))
        // The row is clicked directly because the list was laid out just above.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val review = awaitStarted()
        assertEquals(VerifiedActivity2::class.java.name, review.component!!.className)
        // The review screen must be opened for the applicant's id.
        assertEquals(applicant, review.getIntExtra("userId", 0))
        val detail = Robolectric.buildActivity(VerifiedActivity2::class.java, review).setup().get()
        click(detail, R.id.sure)
        awaitToast("通过成功")
        // call uses the staff token that signIn stored. certificationState 1 in the applicant's
        // info confirms the approval reached the backend.
        assertTrue(call("/api/app/getUserInfo", "{\"userId\":$applicant}").contains("\"certificationState\":1"))
    }

    @Test
    fun logOutAndCancelAccount() {
        // The loop runs once per button, logout and then account cancellation, each paired with
        // the question its dialog must show.
        for ((button, question) in listOf(R.id.tv_drop_out to "确定退出登录吗？", R.id.tv_drop_out2 to "确定注销账号吗？")) {
            // Each pass signs in again, because the previous pass cleared the login.
            signIn("13900000110")
            val settings = Robolectric.buildActivity(MySettingsActivity::class.java).setup().get()
            click(settings, button)
            shadowOf(Looper.getMainLooper()).idle()
            // Exactly one BottomUniversalDialog must be attached; single() fails on none or more
            // than one.
            val dialog = settings.supportFragmentManager.fragments.filterIsInstance<BottomUniversalDialog>().single()
            assertTrue(texts(dialog.requireView()).contains(question))
            dialog.requireView().findViewById<View>(R.id.sureButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = awaitStarted()
            assertEquals(LoginActivity::class.java.name, next.component!!.className)
            // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK, which clears the task it
            // starts in, so back can't return to signed-in screens.
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertFalse(UserUtils.isLogin())
            // The IM client must be disconnected, with no current user id.
            assertNull(RongIMClient.getInstance().currentUserId)
            assertTrue(settings.isFinishing)
        }
    }

    @Test
    fun forcedLogoutWhenKickedOffline() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        smsLogin(login, "13900000111")
        // This reports that another client took over the IM session. The app must then drop the
        // login, clear the token and reopen login in a cleared task.
        RongIMClient.changeConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)
        shadowOf(Looper.getMainLooper()).idle()
        val next = awaitStarted()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(UserUtils.isLogin())
        assertEquals("", UserUtils.getToken())
    }

    @Test
    fun loginChecksShowTheirToasts() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each check runs only after the inputs set before it, so the order of these lines decides
        // which toast is expected.
        clickToast(login, R.id.tvLogin, "请阅读并同意《用户协议》")
        click(login, R.id.check)
        // A four-digit number must fail the phone check for both login and the code request.
        edit(login, R.id.etPhone, "1234")
        clickToast(login, R.id.tvLogin, "请输入手机号")
        clickToast(login, R.id.tvGetSmsCode, "请输入手机号")
        edit(login, R.id.etPhone, "13900000112")
        clickToast(login, R.id.tvLogin, "请输入验证码")
        edit(login, R.id.etSmsCode, "123456")
        // A well-formed code typed without requesting one first is refused.
        clickToast(login, R.id.tvLogin, "请先获取验证码")
        click(login, R.id.tvPasswordLogin)
        clickToast(login, R.id.tvLogin, "请输入密码")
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
        // Only the confirmation field is empty, so the reset screen stops at the confirm-password
        // check.
        clickToast(forgot, R.id.finishButton, "请再次确认您的密码")
        val verified = Robolectric.buildActivity(VerifiedActivity::class.java).setup().get()
        clickToast(verified, R.id.sureButton, "请上传身份证的正面")
        // The image paths are set on the fields directly, as the pickers' result handlers would,
        // so the form moves on to its next check.
        verified.frontFile = image().absolutePath
        clickToast(verified, R.id.sureButton, "请上传身份证的反面")
        verified.negativeFile = image().absolutePath
        clickToast(verified, R.id.sureButton, "请输入您的昵称")
    }

    // ---- helpers ----

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun edit(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

    /**
     * The toast count is read before the click, so a toast still showing from an earlier step
     * can't pass the check. A repeat of the same text only counts if it is new.
     */
    private fun clickToast(activity: Activity, id: Int, text: String) {
        val shown = ShadowToast.shownToastCount()
        click(activity, id)
        await("toast '$text'") { ShadowToast.shownToastCount() > shown && lastToast() == text }
    }

    /**
     * Waits until the application's queue holds a started intent and pops it, so each intent is
     * returned only once.
     */
    private fun awaitStarted(): Intent {
        var next: Intent? = null
        await("an activity to start") {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next!!
    }

    /**
     * Runs pending main-looper work, then pops queued started intents until none remain.
     */
    private fun drainStarted() {
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    /** Gets a code by SMS and logs in on the login screen; MainActivity starts. */
    private fun smsLogin(login: LoginActivity, phone: String) {
        edit(login, R.id.etPhone, phone)
        click(login, R.id.tvGetSmsCode)
        // Waiting for this toast makes sure the backend has issued the code read on the next line.
        awaitToast("验证码获取成功")
        edit(login, R.id.etSmsCode, backend.lastSmsCode(phone)!!)
        click(login, R.id.check)
        click(login, R.id.tvLogin)
        assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
    }

    /** WeChat's answer to the login request, as the WeChat app sends it to WXEntryActivity for the SDK's handleIntent. */
    private fun wxAuth(code: String): Intent {
        // Builds an ERR_OK authorization answer carrying the issued code. Its fields go into a
        // Bundle the way the SDK reads them back.
        val resp = SendAuth.Resp()
        resp.errCode = BaseResp.ErrCode.ERR_OK
        resp.code = code
        resp.state = "wechat_sdk_test"
        val extras = Bundle()
        resp.toBundle(extras)
        // The message content, sdkVersion and package are put beside a checksum extra computed
        // from those same three values.
        val content = "weixin://sendresp"
        val sdkVersion = 0x27000D41
        return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    /**
     * Writes the embedded image bytes to a .png temp file that is deleted when the JVM exits. Each
     * call makes a new file.
     */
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
        // The field is set by reflection to a picked-image path, as the avatar picker's result
        // would set it.
        VerifiedActivity::class.java.getDeclaredField("avatarUrl").apply { isAccessible = true }.set(verified, image().absolutePath)
        edit(verified, R.id.nickNameEdit, nickName)
        edit(verified, R.id.qianMingEdit, "签名")
        click(verified, R.id.sureButton)
        // The form counts as sent once this toast shows; verifyRealName then expects the screen to
        // finish.
        awaitToast("等待审核")
        return verified
    }
}

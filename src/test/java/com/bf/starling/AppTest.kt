package com.bf.starling

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.home.LivingChatRoomMsgActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.home.TopicActivity
import com.bf.starling.activity.login.SplashActivity
import com.bf.starling.adapter.mine.PrivateLetterBottomAdapter
import com.bf.starling.backend.BackendServer
import com.bf.starling.fragment.leaderboard.SocietyActivity
import com.bf.starling.bean.UserInfo
import com.bf.starling.constant.AppConstants
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.google.gson.JsonParser
import com.luck.picture.lib.utils.DoubleUtils
import io.rong.imlib.RongIMClient
import java.net.HttpURLConnection
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the job tests: the backend stand-in on a free port of 127.0.0.1, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // A port given on the command line is kept. Otherwise 0 lets the system pick any free
        // port.
        System.setProperty("starling.server.port", System.getProperty("starling.server.port", "0"))
        System.setProperty("starling.websocket.port", System.getProperty("starling.websocket.port", "0"))
        backend = BackendServer.start()
        // Each test starts from the backend's initial data, not what an earlier test left behind.
        backend.reset()
        AppConstants.SERVER_URL = backend.serverUrl()
        // the IM stand-in reports messages and chat-room joins to the app server named by this property (as AppConstants does)
        System.setProperty("starling.server.url", backend.serverUrl())
        // The socket address has a port of its own, also known only after start.
        AppConstants.WEBSOCKET_URL = backend.websocketUrl()
        // each test is a fresh start: the clock begins again, so no tap mark of an earlier test may stand
        AppUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** A new process has a new EventBus: screens a test left open (finish() doesn't destroy them here) hear no later test. */
    @After
    fun dropSubscribers() {
        // Clearing the default instance makes the next EventBus.getDefault() build a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun await(what: String = "the result", timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The default of 10_000 ms at 10 ms per round allows roughly a thousand rounds.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Callbacks posted from worker threads run only when the paused main looper is idled.
            // So idling happens before every check.
            shadowOf(Looper.getMainLooper()).idle()
            // Checked before the deadline, so a result that arrives in the last round still
            // counts.
            if (done()) return
            // The last toast is usually the app's own error message, which makes a timeout easier
            // to read.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; last toast: ${lastToast()}")
            Thread.sleep(10)
        }
    }

    /** Posts JSON to a backend path as the app does; answers the envelope's data (fails on a non-zero code). */
    fun call(path: String, json: String, token: String = UserUtils.getToken()): String {
        val c = URL(backend.serverUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
        // The token is sent bare, with no scheme, as the app sends it. Pass "" for endpoints
        // called before login.
        c.setRequestProperty("Authorization", token)
        c.outputStream.use { it.write(json.toByteArray()) }
        // HttpURLConnection throws on an error HTTP status before the envelope's code can be read.
        val answer = JsonParser.parseString(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).asJsonObject
        if (answer["code"].asInt != 0) throw AssertionError("$path: ${answer["msg"]}")
        return answer["data"].toString()
    }

    /** Signs [phone] in with an SMS code and keeps the user as LoginActivity does (prefs, token, IM). */
    fun signIn(phone: String): UserInfo {
        // The code must be requested first; lastSmsCode reads the one the backend just issued.
        call("/api/app/getSms", "{\"phone\":\"$phone\"}", "")
        val user = JsonUtils.fromJson(call("/api/app/phoneLogin", "{\"phone\":\"$phone\",\"captcha\":\"${backend.lastSmsCode(phone)}\"}", ""), UserInfo::class.java)
        UserUtils.recordLogin()
        UserUtils.setUserInfo(user)
        UserUtils.setToken(user.authorization)
        UserUtils.setUserId(user.userId)
        RongIMClient.connect(user.ryToken, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) {}
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {}
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus) {}
        })
        // Lets the IM connect callbacks posted to the main looper run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
        return user
    }

    /** Logs [phone] in without keeping it in the app; answers (userId, token). */
    fun login(phone: String): Pair<Int, String> {
        call("/api/app/getSms", "{\"phone\":\"$phone\"}", "")
        val u = JsonParser.parseString(call("/api/app/phoneLogin", "{\"phone\":\"$phone\",\"captcha\":\"${backend.lastSmsCode(phone)}\"}", "")).asJsonObject
        return u["userId"].asInt to u["authorization"].asString
    }

    /**
     * setup() drives the Activity through create, start, resume and visible.
     */
    fun <T : Activity> start(c: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(c, intent).setup().get()

    /** The activity [from] started, which must be a [c], started with its intent. */
    fun <T : Activity> next(from: Activity, c: Class<T>): T {
        // Peeking doesn't consume the intent. The next line takes it, so a later call sees only
        // the activity started after it.
        await("${c.simpleName} started") { shadowOf(from).peekNextStartedActivity() != null }
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return start(c, i)
    }

    /** The launch of a signed-in user: SplashActivity, its skip button, the MainActivity it opens. */
    fun home(): MainActivity {
        // Marks the terms as accepted first, so SplashActivity doesn't stop on its privacy panel.
        UserUtils.setPrivacyPolicy()
        val splash = start(SplashActivity::class.java)
        splash.findViewById<View>(R.id.tvLeapfrog).performClick()
        return next(splash, MainActivity::class.java)
    }

    /** Lays [v] out on a 1080 x 1920 screen, so a list's rows exist. */
    fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** Taps the row [at] of [list] (laid out first). */
    fun tap(list: RecyclerView, at: Int) {
        layout(list)
        // performClick returns false when the row has no click listener, so a dead row fails here.
        assertTrue(list.findViewHolderForAdapterPosition(at)!!.itemView.performClick())
    }

    /** Taps the item [title] of a list of icons and labels (MainActivity's menu, its plus panel). */
    fun tap(list: RecyclerView, title: String) = tap(list, (list.adapter as PrivateLetterBottomAdapter).data.indexOfFirst { it.title == title })

    /** From the launch through MainActivity's menu entry [title] to the screen it opens, a [c]. */
    fun <T : Activity> fromMenu(title: String, c: Class<T>): T {
        val main = home()
        tap(main.findViewById(R.id.mainBottom), title)
        return next(main, c)
    }

    /** From the launch through 社团 into the group chat of the (only) society listed, the society loaded. */
    fun groupChat(): PrivateLetterDetailBlackActivity {
        val list = fromMenu("社团", SocietyActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        await("the societies") { (rv.adapter?.itemCount ?: 0) > 0 }
        tap(rv, 0)
        val c = next(list, PrivateLetterDetailBlackActivity::class.java)
        // Waits for the society's data, so callers can use it as soon as this returns.
        await("the society") { c.getGroupByUserBean != null }
        return c
    }

    /** From the launch through 话题 into the room of the first topic listed (joining it). */
    fun topicRoom(): LivingChatRoomMsgActivity {
        val list = fromMenu("话题", TopicActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        await("the topics") { (rv.adapter?.itemCount ?: 0) > 0 }
        tap(rv, 0)
        return next(list, LivingChatRoomMsgActivity::class.java)
    }

    /** Opens a chat's plus panel and taps its item [title]. */
    fun plus(chat: Activity, title: String) {
        assertTrue(chat.findViewById<View>(R.id.rongJia).performClick())
        tap(chat.findViewById(R.id.recyclerViewBottom), title)
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun awaitToast(text: String) = await("toast '$text'") { lastToast() == text }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * Depth-first, in child order. Hidden views are skipped along with everything inside them, and
     * blank texts are dropped.
     */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

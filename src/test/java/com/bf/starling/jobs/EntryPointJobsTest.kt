/*
 * Drives the app's entry points that are not ordinary screens under Robolectric: the auction and
 * eyesight-to-kill socket services, push services and receivers, the WeChat SDK entry activities,
 * the photo and video viewers, an invitation install and a wake-up link. Each test builds its
 * state through `call` and `backend`, then starts the component with the intent the platform or an
 * SDK would deliver. It reads the outcome from started intents, notifications, toasts, views or
 * EventBus messages. Started activities come from the shadow application's queue, and each read
 * consumes one entry, so the order of reads decides which start a test sees.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainActivity
import com.bf.starling.activity.home.EyesightToKillMsgActivity
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.login.SplashActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.activity.mine.balance.BalanceRechargeActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.push.MeizuTestReceiver
import com.bf.starling.push.MipushTestActivity
import com.bf.starling.push.MyNotificationService
import com.bf.starling.push.UmengNotificationService
import com.bf.starling.server.AuctionDetailSocketService
import com.bf.starling.server.EbSocketReceiveMessage
import com.bf.starling.server.EbSocketSeedMessage
import com.bf.starling.server.EyesightToKillSocketService
import com.bf.starling.utils.UserUtils
import com.bf.starling.wxapi.WXEntryActivity
import com.bf.starling.wxapi.WXPayEntryActivity
import com.fm.openinstall.OpenInstall
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import io.rong.push.notification.PushMessageReceiver
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.tencent.mm.opensdk.channel.a.b as WxChecksum

/** The entry points that aren't screens, from the start against the stand-ins. */
class EntryPointJobsTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use resolves the application of the test that
     * is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pops one intent from the started-activity queue and gives null once the queue is empty; a
     * second call sees the next start, not the same one.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Each attempt inside the condition pops the queue, so this returns the first start recorded
     * after earlier reads, whichever screen it targets.
     */
    private fun awaitStarted(): Intent {
        var i: Intent? = null
        await("an activity started") { i = nextStarted(); i != null }
        return i!!
    }

    /**
     * performClick returns true only when a click listener is set, so this also fails when the
     * view exists but nothing handles its click.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    /** A push message as UMeng sends it (UMessage's JSON). */
    private fun umeng(title: String, extra: String = "{}") =
        "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"$title\",\"text\":\"新消息\",\"ticker\":\"$title\",\"after_open\":\"go_app\"},\"extra\":$extra}"

    /** WeChat's answer as the WeChat app sends it to the app's entry activity for the SDK's handleIntent. */
    private fun wx(target: Class<out Activity>, resp: BaseResp): Intent {
        // toBundle writes the response's fields into the extras, which the entry activity's
        // handleIntent reads back.
        val extras = Bundle()
        resp.toBundle(extras)
        // content and sdkVersion are used twice, as extras and as checksum inputs, so they must
        // stay equal in both places.
        val content = "weixin://sendresp"
        val sdkVersion = 0x27000D41
        // The checksum is computed from the same content, version and package that go into the
        // extras, so changing one of those three means changing the checksum input too.
        return Intent(app, target).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    /**
     * A successful authorization answer carrying the given code, addressed to WXEntryActivity; the
     * state string travels back with it.
     */
    private fun wxBind(code: String) = wx(WXEntryActivity::class.java, SendAuth.Resp().apply {
        errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "wechat_sdk_bind"
    })

    /** What the auction screen would get from AuctionDetailSocketService. */
    class AuctionInbox {
        // EventBus's default thread mode delivers on the posting thread, which can differ from the
        // test thread, so the list must tolerate concurrent add and read.
        val messages = CopyOnWriteArrayList<String>()

        // Records every received message in arrival order; tests read index 0 as the first answer.
        @Subscribe
        fun on(e: EbSocketReceiveMessage) {
            messages.add(e.message)
        }
    }

    /** Runs [body] with the auction socket service bound for [society] (as a screen binds it) and an inbox on the bus. */
    private fun withAuctionSocket(society: String, body: (AuctionInbox, AuctionDetailSocketService) -> Unit) {
        // The inbox is registered before the service is created, so a message posted right after
        // connecting is not missed.
        val inbox = AuctionInbox()
        EventBus.getDefault().register(inbox)
        // groupChatId is sent as an Int, so the society id must be numeric text, for example "12"
        // becomes 12.
        val service = Robolectric.buildService(AuctionDetailSocketService::class.java,
            Intent(app, AuctionDetailSocketService::class.java).putExtra("groupChatId", society.toInt())).create()
        // The finally block unregisters the inbox and destroys the service even when an assertion
        // fails, so no subscriber or open socket carries over into later tests.
        try {
            service.bind()
            body(inbox, service.get())
        } finally {
            EventBus.getDefault().unregister(inbox)
            service.destroy()
        }
    }

    /** The state of the service's own socket (its client's side of the handshake). */
    private fun socketState(service: Any): ReadyState? =
        (service.javaClass.getDeclaredField("mWebSocketClient").apply { isAccessible = true }.get(service) as WebSocketClient?)?.readyState

    /**
     * The response is a JSON string literal, so the surrounding quotes are trimmed to leave the
     * bare id.
     */
    private fun society(): String =
        call("/api/app/createGroup", "{\"name\":\"藏友会\",\"groupPurpose\":\"交流\",\"groupNotice\":\"欢迎\",\"portraitUrl\":\"p.png\"}").trim('"')

    @Test
    fun auctionSocketCarriesMessagesBothWays() {
        val me = signIn("13900002094")
        val society = society()
        withAuctionSocket(society) { inbox, service ->
            await("the socket open") { backend.sockets.members(society).contains(me.userId) && socketState(service) == ReadyState.OPEN }
            // The bid is posted only after the backend lists the user in the society's room and
            // the client reports OPEN. Auction 999 is never created, so the answer is a refusal:
            // offerFlag 0 with the item-not-found message.
            EventBus.getDefault().post(EbSocketSeedMessage("{\"type\":\"bid\",\"auctionId\":999,\"bidPrice\":\"10\"}"))
            await("the backend's answer") { inbox.messages.isNotEmpty() }
            // Index 0 is the backend's answer because the inbox was empty before the bid went out.
            val answer = JSONObject(inbox.messages[0])
            assertEquals(0, answer.getInt("offerFlag"))
            assertEquals("拍品不存在", answer.getString("msg"))
        }
    }

    @Test
    fun aMessageWhileTheSocketIsRefusedIsNotSent() {
        // nobody signed in: the backend closes the socket, and a bid can't go out
        withAuctionSocket("1") { inbox, service ->
            await("the socket refused") { socketState(service) == ReadyState.CLOSED }
            // Posted only once the client is CLOSED, so the toast and the empty inbox show that
            // the send path reports an error and nothing comes back.
            EventBus.getDefault().post(EbSocketSeedMessage("{\"type\":\"info\"}"))
            assertEquals("出现数据错误", lastToast())
            assertTrue(inbox.messages.isEmpty())
        }
    }

    /** Tops the signed-in user's balance up (paid by Alipay, the provider's notice played). */
    private fun topUp(yuan: String) {
        // The recharge creates a bill, and the pay order at the next line refers to it by
        // billCode, with payType 1 and workType 4.
        val bill = JSONObject(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}"))
        val pay = JSONObject(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":\"${bill.getString("billCode")}\",\"workType\":4}"))
        // Asserted so that an unknown order number fails here, not later as an unchanged balance.
        assertTrue(backend.markPaid(pay.getString("orderNo")))
    }

    /** Pays an eyesight-to-kill game's bounty from the balance, as PayDialog does. */
    private fun payBounty(game: Int, token: String = UserUtils.getToken()) =
        call("/api/app/pubPay", "{\"payType\":3,\"money\":1,\"billCode\":\"\",\"workType\":8,\"businessId\":$game}", token)

    @Test
    fun eyesightToKillScreenPlaysOverItsSocket() {
        // The challenger signs in and tops up first, and its token is captured before the second
        // sign-in replaces the current user.
        signIn("13900002195")
        topUp("6.00")
        val challenger = UserUtils.getToken()
        signIn("13900002095")
        topUp("6.00")
        // Takes the id of the first category the backend lists, so that list must be non-empty.
        val category = org.json.JSONArray(call("/api/app/getCategoryList", "{}")).getJSONObject(0).getInt("id")
        val game = JSONObject(call("/api/app/createEyeKill", "{\"name\":\"瓷器局\",\"moneyReward\":\"1\",\"categoryId\":$category}")).getInt("id")
        // payBounty's default token is evaluated at call time, so this pays as 13900002095, the
        // game's creator.
        payBounty(game)
        // the system binds the service the screen asks for
        val service = Robolectric.buildService(EyesightToKillSocketService::class.java).create()
        // Registers the service's binder for that component, so the screen's bindService is
        // answered with this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EyesightToKillSocketService::class.java), service.get().MyBinder())
        val screen = Robolectric.buildActivity(EyesightToKillMsgActivity::class.java,
            Intent(app, EyesightToKillMsgActivity::class.java).putExtra("chatroomId", "$game").putExtra("chatroomName", "瓷器局")).setup().get()
        var bound: Intent? = null
        // The screen's bind intent shows up as a started service; the test waits for it before
        // calling onBind with that same intent.
        await("the socket service bound") { bound = shadowOf(app).nextStartedService; bound != null }
        try {
            service.get().onBind(bound)
            // The screen must show its waiting panel before the challenger pays; paying at the
            // next step is what starts the match.
            await("waiting for a challenger") { screen.findViewById<View>(R.id.linZhunBei).visibility == View.VISIBLE }
            payBounty(game, challenger)
            await("the first question") { screen.findViewById<View>(R.id.conDaTi).visibility == View.VISIBLE }
            assertEquals("1", screen.findViewById<TextView>(R.id.num1).text.toString())
            // Pressing next before an answer is chosen must raise the choose-an-answer toast and
            // keep question 1.
            click(screen, R.id.xiaYiTi)
            assertEquals("请选择您的答案", lastToast())
            // Choosing option 0 and pressing next again must move the counter from 1 to 2.
            tap(screen.findViewById(R.id.recyclerViewXuanXiang), 0)
            click(screen, R.id.xiaYiTi)
            await("the second question") { screen.findViewById<TextView>(R.id.num1).text.toString() == "2" }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun umengPushShowsANotification() {
        signIn("13900002096")
        // startCommand(0, 1) runs the push service on the body extra, and the push service hands
        // off by starting MyNotificationService.
        Robolectric.buildService(UmengNotificationService::class.java, Intent().putExtra("body", umeng("藏友来信"))).create().startCommand(0, 1)
        val shown = shadowOf(app).nextStartedService
        assertEquals(MyNotificationService::class.java.name, shown.component!!.className)
        Robolectric.buildService(MyNotificationService::class.java, shown).create().startCommand(0, 1)

        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() also fails when more than one notification is posted.
        val n = nm.allNotifications.single()
        assertEquals("藏友来信", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("1", n.channelId)
        // The click intent must carry ACTION 10 and the message JSON under MSG, which must parse
        // back to the same title.
        val click = shadowOf(n.contentIntent).savedIntent
        assertEquals(10, click.getIntExtra("ACTION", 0))
        assertEquals("藏友来信", UMessage(JSONObject(click.getStringExtra("MSG")!!)).title)
    }

    @Test
    fun umengInitAndTheNotificationClickOpensSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Agreeing on the splash is what initializes UMeng, checked through
        // UMConfigure.initialized.
        click(splash, R.id.tv_agree)
        assertTrue(UMConfigure.initialized)
        // The extra holds yzx as a JSON string inside JSON; its type is 1.
        PushAgent.getInstance(app).notificationClickHandler.handleMessage(app, UMessage(JSONObject(umeng("拍卖开始", "{\"yzx\":\"{\\\"type\\\":1}\"}"))))
        // Drains every queued start, because agreeing may itself start screens; only the start
        // tagged 1 is the click's.
        val started = generateSequence { nextStarted() }.toList()
        val open = started.single { it.getIntExtra("tag", 0) == 1 }
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        // Compared with equals, so any flag beyond NEW_TASK and CLEAR_TASK fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, open.flags)
    }

    @Test
    fun vendorChannelPushClickOpensSplash() {
        // Meizu's channel broadcasts to the app; the manifest's receiver takes it and leaves it to UMeng (nothing opens)
        val meizu = Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.packageName)
        // The manifest must route this action to MeizuTestReceiver; the broadcast then starts
        // nothing.
        assertTrue(shadowOf(app).getReceiversForIntent(meizu).any { it is MeizuTestReceiver })
        app.sendBroadcast(meizu)
        assertNull(nextStarted())
        val page = Robolectric.buildActivity(MipushTestActivity::class.java,
            Intent(app, MipushTestActivity::class.java).putExtra("body", umeng("新的出价")).putExtra("accs_extra", "{}")).setup().get()
        // The activity must forward to the splash and finish itself.
        assertEquals(SplashActivity::class.java.name, awaitStarted().component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun rongPushClickOpensSplash() {
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.packageName)
            .putExtra("pushType", "RONG").putExtra("targetId", "7").putExtra("pushContent", "你好"))
        val open = awaitStarted()
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        // Only the CLEAR_TASK bit is checked, so other flags are allowed here.
        assertTrue(open.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    // WeChat's login and bind answers take the paths of AccountJobsTest.logInWithWeChat and ProfileJobsTest.bindAndUnbindWeChat; here a refused bind
    @Test
    fun bindWithAUsedCodeFails() {
        signIn("13900002102")
        val code = backend.issueWxCode("wx-open-102", "")
        // The code is spent by a direct LoginBind call, so delivering it again through the entry
        // activity must show the bind-failure toast.
        call("/api/user/LoginBind", "{\"phone\":\"13900002102\",\"wxCode\":\"$code\"}")
        Robolectric.buildActivity(WXEntryActivity::class.java, wxBind(code)).setup()
        awaitToast("绑定失败")
    }

    // a paid answer is WalletJobsTest.topUpTheBalance's path; here a cancelled one
    @Test
    fun aCancelledWeChatPayLeavesTheBalance() {
        signIn("13900002103")
        val recharge = Robolectric.buildActivity(BalanceRechargeActivity::class.java).setup().get()
        // The screen must show its loaded balance of 0.00 first, so the final equality proves the
        // cancel left it unchanged.
        await("the balance") { recharge.findViewById<TextView>(R.id.money).text.toString() == "0.00" }
        val answer = Robolectric.buildActivity(WXPayEntryActivity::class.java,
            wx(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })).setup().get()
        awaitToast("支付失败")
        assertTrue(answer.isFinishing)
        assertEquals("0.00", recharge.findViewById<TextView>(R.id.money).text.toString())
    }

    @Test
    fun photoViewerPagesThroughTheImages() {
        signIn("13900002104")
        val images = arrayListOf("http://x/a.jpg", "http://x/b.jpg", "http://x/c.jpg")
        val viewer = Robolectric.buildActivity(PhotoViewActivity::class.java,
            Intent(app, PhotoViewActivity::class.java).putExtra("imageList", images).putExtra("currentItem", 1)).setup().get()
        // currentItem is zero-based, so item 1 of 3 is labelled 2/3; moving to item 2 must update
        // the label to 3/3 at once.
        assertEquals("2/3", viewer.findViewById<TextView>(R.id.mPhotoViewNum).text.toString())
        viewer.findViewById<ViewPager>(R.id.mPhotoViewViewPager).currentItem = 2
        assertEquals("3/3", viewer.findViewById<TextView>(R.id.mPhotoViewNum).text.toString())
    }

    @Test
    fun forwardingAVideoNeedsRealNameVerification() {
        signIn("13900002106")
        val player = Robolectric.buildActivity(SimplePlayerActivity2::class.java,
            Intent(app, SimplePlayerActivity2::class.java).putExtra("videoUrl", "http://x/v.mp4").putExtra("verifiedBoolean", false)).setup().get()
        // verifiedBoolean false makes the long press lead to VerifiedActivity, not to forwarding.
        assertTrue(player.findViewById<View>(R.id.videoPlayer).performLongClick())
        assertEquals(VerifiedActivity::class.java.name, awaitStarted().component!!.className)
    }

    @Test
    fun aVideoWithoutItsUrlIsRefused() {
        signIn("13900002107")
        // No videoUrl extra is given, which must raise the unknown-data toast.
        Robolectric.buildActivity(SimplePlayerActivity::class.java).setup()
        assertEquals("数据出现未知错误，请退出重试", lastToast())
    }

    @Test
    fun anInvitationInstallJoinsTheSociety() {
        signIn("13900002108")
        val society = call("/api/app/createGroup", "{\"name\":\"藏友会\",\"groupPurpose\":\"交流\",\"groupNotice\":\"欢迎\",\"portraitUrl\":\"p.png\"}").trim('"')
        // The invite install data names the new society; a different phone then logs in, and
        // MainActivity must receive that id as groupChatId.
        OpenInstall.setInstallData("invite", "{\"groupId\":\"$society\"}")
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<TextView>(R.id.etPhone).text = "13900002109"
            click(login, R.id.tvGetSmsCode)
            awaitToast("验证码获取成功")
            login.findViewById<TextView>(R.id.etSmsCode).text = backend.lastSmsCode("13900002109")
            click(login, R.id.check)
            click(login, R.id.tvLogin)
            val main = awaitStarted()
            assertEquals(MainActivity::class.java.name, main.component!!.className)
            assertEquals(society, main.getStringExtra("groupChatId"))
        } finally {
            // Cleared in finally so no later test sees the invitation.
            OpenInstall.setInstallData(null, null)
        }
    }

    @Test
    fun aWakeUpLinkOpensTheCollection() {
        signIn("13900002110")
        UserUtils.setPrivacyPolicy()
        // appendQueryParameter encodes the JSON, so the app must decode data to find collectionId
        // 42.
        val link = Uri.parse("https://starling.example/open").buildUpon().appendQueryParameter("channel", "share")
            .appendQueryParameter("data", "{\"collectionId\":42}").build()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java).setData(link)).setup().get()
        click(splash, R.id.tvLeapfrog)
        val main = awaitStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity is built from the intent the splash sent, so the link data it carries is
        // what routes to the collection page.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        var detail: Intent? = null
        // Pops starts until the collection page appears; its id extra must be 42, from the link.
        await("the collection page") { detail = nextStarted(); detail?.component?.className == PostCollectionDetailActivity2::class.java.name }
        assertEquals(42, detail!!.getIntExtra("id", 0))
    }
}

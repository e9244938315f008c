package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.DescriptionOfEyeKillingRules
import com.bf.starling.activity.home.EyesightToKillMsgActivity
import com.bf.starling.activity.home.EyesightSubjectActivity
import com.bf.starling.activity.home.TopicActivity
import com.bf.starling.activity.home.LeaderboardActivity
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.EyesightToKillDialog
import com.bf.starling.dialog.GetMcCategoryNameDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.server.EyesightToKillSocketService
import com.bf.starling.dialog.EyesightToKillVictoryDialog
import com.bf.starling.adapter.eyesightToKill.XuanXiangAdapter
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import android.content.ComponentName
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.activity.mine.news.DynamicActivity
import com.bf.starling.activity.mine.news.PostNewsActivity
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.dialog.TopicReleaseDialog
import com.bf.starling.utils.UserUtils
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Topics, eyesight-to-kill, posts and search, through the app's own screens against the backend stand-in. */
class TopicJobsTest : AppTest() {

    private fun picture(): String = File.createTempFile("pic", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.absolutePath

    private fun topic(title: String): String = JsonParser.parseString(call("/api/app/createTopic",
        "{\"topicTitle\":\"$title\",\"fileList\":[{\"fileUrl\":\"http://x/a.jpg\",\"fileType\":1}]}")).asJsonObject["topicId"].asString

    private fun posts(userId: Int) = JsonParser.parseString(call("/api/app/getUserDynamicList",
        "{\"pageNo\":\"1\",\"pageSize\":\"6\",\"userId\":\"$userId\"}")).asJsonArray

    private fun <T : AppCompatActivity> open(c: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(c, intent).setup().get()

    private fun seen(a: Activity, text: String) = await("'$text' on screen") { layout(a.window.decorView); texts(a).any { it.contains(text) } }

    private fun row(rv: RecyclerView, pos: Int): View {
        layout(rv)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    // the topic list shows the topics; a tap on one joins its room and opens the room's chat; the room counts its online users
    @Test
    fun browseTopicsAndJoinRoom() {
        signIn("13900001801")
        val id = topic("古玩闲谈")
        val room = topicRoom()
        assertEquals(id, room.intent.getStringExtra("chatroomId"))
        assertEquals("古玩闲谈", room.intent.getStringExtra("chatroomName"))
        seen(open(TopicActivity::class.java), "在线：1")
        room.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        await("the quit dialog") { room.supportFragmentManager.fragments.any { it is BottomUniversalDialog && it.view != null } }
        (room.supportFragmentManager.fragments.first { it is BottomUniversalDialog } as BottomUniversalDialog).requireView().findViewById<View>(R.id.sureButton).performClick()
        await("the room left") { room.isFinishing }
        seen(open(TopicActivity::class.java), "在线：0")
    }

    // a text said in a topic's room shows there, and another user entering the room reads it in the history
    @Test
    fun chatInTopicRoom() {
        signIn("13900001806")
        topic("铜器漫谈")
        signIn("13900001805")
        val a = topicRoom()
        a.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
        awaitToast("请输入内容")
        a.findViewById<EditText>(R.id.tv_sendmsg).setText("这件是宋代的")
        a.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
        seen(a, "这件是宋代的")
        signIn("13900001806")
        seen(topicRoom(), "这件是宋代的")
    }

    // the chat's 话题 opens the release dialog, which checks the name, uploads the picture and creates the topic; its card goes into the chat
    @Test
    fun createTopicChecksNameThenCreates() {
        signIn("13900001802")
        call("/api/app/createGroup", "{\"name\":\"瓷社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\",\"portraitUrl\":\"http://127.0.0.1/p.png\"}")
        signIn("13900001802") // in the society now: the main chat's bar and its plus panel show
        val a = home()
        plus(a, "话题")
        val d = dialog(a, TopicReleaseDialog::class.java)
        val sure = d.requireView().findViewById<TextView>(R.id.sureButton)
        sure.performClick()
        awaitToast("请输入话题名称")
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("瓷器鉴赏")
        sure.performClick()
        awaitToast("请上传图片或视频")
        d.uploadImageVideoAdapter!!.addData(UploadImageVideo().apply { pictureUrl = picture(); isVideo = 0 })
        sure.performClick()
        await("the topic") { call("/api/app/getTopicList", "{\"pageNo\":\"1\",\"pageSize\":\"10\"}").contains("瓷器鉴赏") }
        seen(a, "# 瓷器鉴赏")
    }

    /** Set-up: tops the signed-in user's balance up by an offered amount, paid by Alipay (the provider's notice played). */
    private fun topUp(yuan: String) {
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}")).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}")).asJsonObject
        assertTrue(backend.markPaid(pay["orderNo"].asString))
    }

    // the dialog checks the title, takes a category from its list, pays the bounty from the balance and opens the game's room
    @Test
    fun startEyesightToKillGame() {
        signIn("13900001807")
        topUp("30")
        call("/api/app/createGroup", "{\"name\":\"瓷社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\",\"portraitUrl\":\"p.png\"}")
        signIn("13900001807") // in the society now: the main chat's bar and its plus panel show
        val a = home()
        plus(a, "眼力杀")
        await("the games") { ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // 发起眼力杀: the rules first
        val rules = next(a, DescriptionOfEyeKillingRules::class.java)
        rules.findViewById<View>(R.id.button).performClick()
        shadowOf(a).receiveResult(rules.intent, shadowOf(rules).resultCode, shadowOf(rules).resultIntent)
        val v = dialog(a, EyesightToKillDialog::class.java).requireView()
        v.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("请输入您的眼力杀标题")
        v.findViewById<EditText>(R.id.eyesightToKillTitleEdit).setText("猜瓷器")
        v.findViewById<EditText>(R.id.eyesightToKillMoneyEdit).setText("10")
        v.findViewById<View>(R.id.eyesightToKillClassText).performClick()
        val c = dialog(a, GetMcCategoryNameDialog::class.java).requireView()
        val list = c.findViewById<RecyclerView>(R.id.recyclerView)
        await("the categories") { (list.adapter?.itemCount ?: 0) > 0 }
        row(list, 0).performClick()
        c.findViewById<View>(R.id.sureButton).performClick()
        v.findViewById<View>(R.id.sureButton).performClick()
        dialog(a, PayDialog::class.java).requireView().findViewById<View>(R.id.tvViewDescription).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        var next: Intent? = null
        await("the game's room") { next = shadowOf(a).nextStartedActivity; next != null }
        assertEquals(EyesightToKillMsgActivity::class.java.name, next!!.component!!.className)
        assertEquals("猜瓷器", next!!.getStringExtra("chatroomName"))
        assertEquals("20.00", call("/api/app/getBalance", "{}").trim('"'))
    }

    /** The gallery's part: PictureSelector ignores a tap within 600 ms of its last one by the test's frozen clock, so that mark is cleared. */
    private fun pickerReady() = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)

    // the post screen checks the title and the media, then uploads the picked picture and posts the update
    @Test
    fun postStatusUpdate() {
        val me = signIn("13900001809")
        val a = open(PostNewsActivity::class.java)
        a.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("请输入动态的标题")
        a.findViewById<EditText>(R.id.content).setText("新收的青花碗")
        a.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("请选择图片或者视频")
        pickerReady()
        a.findViewById<View>(R.id.ivCoverInsert).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        val media = LocalMedia.create().apply { path = picture(); realPath = path; mimeType = "image/jpeg" }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
        a.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("动态发布成功")
        assertEquals("新收的青花碗", posts(me.userId)[0].asJsonObject["content"].asString)
    }

    // my posts are listed; deleting one removes it here and on the backend
    @Test
    fun viewAndDeleteStatusUpdates() {
        val me = signIn("13900001804")
        call("/api/app/postNews", "{\"content\":\"今日拍品\",\"imgUrls\":[{\"fileUrl\":\"http://x/b.jpg\",\"fileType\":1}]}")
        val a = open(DynamicActivity::class.java, Intent().putExtra("userId", me.userId))
        seen(a, "今日拍品")
        row(a.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.delete).performClick()
        awaitToast("删除成功")
        assertEquals(0, posts(me.userId).size())
    }

    /** The other player's device: a socket in the game's room that dates every piece it is shown wrongly. */
    private fun wrongPlayer(game: Int, userId: Int): WebSocketClient = object : WebSocketClient(URI("${backend.websocketUrl()}/websocket/t${game}_$userId")) {
        override fun onOpen(h: ServerHandshake) {}
        override fun onClose(code: Int, reason: String, remote: Boolean) {}
        override fun onError(e: Exception) {}
        override fun onMessage(m: String) {
            val s = JsonParser.parseString(m).asJsonObject
            if (s["type"].asString != "1" || s["state"].asInt != 1) return
            val q = s["museumList"].asJsonArray[0].asJsonObject
            val right = backend.store.table("museumPiece")[q["museumId"].asInt]!!["dynasty"]
            val wrong = q["categoryList"].asJsonArray.map { it.asJsonObject["id"].asInt }.first { it != right }
            send("{\"type\":\"t1\",\"museumListId\":${q["id"]},\"museumId\":${q["museumId"]},\"categoryId\":$wrong,\"userId\":$userId,\"eyeKillId\":$game}")
        }
    }.apply { connectBlocking() }

    // a challenger pays into a game and answers its pieces in the room over its socket (an answer must be chosen);
    // dating them right against the landlord's wrong answers, he sees the victory dialog with the pot and the result
    @Test
    fun playEyesightToKill() {
        val landlord = signIn("13900001810")
        topUp("30")
        val cat = JsonParser.parseString(call("/api/app/getCategoryList", "{}")).asJsonArray[0].asJsonObject["id"].asInt
        val game = JsonParser.parseString(call("/api/app/createEyeKill", "{\"name\":\"猜瓷器\",\"moneyReward\":\"10\",\"categoryId\":\"$cat\"}")).asJsonObject["id"].asInt
        call("/api/app/pubPay", "{\"payType\":3,\"workType\":8,\"businessId\":$game}")
        val other = wrongPlayer(game, landlord.userId)
        signIn("13900001811")
        topUp("30")
        // Android's part: the room's bound socket service
        val intent = Intent(RuntimeEnvironment.getApplication(), EyesightToKillSocketService::class.java).putExtra("groupChatId", game)
        val service = Robolectric.buildService(EyesightToKillSocketService::class.java, intent).create()
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
            ComponentName(RuntimeEnvironment.getApplication(), EyesightToKillSocketService::class.java), service.get().MyBinder())
        val a = open(EyesightToKillMsgActivity::class.java, Intent().putExtra("chatroomId", "$game").putExtra("chatroomName", "猜瓷器"))
        await("the binding") { shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.isNotEmpty() }
        service.get().onBind(intent)   // the system binds the service: it opens the room's socket
        await("the waiting room") { a.findViewById<View>(R.id.linZhunBei).visibility == View.VISIBLE }
        call("/api/app/pubPay", "{\"payType\":3,\"workType\":8,\"businessId\":$game}") // the challenge paid: the pieces' clocks start
        val next = a.findViewById<TextView>(R.id.xiaYiTi)
        await("the first piece") { a.findViewById<View>(R.id.conDaTi).visibility == View.VISIBLE }
        next.performClick()
        awaitToast("请选择您的答案")
        val names = (1..3).map { n ->
            await("piece $n") { a.findViewById<TextView>(R.id.num1).text == "$n" }
            val name = a.findViewById<TextView>(R.id.eyesightToKillTitle).text.toString()
            val right = backend.store.table("museumPiece").values.first { it["name"] == name }["dynasty"]
            val options = a.findViewById<RecyclerView>(R.id.recyclerViewXuanXiang)
            row(options, (options.adapter as XuanXiangAdapter).data.indexOfFirst { it.id == right }).performClick()
            next.performClick()
            name
        }
        assertEquals("20.00", dialog(a, EyesightToKillVictoryDialog::class.java).requireArguments().getString("money"))
        assertTrue(texts(a).contains("胜利"))
        // the result lists each piece with both answers; a tap shows the piece
        row(a.findViewById(R.id.recyclerViewDaAn), 0).findViewById<View>(R.id.daanti).performClick()
        assertTrue(texts(open(EyesightSubjectActivity::class.java, shadowOf(a).nextStartedActivity)).contains(names[0]))
        other.close()
        service.destroy()
    }

    // the search checks for text, then each search lists the matching topics anew (the word typed each time)
    @Test
    fun searchTopicsChecksInput() {
        signIn("13900001808")
        topic("青花瓷话")
        topic("青铜杂谈")
        val a = open(SearchActivity::class.java, Intent().putExtra("position", 2))
        a.findViewById<View>(R.id.cancel).performClick()
        awaitToast("请输入内容")
        a.findViewById<EditText>(R.id.searchEdit).setText("瓷")
        a.findViewById<View>(R.id.cancel).performClick()
        seen(a, "青花瓷话")
        a.findViewById<EditText>(R.id.searchEdit).setText("铜")
        a.findViewById<View>(R.id.cancel).performClick()
        seen(a, "青铜杂谈")
        assertTrue(texts(a).none { it.contains("青花瓷话") })
    }

    // the leaderboard from the menu opens on topics; opened on its society tab, it shows the create icon and searches societies
    @Test
    fun leaderboardOpensOnItsTab() {
        signIn("13900001812")
        val board = fromMenu("排行榜", LeaderboardActivity::class.java)
        assertEquals(View.GONE, board.findViewById<View>(R.id.iv_bar_right).visibility)
        val a = open(LeaderboardActivity::class.java, Intent().putExtra("type", 1))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_bar_right).visibility)
        a.findViewById<View>(R.id.iv_bar_other).performClick()
        assertEquals(3, shadowOf(a).nextStartedActivity.getIntExtra("position", 0))
    }

    private fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f) && f.isAdded) return cls.cast(f)
            find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    private fun <T : DialogFragment> dialog(a: AppCompatActivity, cls: Class<T>): T {
        var d: T? = null
        await(cls.simpleName) { d = find(a.supportFragmentManager, cls); d?.view != null }
        return d!!
    }

}

/*
 * Drives the society screens: joining, leaving, muting, creating, members, admin edits,
 * appointments, dissolving, applications, the fund, browsing, chat, adding members and sharing.
 * Most tests first call society(), which logs in the leader and the member, makes them mutual
 * friends and creates the group through the backend; signIn then switches the app to the user
 * whose view is under test. Screens open through open, and clickText and dialog find their targets
 * by exact text and by the newest DialogFragment. Results are checked on screen and by calling the
 * backend with the right user's token.
 */
package com.bf.starling.jobs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.society.ChangeAdministratorActivity
import com.bf.starling.activity.home.society.StartASocietyActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DoubleUtils
import com.bf.starling.activity.home.society.CommunityMemberActivity
import com.bf.starling.activity.home.society.DistributeActivity
import com.bf.starling.activity.home.society.DistributeMoneyActivity
import com.bf.starling.activity.home.society.GroupShenQingActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity2
import com.bf.starling.activity.home.society.TeamBuildingFundsActivity
import com.bf.starling.activity.home.society.DeleteAddGroupActivity
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.fragment.leaderboard.SocietyActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The society jobs through the app's own screens, against the backend stand-in. */
class SocietyJobsTest : AppTest() {
    /**
     * login on these numbers yields a pair of user id and token, which the tests destructure.
     */
    private val leader = "13800000001"
    private val member = "13800000002"
    private val outsider = "13800000003"

    /** The leader makes a society with the member (his friend) in it; answers its id. */
    private fun society(): String {
        // Friendship is added from both sides before createGroup, which lists the member in
        // memberIds; its answer is parsed as a bare JSON string holding the new group id.
        val (l, lt) = login(leader)
        val (m, mt) = login(member)
        call("/api/app/addFriend", "{\"friendUserId\":\"$m\"}", lt)
        call("/api/app/addFriend", "{\"friendUserId\":\"$l\"}", mt)
        return JsonParser.parseString(call("/api/app/createGroup", "{\"name\":\"星社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\"," +
            "\"portraitUrl\":\"http://127.0.0.1/p.png\",\"memberIds\":[{\"id\":\"$m\"}]}", lt)).asString
    }

    /**
     * The default token is read when the call is made, so it belongs to whoever is signed in at
     * that moment.
     */
    private fun members(id: String, token: String = com.bf.starling.utils.UserUtils.getToken()) = call("/api/app/getGroupUserList", "{\"groupId\":\"$id\",\"type\":\"2\"}", token)

    private fun <T : AppCompatActivity> open(c: Class<T>, vararg extras: Pair<String, Any>): T {
        val i = Intent(org.robolectric.RuntimeEnvironment.getApplication(), c)
        // Int values go in as Int extras and every other value goes in through toString, so a
        // screen that reads an Int extra must be given an Int here, as with "type" to 1.
        for ((k, v) in extras) if (v is Int) i.putExtra(k, v) else i.putExtra(k, v.toString())
        return Robolectric.buildActivity(c, i).setup().get()
    }

    /**
     * A depth-first search that answers the first TextView whose whole text equals text; partial
     * matches don't count, and child order decides between several matches.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the first clickable view holding [text] (e.g. a list row). */
    private fun clickText(a: AppCompatActivity, text: String) {
        var v: View? = null
        // The decor view is laid out before each search so that list rows exist. From the matched
        // text view the loop climbs parents until one has a click listener, so the click lands on
        // the row that holds the text; if no ancestor has a listener, the cast to View fails once
        // the parent is no longer a view.
        await("'$text' on screen") { layout(a.window.decorView); v = find(a.window.decorView, text); v != null }
        while (!v!!.hasOnClickListeners()) v = v!!.parent as View
        v!!.performClick()
    }

    private fun dialog(a: AppCompatActivity): DialogFragment {
        var d: DialogFragment? = null
        // The newest DialogFragment is taken, and the wait lasts until its view exists, because
        // the fragment can be listed before its view is created.
        await("a dialog") { d = a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull(); d?.view != null }
        return d!!
    }

    @Test
    fun viewSocietyAndApplyToJoin() {
        val id = society()
        signIn(outsider)
        val a = open(SocietyDetailsActivity::class.java, "groupChatId" to id)
        val sure = a.findViewById<TextView>(R.id.sure)
        // An outsider sees the join label once the page has loaded.
        await { sure.text == "加入社团" }
        assertTrue(texts(a).contains("星社"))
        sure.performClick()
        val d = dialog(a)
        // With no reason entered the dialog refuses with a toast; once text is entered the
        // application is sent.
        d.requireView().findViewById<View>(R.id.sureButton).performClick()
        assertEquals("请填写申请内容", lastToast())
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("想加入")
        d.requireView().findViewById<View>(R.id.sureButton).performClick()
        awaitToast("申请成功")
        // The reason shows up in the application list read with the leader's token.
        assertTrue(call("/api/app/applyList", "{\"groupId\":\"$id\",\"pageNo\":\"1\",\"pageSize\":\"10\"}", login(leader).second).contains("想加入"))
    }

    @Test
    fun leaveSociety() {
        val id = society()
        signIn(member)
        val a = open(SocietyDetailsActivity::class.java, "groupChatId" to id)
        val sure = a.findViewById<TextView>(R.id.sure)
        await { sure.text == "退出该社团" }
        sure.performClick()
        awaitToast("退群成功")
        assertTrue(a.isFinishing)
        // Read with the leader's token, the member list with type 2 comes back as an empty JSON
        // array after the member leaves.
        assertEquals("[]", members(id, login(leader).second))
    }

    @Test
    fun muteSocietyNotifications() {
        val id = society()
        signIn(member)
        // The screen is only created at first, so the first load can be awaited. The label is then
        // blanked so that the second wait can pass only after the rest of the lifecycle has loaded
        // again and rewritten it.
        val screen = Robolectric.buildActivity(SocietyDetailsActivity::class.java,
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), SocietyDetailsActivity::class.java).putExtra("groupChatId", id)).create()
        val a = screen.get()
        await { a.findViewById<TextView>(R.id.sure).text == "退出该社团" }
        a.findViewById<TextView>(R.id.sure).text = ""
        screen.start().postCreate(null).resume().visible() // onResume loads again; that answer would reset the switch if it landed later
        await("the reload") { a.findViewById<TextView>(R.id.sure).text == "退出该社团" }
        // Setting isChecked runs the switch's change listener, which should store the mute; the
        // wait reads getGroupInfo until messageIsOpen is 0.
        a.findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked = true
        await("the mute stored") { call("/api/app/getGroupInfo", "{\"groupId\":\"$id\"}").contains("\"messageIsOpen\":0") }
        assertTrue(a.findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked)
        // opened again, the page shows the mute and sends no toggle of its own
        val toggles = AtomicInteger()
        // The stored notDisturb handler is wrapped with a counter and put back afterwards.
        val notDisturb = backend.handler("notDisturb")
        backend.api("notDisturb") { toggles.incrementAndGet(); notDisturb.handle(it) }
        val again = start(SocietyDetailsActivity::class.java, Intent().putExtra("groupChatId", id))
        await("the shown mute") { again.findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked }
        // The one-second wait for a toggle must time out, which shows that setting the switch
        // while loading sent no request.
        assertTrue(runCatching { await("a toggle", 1000) { toggles.get() > 0 } }.isFailure)
        backend.api("notDisturb", notDisturb)
    }

    // the leader picks a friend, the information dialog checks its fields, takes the cover from the gallery and creates the society
    @Test
    fun createSociety() {
        val (m, mt) = login(member)
        val me = signIn(leader)
        call("/api/app/addFriend", "{\"friendUserId\":\"$m\"}")
        // The member adds the leader with their own token; the leader's add uses the signed-in
        // default token.
        call("/api/app/addFriend", "{\"friendUserId\":\"${me.userId}\"}", mt)
        val a = open(StartASocietyActivity::class.java)
        // The row clicked is the first friend's nickname as the friend list reports it.
        clickText(a, JsonParser.parseString(call("/api/app/myFriendLists", "{}")).asJsonArray[0].asJsonObject["nickName"].asString)
        a.findViewById<View>(R.id.sureButton).performClick()
        val v = dialog(a).requireView()
        // The empty dialog asks for a name first; with the three fields filled it asks for the
        // cover.
        v.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("设置社团名称")
        v.findViewById<EditText>(R.id.sheTuanNameEdit).setText("青瓷社")
        v.findViewById<EditText>(R.id.sheTuanZongZhiEdit).setText("以瓷会友")
        v.findViewById<EditText>(R.id.sheTuanGongGaoEdit).setText("每周一聚")
        v.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("前选择社团封面")
        // Putting the mark a minute before zero makes the next tap count as a single one.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L) // the picker's frozen-clock double-tap mark
        v.findViewById<View>(R.id.lin2).performClick()
        val cover = java.io.File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.absolutePath
        @Suppress("UNCHECKED_CAST")
        (SelectorProviders.getInstance().selectorConfig.onResultCallListener as OnResultCallbackListener<LocalMedia>).onResult(arrayListOf(LocalMedia.create().apply { path = cover; mimeType = "image/jpeg" }))
        v.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("建团成功")
        // Success opens the group chat, and its groupChatId extra is the new society, whose
        // members include the friend.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PrivateLetterDetailBlackActivity::class.java.name, next.component!!.className)
        assertTrue(members(next.getStringExtra("groupChatId")!!).contains("\"userId\":$m"))
    }

    // the members screen shows the leader under the "团长" header on top, then the other grades' headers (here 管理员)
    @Test
    fun viewMembers() {
        val id = society()
        call("/api/app/appointment", "{\"groupId\":\"$id\",\"grade\":\"3\",\"userId\":\"${login(member).first}\"}", login(leader).second)
        signIn(member)
        val a = open(CommunityMemberActivity::class.java, "groupChatId" to id)
        val name = { type: Int -> JsonParser.parseString(call("/api/app/getGroupUserList", "{\"groupId\":\"$id\",\"type\":\"$type\"}")).asJsonArray[0].asJsonObject["nickName"].asString }
        // Expected in sequence: the 团长 header, the first nickname in the type-4 list, the 管理员
        // header and the first nickname in the type-6 list; windowed(4) requires the four texts to
        // be consecutive.
        val shown = listOf("团长", name(4), "管理员", name(6))
        await("$shown in ${texts(a)}") { layout(a.window.decorView); texts(a).windowed(4).contains(shown) }
    }

    @Test
    fun editSocietyAsAdmin() {
        val id = society()
        signIn(leader)
        // type is passed as an Int, since open puts Int values in as Int extras.
        val a = open(SocietyDetailsActivity2::class.java, "groupChatId" to id, "type" to 1)
        await { a.findViewById<TextView>(R.id.sheTuanName).text == "星社" }
        a.findViewById<View>(R.id.sheTuanMingCheng).performClick()
        val d = dialog(a)
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("新星社")
        d.requireView().findViewById<View>(R.id.sureButton).performClick()
        awaitToast("修改成功")
        await { a.findViewById<TextView>(R.id.sheTuanName).text == "新星社" }
    }

    @Test
    fun appointAdmin() {
        val id = society()
        val (m, mt) = login(member)
        val name = JsonParser.parseString(call("/api/app/getUserInfo", "{}", mt)).asJsonObject["nickName"].asString
        signIn(leader)
        // position 2 goes in as an Int extra next to the group id.
        val a = open(ChangeAdministratorActivity::class.java, "position" to 2, "groupChatId" to id)
        clickText(a, name)
        a.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("任命群成员成功")
        // The appointed member appears in the type-6 list, read with the member's own token.
        assertTrue(call("/api/app/getGroupUserList", "{\"groupId\":\"$id\",\"type\":\"6\"}", mt).contains("\"userId\":$m"))
    }

    @Test
    fun dissolveSociety() {
        val id = society()
        signIn(leader)
        val a = open(SocietyDetailsActivity2::class.java, "groupChatId" to id, "type" to 1)
        a.findViewById<View>(R.id.jieSan).performClick()
        awaitToast("解散群聊成功")
        assertTrue(a.isFinishing)
        // After the society is dissolved, the member's isJoinSociety answer, with its JSON quotes
        // stripped, is "0".
        assertEquals("0", call("/api/app/isJoinSociety", "{}", login(member).second).trim('"'))
    }

    @Test
    fun approveJoinApplication() {
        val id = society()
        val (o, ot) = login(outsider)
        call("/api/app/applyGroup", "{\"groupId\":\"$id\",\"reason\":\"想加入\"}", ot)
        signIn(leader)
        val a = open(GroupShenQingActivity::class.java, "groupChatId" to id)
        var agree: View? = null
        // The agree button sits inside a list row, so the search covers the whole laid-out decor
        // view until a visible one exists.
        await("the application") { layout(a.window.decorView); agree = a.window.decorView.findViewById<View>(R.id.agree); agree?.visibility == View.VISIBLE }
        agree!!.performClick()
        awaitToast("同意成功")
        assertTrue(members(id, ot).contains("\"userId\":$o"))
    }

    @Test
    fun seeAndDistributeFunds() {
        val id = society()
        val (l, lt) = login(leader)
        val mt = login(member).second
        val json = { path: String, body: String, token: String -> JsonParser.parseString(call("/api/app/$path", body, token)).asJsonObject }
        // Each payment creates an order through pubPay and marks it paid in the backend; markPaid
        // must answer true.
        val pay = { bill: String, work: Int, token: String -> assertTrue(backend.markPaid(json("pubPay", "{\"payType\":1,\"billCode\":\"$bill\",\"workType\":$work}", token)["orderNo"].asString)) }
        // the fund's money: the member's lot sells for 500 yuan to the leader in the society's auction; on receipt 10 % goes to the fund
        val phase = JsonParser.parseString(call("/api/app/conditionList", "{}", mt)).asJsonArray[0].asJsonObject["id"]
        val lot = json("saveAuction", "{\"groupId\":\"$id\",\"collectionName\":\"铜镜\",\"collectionBond\":\"5\",\"collectionSize\":\"10cm\",\"collectionYears\":\"清代\"," +
            "\"phaseId\":\"$phase\",\"collectionStartingPrice\":\"500\",\"markUp\":\"2\",\"collectionDescribe\":\"品相完好\",\"listFile\":[{\"fileUrl\":\"http://127.0.0.1/a.jpg\"}]}", mt)
        pay(lot["billCode"].asString, 5, mt)
        call("/api/app/auctionExamine", "{\"id\":\"${lot["businessId"]}\",\"state\":\"2\"}", lt)
        // The start time is one minute past the backend clock, and the clock is then moved two
        // minutes ahead so that the auction is running when the bid is made.
        call("/api/app/setShootingTime", "{\"groupId\":\"$id\",\"shootingTime\":\"${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(backend.store.now() + 60_000))}\"," +
            "\"collectionId\":[\"${lot["businessId"]}\"]}", lt)
        backend.advanceClock(2 * 60_000L)
        // The room URL joins the group id and the leader's id with an underscore; the callbacks
        // are empty because only send is used.
        val room = object : WebSocketClient(URI("${backend.websocketUrl()}/websocket/${id}_$l")) {
            override fun onOpen(h: ServerHandshake) {}
            override fun onMessage(m: String) {}
            override fun onClose(code: Int, reason: String, remote: Boolean) {}
            override fun onError(e: Exception) {}
        }
        assertTrue(room.connectBlocking())
        // The bid of 500 equals the starting price.
        room.send("{\"type\":\"bid\",\"auctionId\":${lot["businessId"]},\"bidPrice\":\"500\"}")
        val detail = { call("/api/app/auctionDetail", "{\"id\":\"${lot["businessId"]}\"}", lt) }
        await("the bid") { detail().contains("\"currentPrice\":\"500") }
        room.closeBlocking()
        // Five more minutes end the auction.
        backend.advanceClock(5 * 60_000L)
        assertTrue(detail().contains("\"state\":5"))   // sold: the leader's order
        call("/api/app/saveUserAddress", "{\"name\":\"李四\",\"phone\":\"13700000009\",\"provinces\":\"浙江省\",\"address\":\"文三路1号\",\"isDefault\":1}", lt)
        val address = JsonParser.parseString(call("/api/app/getUserAddressAppList", "{}", lt)).asJsonArray[0].asJsonObject["id"]
        // single() asserts that the sale produced exactly one order.
        val order = backend.store.table("order").values.single()
        call("/api/app/addOrderAddress", "{\"orderId\":\"${order["id"]}\",\"userAddressId\":\"$address\"}", lt)
        pay(order["orderCode"] as String, 6, lt)
        // The member ships, and the leader's confirmation is the receipt after which the fund's
        // share is paid.
        call("/api/app/sellerSendOff", "{\"orderCode\":\"${order["orderCode"]}\",\"logisticsCompany\":\"顺丰速运\",\"trackingNumber\":\"SF1234567890\"}", mt)
        call("/api/app/confirm", "{\"id\":\"${order["id"]}\"}", lt)
        signIn(leader)
        val funds = open(TeamBuildingFundsActivity::class.java, "groupChatId" to id, "type" to 1)
        // 500 yuan × 10 % = 50 in the fund.
        await("the funds") { texts(funds).any { it.contains("50") } }
        funds.findViewById<View>(R.id.tiXian).performClick()
        // The distribute screen is built from the intent the funds screen started; pressing the
        // button with no one selected gives a toast.
        val pick = Robolectric.buildActivity(DistributeActivity::class.java, shadowOf(funds).nextStartedActivity).setup().get()
        pick.findViewById<View>(R.id.sureButton).performClick()
        assertEquals("请选择分配人员", lastToast())
        await("the leader row") { pick.findViewById<View>(R.id.lin).visibility == View.VISIBLE }
        pick.findViewById<View>(R.id.lin).performClick()
        pick.findViewById<View>(R.id.sureButton).performClick()
        val money = Robolectric.buildActivity(DistributeMoneyActivity::class.java, shadowOf(pick).nextStartedActivity).setup().get()
        money.findViewById<EditText>(R.id.moneyEdit).setText("20")
        money.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("分配成功")
        // 50 − 20 = 30 remains in the fund.
        assertTrue(call("/api/app/getCapital", "{\"groupId\":\"$id\"}").contains("30"))
    }

    @Test
    fun browseSocietiesAndOpenOne() {
        val id = society()
        signIn(member)
        val a = fromMenu("社团", SocietyActivity::class.java)
        // Tapping the society's row opens its group chat with the society's id.
        clickText(a, "星社")
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PrivateLetterDetailBlackActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("groupChatId"))
        // the society check answers on its own: until it has, a tap opens 创建 (as for one in no society)
        await("the society check") { a.findViewById<View>(R.id.iv_bar_right).performClick(); lastToast() == "已经添加社团，不能再次创建" }
    }

    @Test
    fun chatInSocietyGroup() {
        val id = society()
        signIn(member)
        val a = Robolectric.buildActivity(PrivateLetterDetailBlackActivity::class.java,
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrivateLetterDetailBlackActivity::class.java).putExtra("groupChatId", id).putExtra("groupChatName", "星社")).setup().get()
        // The title begins with the society's name followed by an opening bracket.
        await("the society") { texts(a).any { it.startsWith("星社(") } }
        a.findViewById<EditText>(R.id.tv_sendmsg).setText("大家好")
        a.findViewById<View>(R.id.tv_sendmsgbtn).performClick()
        // The sent message appears in the laid-out chat list.
        await("the message") { layout(a.window.decorView); texts(a).contains("大家好") }
    }

    @Test
    fun addMember() {
        val id = society()
        val (o, ot) = login(outsider)
        val (l, lt) = login(leader)
        call("/api/app/addFriend", "{\"friendUserId\":\"$o\"}", lt)
        call("/api/app/addFriend", "{\"friendUserId\":\"$l\"}", ot)
        val name = JsonParser.parseString(call("/api/app/getUserInfo", "{}", ot)).asJsonObject["nickName"].asString
        signIn(leader)
        val d = open(SocietyDetailsActivity2::class.java, "groupChatId" to id, "type" to 1)
        await("the member grid") { d.mAdapter!!.data.isNotEmpty() }
        assertEquals(listOf(0, 0, 1, 2), d.mAdapter!!.data.map { it.type })   // the leader, the member, + and −
        layout(d.window.decorView)
        // By the order checked above, child 2 is the + cell, which opens the screen for adding
        // friends.
        assertTrue(d.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).performClick())
        val a = next(d, DeleteAddGroupActivity::class.java)
        // With no friend selected the button gives a toast.
        a.findViewById<View>(R.id.sureButton).performClick()
        assertEquals("请选择需要添加的好友", lastToast())
        clickText(a, name)
        a.findViewById<View>(R.id.sureButton).performClick()
        awaitToast("加入群聊成功")
        // The list is read with the signed-in leader's token.
        assertTrue(members(id).contains("\"userId\":$o"))
    }

    @Test
    fun shareSocietyAndTopicToFriends() {
        val id = society()
        signIn(member)
        val a = groupChat()
        a.findViewById<View>(R.id.share).performClick()
        dialog(a).requireView().findViewById<View>(R.id.linFriend).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ShareFriendActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("societyId"))
        // The topic is created with the signed-in member's token, and its id is what the topic
        // room's share must carry.
        val topic = JsonParser.parseString(call("/api/app/createTopic", "{\"topicTitle\":\"瓷话\",\"fileList\":[{\"fileUrl\":\"http://x/a.jpg\",\"fileType\":1}]}")).asJsonObject["topicId"].asString
        val room = topicRoom()
        room.findViewById<View>(R.id.share).performClick()
        dialog(room).requireView().findViewById<View>(R.id.linFriend).performClick()
        assertEquals(topic, shadowOf(room).nextStartedActivity.getStringExtra("topicId"))
    }
}

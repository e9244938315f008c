/*
 * Tests friend requests, profiles, the blacklist, muting, reporting and gifting by driving the
 * app's screens and dialogs, while setup and checks go straight to the backend with a chosen
 * user's authorization. `ask` and `befriend` build relationships, and `friendsOf` and the direct
 * calls read back what a screen changed. `find` and `dialog` locate a shown DialogFragment through
 * nested fragment managers and wait for its view, and `row` lays out a list so its rows can be
 * clicked. In each test the user whose lists are checked afterwards, usually `a`, is created last.
 */
package com.bf.starling.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainHomeActivity
import com.bf.starling.activity.mine.FriendRequestsActivity
import com.bf.starling.activity.mine.MeFeedbackActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.mine.setting.BlacklistActivity
import com.bf.starling.activity.mine.setting.ProfileSettingsActivity
import com.bf.starling.backend.BackendServer
import com.bf.starling.bean.UserInfo
import com.bf.starling.dialog.AddFriendDialog
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.GiftDialog
import com.bf.starling.dialog.GiftFriendDialog
import com.bf.starling.dialog.JinYanDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.dialog.TianShuDialog
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Friends and profiles, through the app's own screens against the backend stand-in. */
class FriendJobsTest : AppTest() {

    /**
     * Each test calls this for the acting user last, and the screens' effects are then checked
     * against that user.
     */
    private fun user(phone: String): UserInfo = signIn(phone)

    /** [from] asks [to] to be friends (set-up: the job under test is elsewhere); answers the apply id. */
    private fun ask(from: UserInfo, to: UserInfo): Int {
        // Sends the request with from's token, then reads to's first page of 12 requests and picks
        // the entry from `from`; first throws if that entry is missing.
        call("/api/app/addFriend", "{\"friendUserId\":\"${to.userId}\"}", from.authorization)
        return JsonParser.parseString(call("/api/app/getNewFriend", "{\"pageNo\":\"1\",\"pageSize\":\"12\"}", to.authorization))
            .asJsonArray.first { it.asJsonObject["userId"].asInt == from.userId }.asJsonObject["applyId"].asInt
    }

    /**
     * The order matters: a asks and b agrees, so afterwards each is in the other's friend list.
     */
    private fun befriend(a: UserInfo, b: UserInfo) {
        call("/api/app/agreeFriend", "{\"applyId\":\"${ask(a, b)}\"}", b.authorization)
    }

    /**
     * Returns ids in response order; tests compare against one-element lists, so order matters
     * only when there are more friends.
     */
    private fun friendsOf(u: UserInfo): List<Int> =
        JsonParser.parseString(call("/api/app/myFriendLists", "", u.authorization)).asJsonArray.map { it.asJsonObject["userId"].asInt }

    /**
     * type defaults to 0; `extra` runs on the intent before the build, to add applyId or
     * chatroomId.
     */
    private fun profile(id: Int, type: Int = 0, extra: Intent.() -> Unit = {}): PersonalInformationActivity =
        Robolectric.buildActivity(PersonalInformationActivity::class.java,
            Intent().putExtra("id", id).putExtra("type", type).apply(extra)).setup().get()

    /**
     * Depth-first search: each added fragment is tested and then its children are searched, so the
     * first match in fragment order wins.
     */
    private fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f) && f.isAdded) return cls.cast(f)
            find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /** The dialog of [cls] the activity shows now (waits for it). */
    private fun <T : DialogFragment> dialog(activity: FragmentActivity, cls: Class<T>): T {
        var d: T? = null
        // Also waits until the dialog's view exists, so requireView calls made afterwards cannot
        // throw.
        await(cls.simpleName) { d = find(activity.supportFragmentManager, cls); d?.view != null }
        return d!!
    }

    private fun click(v: View) {
        // Fails when the view has no click listener, as performClick returns false then.
        assertTrue(v.performClick())
    }

    /** The row [pos] of a list, laid out so its views exist. */
    private fun row(rv: RecyclerView, pos: Int): View {
        // Layout is forced first, because view holders exist only for laid-out rows; the !! fails
        // if pos is not among them.
        layout(rv)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The view lambda is called on every attempt, so a row that is rebound is fetched again.
     */
    private fun seenIn(activity: FragmentActivity, text: String, v: () -> View = { activity.window.decorView }) =
        await("'$text' on screen") { texts(v()).any { it.contains(text) } }

    // the friend tab of the home screen lists the friends and counts the new requests
    @Test
    fun friendTabListsFriendsAndCountsRequests() {
        val b = user("13900000002"); val c = user("13900000003"); val a = user("13900000001")
        // b becomes a's friend and c only has a pending request, so the tab must list b, count one
        // request and not show c.
        befriend(b, a)
        ask(c, a)
        val home = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        click(home.findViewById(R.id.tv_bottom_two))
        seenIn(home, b.nickname)
        assertEquals("1", home.findViewById<android.widget.TextView>(R.id.tv_num).text.toString())
        assertTrue(texts(home).none { it.contains(c.nickname) })
    }

    // new friends screen: agree makes both friends; clearing empties the list
    @Test
    fun friendRequestsAgreeAndClear() {
        val b = user("13900000002"); val a = user("13900000001")
        ask(b, a)
        val screen = Robolectric.buildActivity(FriendRequestsActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // One pending request from b; agreeing must make b a's only friend.
        await("the request") { rv.adapter!!.itemCount == 1 }
        click(row(rv, 0).findViewById(R.id.agree))
        awaitToast("添加成功")
        assertEquals(listOf(b.userId), friendsOf(a))
        click(screen.findViewById(R.id.iv_bar_right))
        awaitToast("已清空")
        // After the clear, a's request list read back must be empty.
        assertTrue(JsonParser.parseString(call("/api/app/getNewFriend", "{}", a.authorization)).asJsonArray.isEmpty)
    }

    // from a non-friend's profile, "add" opens the dialog whose request the other user then sees
    @Test
    fun sendFriendRequestFromProfile() {
        val b = user("13900000002"); val a = user("13900000001")
        // b is not a's friend, so the add button must become visible; the apply text typed in the
        // dialog is stored with the request.
        val screen = profile(b.userId)
        await("the add button") { screen.findViewById<View>(R.id.addLin).visibility == View.VISIBLE }
        click(screen.findViewById(R.id.addLin))
        val d = dialog(screen, AddFriendDialog::class.java)
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("我是A")
        click(d.requireView().findViewById(R.id.sureButton))
        awaitToast("添加成功,等待对方同意")
        // single() also fails if more than one request reached b.
        val asked = JsonParser.parseString(call("/api/app/getNewFriend", "{}", b.authorization)).asJsonArray.single().asJsonObject
        assertEquals(a.userId, asked["userId"].asInt)
        assertEquals("我是A", asked["applyText"].asString)
    }

    // a friend's profile shows the name, area, signature and no "add" button
    @Test
    fun viewFriendProfile() {
        val b = user("13900000002"); val a = user("13900000001")
        // b sets the signature and area with b's own token; a then views b's profile as a friend.
        call("/api/app/updUserInfo", "{\"sign\":\"你好世界\",\"area\":\"杭州\"}", b.authorization)
        befriend(b, a)
        val screen = profile(b.userId)
        seenIn(screen, "签名：你好世界")
        assertTrue(texts(screen).contains(b.nickname))
        assertTrue(texts(screen).contains("地区：杭州"))
        // A friend's profile must hide the add button.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.addLin).visibility)
    }

    // a request opened from the new-friends list: accept makes friends, reject leaves none
    @Test
    fun acceptOrRejectFromProfile() {
        val b = user("13900000002"); val c = user("13900000003"); val a = user("13900000001")
        val fromB = ask(b, a); val fromC = ask(c, a)
        // Type 1 with an applyId opens the profile as a request; b is accepted and c rejected, so
        // a ends with b only.
        val accept = profile(b.userId, 1) { putExtra("applyId", fromB) }
        click(accept.findViewById(R.id.tongYiShenQing))
        awaitToast("添加成功")
        val reject = profile(c.userId, 1) { putExtra("applyId", fromC) }
        click(reject.findViewById(R.id.juJueShenQing))
        awaitToast("拒绝成功")
        assertEquals(listOf(b.userId), friendsOf(a))
    }

    // profile settings: blacklist on and off, then delete the friend
    @Test
    fun blockUnblockAndDeleteFriend() {
        val b = user("13900000002"); val a = user("13900000001")
        befriend(b, a)
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java,
            Intent().putExtra("isFriend", 1).putExtra("userId", b.userId)).setup().get()
        // Turning the switch on needs a confirmation dialog, while turning it off at the next
        // toggle does not.
        click(screen.findViewById(R.id.switchCompat))
        click(dialog(screen, BottomUniversalDialog::class.java).requireView().findViewById(R.id.sureButton))
        awaitToast("加入黑名单成功")
        // isBlack answers the string "false" while b is blocked and "true" once unblocked, as
        // asserted here.
        assertEquals("false", call("/api/app/isBlack", "{\"userId\":\"${b.userId}\"}", a.authorization))
        click(screen.findViewById(R.id.switchCompat))
        awaitToast("取消黑名单成功")
        assertEquals("true", call("/api/app/isBlack", "{\"userId\":\"${b.userId}\"}", a.authorization))
        click(screen.findViewById(R.id.deleteFriend))
        click(dialog(screen, BottomUniversalDialog::class.java).requireView().findViewById(R.id.sureButton))
        awaitToast("删除好友成功")
        assertTrue(friendsOf(a).isEmpty())
    }

    // an official account mutes a user for a day (a duration must be chosen first), then lifts it
    @Test
    fun adminMutesUserAndLiftsIt() {
        val b = user("13900000002")
        // The staff phone must sign in as an official account (isOfficial 1) to reach the mute
        // controls.
        val admin = user(BackendServer.STAFF_PHONE)
        assertEquals(1, admin.isOfficial)
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java, Intent().putExtra("userId", b.userId)).setup().get()
        click(screen.findViewById(R.id.switchCompat2))
        val jinYan = dialog(screen, JinYanDialog::class.java)
        // Confirming before a duration is chosen raises the choose-duration toast; choosing day1
        // and confirming again mutes b.
        click(jinYan.requireView().findViewById(R.id.sureButton))
        awaitToast("请选择禁言时长")
        click(jinYan.requireView().findViewById(R.id.select))
        val days = dialog(screen, TianShuDialog::class.java)
        days.requireView().findViewById<RadioButton>(R.id.day1).isChecked = true
        click(days.requireView().findViewById(R.id.sureButton))
        click(jinYan.requireView().findViewById(R.id.sureButton))
        awaitToast("禁言成功")
        assertTrue(screen.findViewById<View>(R.id.switchCompat2).isSelected)
        // tabooState is "false" while b is muted and "true" after the mute is lifted; toString
        // gives the literal JSON text.
        assertEquals("false", JsonParser.parseString(call("/api/app/getIsTabooState", "", b.authorization)).asJsonObject["tabooState"].toString())
        click(screen.findViewById(R.id.switchCompat2))
        awaitToast("解除禁言成功")
        assertEquals("true", JsonParser.parseString(call("/api/app/getIsTabooState", "", b.authorization)).asJsonObject["tabooState"].toString())
    }

    // report from the profile settings: the description is required, then the report is stored
    @Test
    fun reportUser() {
        val b = user("13900000002"); user("13900000001")
        val settings = Robolectric.buildActivity(ProfileSettingsActivity::class.java, Intent().putExtra("userId", b.userId)).setup().get()
        click(settings.findViewById(R.id.rl_complaint))
        // The complaint row starts the feedback screen, which is built from exactly that intent.
        val next = org.robolectric.Shadows.shadowOf(settings).nextStartedActivity
        val screen = Robolectric.buildActivity(MeFeedbackActivity::class.java, next).setup().get()
        // An empty description is refused; with a description and contact filled in, a single
        // report row must hold both.
        click(screen.findViewById(R.id.iv_bar_right))
        assertEquals("请输入问题描述", lastToast())
        screen.findViewById<EditText>(R.id.tv_Problem_description).setText("发布广告")
        screen.findViewById<EditText>(R.id.tv_qqwechat).setText("wx123")
        click(screen.findViewById(R.id.iv_bar_right))
        awaitToast("举报成功")
        val report = backend.store.table("report").values.single()
        assertEquals("发布广告", report["describeInfo"])
        assertEquals("wx123", report["contact"])
    }

    // the blacklist lists whom the user blocked
    @Test
    fun blacklistListsBlockedUsers() {
        val b = user("13900000002"); val a = user("13900000001")
        // Blocks b with type 0 directly through the backend; the screen must then show one row
        // containing b's nickname.
        call("/api/app/addBlack", "{\"userId\":\"${b.userId}\",\"type\":\"0\"}", a.authorization)
        val screen = Robolectric.buildActivity(BlacklistActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        await("the blacklist") { rv.adapter!!.itemCount == 1 }
        seenIn(screen, b.nickname) { row(rv, 0) }
    }

    // a chat-room member's profile: gift to a member, paid from the balance; the receiver is credited
    @Test
    fun sendGiftToChatRoomMember() {
        val b = user("13900000002"); val a = user("13900000001")
        val topic = JsonParser.parseString(call("/api/app/createTopic",
            "{\"topicTitle\":\"聊天\",\"fileList\":[{\"fileUrl\":\"${backend.serverUrl()}/files/x.png\",\"fileType\":1}]}", a.authorization)).asJsonObject["topicId"].asString
        // Puts both users in the topic's chat room; this call is sent with an empty token.
        call("/rongcloud/chatroom", "{\"chatRoomId\":\"$topic\",\"type\":1,\"userIds\":[${a.userId},${b.userId}]}", "")
        val recharge = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"30\"}", a.authorization)).asJsonObject
        // payType 2 pays the 30 recharge, and markPaid completes it, so a starts with 30.00.
        val order = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":2,\"money\":30,\"billCode\":\"${recharge["billCode"].asString}\"," +
            "\"businessId\":${recharge["id"].asInt},\"workType\":4,\"userId\":${a.userId}}", a.authorization)).asJsonObject
        assertTrue(backend.markPaid(order["orderNo"].asString))
        val screen = profile(b.userId, 2) { putExtra("chatroomId", topic) }
        click(screen.findViewById(R.id.linGiftGift))
        val gifts = dialog(screen, GiftDialog::class.java)
        click(gifts.requireView().findViewById(R.id.faSong))
        assertEquals("请选择送给哪位朋友", lastToast())
        click(gifts.requireView().findViewById(R.id.songGei))
        val whom = dialog(screen, GiftFriendDialog::class.java)
        val members = whom.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The recipient list must show exactly one row; that row is chosen.
        await("the members") { members.adapter!!.itemCount == 1 }
        click(row(members, 0))
        click(whom.requireView().findViewById(R.id.sureButton))
        val icons = gifts.requireView().findViewById<RecyclerView>(R.id.classRecycler)
        // Waits for all five gifts before clicking the row at index 1.
        await("the gifts") { icons.adapter != null && icons.adapter!!.itemCount == 5 }
        click(row(icons, 1).findViewById(R.id.con))
        click(gifts.requireView().findViewById(R.id.faSong))
        val pay = dialog(screen, PayDialog::class.java)
        click(pay.requireView().findViewById(R.id.tvViewDescription))
        // Confirms in the latest plain dialog, the one opened from the pay dialog's balance
        // option.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        awaitToast("支付成功")
        // The gift moves a from 30.00 to 25.00, a cost of 5.00, and b, who never topped up, must
        // then hold 3.50.
        assertEquals("25.00", call("/api/app/getBalance", "", a.authorization).trim('"'))
        assertEquals("3.50", call("/api/app/getBalance", "", b.authorization).trim('"'))
    }
}

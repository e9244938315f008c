/*
 * Exercises the auction features of the society chat by driving real activities with Robolectric
 * and checking the results both on screen and through backend API calls. Most tests first build
 * state over the API (a leader and a member who are friends, a society, items sent for auction
 * with a paid bond, the leader's pass or reject, a schedule) and only then open the screen under
 * test. The login helper answers an id and token pair, and its token is passed to call, so set-up
 * steps can act as another user without changing who is signed into the app. List checks use the
 * quick-adapter's data and view holders that become available after layout; dialogs and tabs are
 * found by polling the activity's fragment manager. Taps here do not advance the clock, so pause
 * is inserted where the screens need time between taps.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.AuditRecordsActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.home.PostCollectionDetailActivity
import com.bf.starling.activity.home.SendAShotActivity
import com.bf.starling.activity.home.SentForReviewActivity
import com.bf.starling.activity.home.society.AuctionOrderActivity
import com.bf.starling.activity.home.society.AuctionRecordActivity
import com.bf.starling.activity.home.society.CollectionToBeAuctionedActivity
import com.bf.starling.activity.home.society.SetTheRecordingTimeActivity
import com.bf.starling.activity.mine.AuditRecordsDetailActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.MyAuctionActivity
import com.bf.starling.activity.mine.MyShoutActivity
import com.bf.starling.activity.mine.SendRecordActivity
import com.bf.starling.activity.mine.SendRecordDetailActivity
import com.bf.starling.activity.mine.SendRecordGroupActivity
import com.bf.starling.activity.mine.SendRecordGroupDetailActivity
import com.bf.starling.activity.mine.SentForReviewDetailActivity
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.dialog.ExaminationPassedDialog
import com.bf.starling.dialog.HanHuaDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.dialog.ReviewRejectionDialog
import com.bf.starling.fragment.sendRecordGroup.SendRecordFragment
import com.bf.starling.fragment.sendRecordGroup.SendRecordGroupFragment
import com.bf.starling.fragment.toIdentify.MyAuctionFragment
import com.bf.starling.rong.GroupChatMsgBean
import com.bf.starling.server.AuctionDetailSocketService
import com.bf.starling.utils.UserUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonParser
import org.java_websocket.client.WebSocketClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The auction jobs through the app's own screens, against the backend stand-in. */
class AuctionJobsTest : AppTest() {
    /**
     * Phone numbers of the society's leader and its one member; every set-up helper logs in with
     * one of them.
     */
    private val leader = "13600000001"
    private val member = "13600000002"

    /** The leader makes a society with the member (his friend) in it; answers its id. */
    private fun society(): String {
        // login answers the user's id first and a token second; both users befriend each other
        // before the group is created with the member listed.
        val (l, lt) = login(leader)
        val (m, mt) = login(member)
        call("/api/app/addFriend", "{\"friendUserId\":\"$m\"}", lt)
        call("/api/app/addFriend", "{\"friendUserId\":\"$l\"}", mt)
        // createGroup answers a bare JSON string, which is the society's id.
        return JsonParser.parseString(call("/api/app/createGroup", "{\"name\":\"星社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\"," +
            "\"portraitUrl\":\"http://127.0.0.1/p.png\",\"memberIds\":[{\"id\":\"$m\"}]}", lt)).asString
    }

    /** Set-up: tops [token]'s balance up by [yuan], paid by Alipay (the provider's notice played). */
    private fun topUp(yuan: String, token: String = UserUtils.getToken()) {
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}", token)).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}", token)).asJsonObject
        assertTrue(backend.markPaid(pay["orderNo"].asString))
    }

    /**
     * getBalance answers a quoted JSON string such as "48.00"; the quotes are trimmed so it
     * compares with plain text.
     */
    private fun balance(token: String = UserUtils.getToken()) = call("/api/app/getBalance", "{}", token).trim('"')

    /** Set-up: the member sends [name] for auction in [group] and pays its 5 yuan bond from the balance; answers its id. */
    private fun sendItem(group: String, name: String): Int {
        // Always acts as the member through a token from login, whoever is signed into the app.
        val token = login(member).second
        topUp("6.00", token)
        // Uses the first entry of the backend's condition list as the item's condition.
        val phase = JsonParser.parseString(call("/api/app/conditionList", "{}", token)).asJsonArray[0].asJsonObject["id"]
        // Each item starts at 10 with a markUp of 2; bidInALiveAuction relies on these figures.
        val s = JsonParser.parseString(call("/api/app/saveAuction", "{\"groupId\":\"$group\",\"collectionName\":\"$name\",\"collectionBond\":\"5\"," +
            "\"collectionSize\":\"10cm\",\"collectionYears\":\"清代\",\"phaseId\":\"$phase\",\"collectionStartingPrice\":\"10\",\"markUp\":\"2\"," +
            "\"collectionDescribe\":\"品相完好\",\"listFile\":[{\"fileUrl\":\"http://127.0.0.1/files/a.jpg\",\"fileType\":1}]}", token)).asJsonObject
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${s["billCode"]},\"workType\":5,\"businessId\":${s["businessId"]}}", token)
        return s["businessId"].asInt
    }

    /** Set-up: the leader passes (2) or rejects (1) the item. */
    private fun examine(id: Int, state: Int) =
        call("/api/app/auctionExamine", "{\"id\":\"$id\",\"state\":\"$state\",\"examineDescribe\":\"品相不符\"}", login(leader).second)

    /** Set-up: the leader schedules the items (in this order) from [time] on. */
    private fun schedule(group: String, time: Date, vararg ids: Int) =
        call("/api/app/setShootingTime", "{\"groupId\":\"$group\",\"shootingTime\":\"${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)}\"," +
            "\"collectionId\":[${ids.joinToString(",") { "\"$it\"" }}]}", login(leader).second)

    /**
     * Tomorrow at the given hour in local time, with minutes, seconds and milliseconds zeroed, so
     * it equals a date picked at midnight when the hour is 0.
     */
    private fun tomorrow(hour: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    private fun picture(): String = File.createTempFile("pic", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.absolutePath

    /**
     * Runs the activity through the full create, start, resume and visible lifecycle before
     * returning it.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(c, intent).setup().get()

    /**
     * Unlike AppraisalJobsTest, this click does not advance the looper; pause covers the places
     * where a second tap must wait.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun click(v: View, id: Int) = assertTrue(v.findViewById<View>(id).performClick())

    private fun edit(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The row's view (the list laid out first), or the view [id] inside it. */
    private fun row(rv: RecyclerView, pos: Int, id: Int = 0): View {
        // Laying out first matters because findViewHolderForAdapterPosition answers null for a
        // position that has no bound holder, and the !! would then throw.
        layout(rv)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) item else item.findViewById(id)
    }

    /**
     * The element type is unchecked: a wrong T only fails with a ClassCastException once an
     * element is read as T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<T, *>).data

    private fun rows(rv: RecyclerView) = data<Any>(rv).size

    /** The index of the record named [name] in a list of AuctionRecordBean. */
    private fun rowOf(rv: RecyclerView, name: String) = data<AuctionRecordBean>(rv).indexOfFirst { it.collectionName == name }

    private inline fun <reified T : Fragment> tab(a: FragmentActivity, position: Int): T {
        // Waiting with any before calling first keeps first from throwing while the tabs are still
        // being attached; requireArguments throws for a T that has no arguments.
        await("tab $position") { a.supportFragmentManager.fragments.any { it is T && it.requireArguments().getInt("position") == position } }
        return a.supportFragmentManager.fragments.first { it is T && it.requireArguments().getInt("position") == position } as T
    }

    private inline fun <reified T : DialogFragment> dialog(a: FragmentActivity): T {
        // Waits until the dialog's view exists, so callers can use requireView on the result right
        // away.
        await("the ${T::class.java.simpleName}") { a.supportFragmentManager.fragments.lastOrNull { it is T }?.view != null }
        return a.supportFragmentManager.fragments.last { it is T } as T
    }

    /** Lets a second passing so AppUtils.isFastClick takes the next tap. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun sendAnItemForAuctionAndPayTheBond() {
        society()
        signIn(member)
        topUp("68.00")
        val c = groupChat()
        plus(c, "送拍")
        val a = next(c, SendAShotActivity::class.java)
        click(a, R.id.sureButton)
        assertEquals("请阅读并同意《送拍说明》", lastToast())
        click(a, R.id.check)
        edit(a, R.id.collectionNameEdit, "青花瓷瓶")
        // A zero bond is rejected with its own toast before the remaining fields are filled in.
        edit(a, R.id.collectionBaoZhengJinEdit, "0")
        click(a, R.id.sureButton)
        assertEquals("保证金金额不能为0", lastToast())
        edit(a, R.id.collectionBaoZhengJinEdit, "20")
        edit(a, R.id.collectionChiCunEdit, "10cm")
        edit(a, R.id.collectionNianDaiEdit, "清代")
        // The condition picker opens only after the conditions have loaded, so the tap is retried
        // until an alert dialog exists.
        await("the conditions") { click(a, R.id.collectionPinXiang); ShadowAlertDialog.getLatestAlertDialog() != null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        edit(a, R.id.qiPaiJiaMoneyEdit, "100")
        edit(a, R.id.moneyEdit, "10")
        edit(a, R.id.collectionMiaoShuEdit, "品相完好")
        click(a, R.id.sureButton)
        assertEquals("请上传图片或视频", lastToast())
        // Adds the photo directly to the screen's upload adapter rather than going through a
        // picker.
        a.uploadImageVideoAdapter!!.addData(UploadImageVideo().apply { pictureUrl = picture(); isVideo = 0 })
        click(a, R.id.sureButton)
        val o = next(a, ConfirmOrderActivity::class.java)
        assertEquals("青花瓷瓶", text(o, R.id.commodityName))
        // The bond typed as "20" is shown back as 20.0 on the order screen.
        assertEquals("20.0", text(o, R.id.money))
        click(o, R.id.zhiFu)
        assertEquals("请阅读并同意《拍卖保证金说明》", lastToast())
        click(o, R.id.check)
        click(o, R.id.zhiFu)
        val pay = dialog<PayDialog>(o)
        // The pay dialog's own check box is ticked before tvViewDescription leads to the
        // confirming dialog.
        click(pay.requireView(), R.id.check)
        click(pay.requireView(), R.id.tvViewDescription)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("支付成功")
        assertTrue(o.isFinishing && a.isFinishing)
        // 68.00 topped up minus the 20 bond leaves 48.00.
        assertEquals("48.00", balance())
        val mine = call("/api/app/auctionRecord", "{\"type\":\"1\",\"state\":\"0\",\"pageNo\":\"1\",\"pageSize\":\"10\"}")
        assertTrue(mine.contains("青花瓷瓶"))
    }

    @Test
    fun trackMySubmissions() {
        val group = society()
        sendItem(group, "青花瓷瓶")
        val mirror = sendItem(group, "铜镜")
        examine(mirror, 1)
        signIn(member)
        // Tab position -1 is the list that holds every submission, so both items show in it.
        val a = open(SendRecordActivity::class.java, Intent().putExtra("type", 1))
        val rv = tab<SendRecordFragment>(a, -1).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("my submissions") { rows(rv) == 2 }
        // One item is still waiting and the other was rejected, so badges 1 and 2 both read 1.
        await("the counts") { a.findViewById<SlidingTabLayout>(R.id.slidingTab).getMsgView(2).text.toString() == "1" }
        assertEquals("1", a.findViewById<SlidingTabLayout>(R.id.slidingTab).getMsgView(1).text.toString())
        assertTrue(row(rv, rowOf(rv, "铜镜")).performClick())
        val d = next(a, SendRecordDetailActivity::class.java)
        await("the detail") { text(d, R.id.cangPinNameText) == "铜镜" }
        assertEquals("品相不符", text(d, R.id.jianDingBaoGaoText))
        // Resubmitting opens the send form already filled in with the rejected item.
        click(d, R.id.sureButton)
        val again = next(d, SendAShotActivity::class.java)
        assertEquals("铜镜", text(again, R.id.collectionNameEdit))
        click(again, R.id.check)
        // Adds a 7-second video next to the photo that was already stored.
        again.uploadImageVideoAdapter!!.addData(UploadImageVideo().apply { pictureUrl = picture(); isVideo = 1; videoDuration = 7 })
        click(again, R.id.sureButton)
        assertEquals("铜镜", text(next(again, ConfirmOrderActivity::class.java), R.id.commodityName))
        // the photo already uploaded stays a photo, the new video is saved as a video of its length
        assertEquals("[1/0, 2/7]", (backend.store.table("auction")[mirror]!!["listFile"] as List<Map<String, Any>>).map { "${it["fileType"]}/${it["fileDuration"]}" }.toString())
    }

    @Test
    fun reviewSubmissionsAsAnAdmin() {
        val group = society()
        sendItem(group, "青花瓷瓶")
        sendItem(group, "铜镜")
        signIn(leader)
        val a = open(SentForReviewActivity::class.java, Intent().putExtra("groupChatId", group))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("the submissions") { rows(rv) == 2 }
        // The reject row's index is taken while both submissions are still listed, before the pass
        // is made.
        val rejectAt = rowOf(rv, "铜镜")
        assertTrue(row(rv, rowOf(rv, "青花瓷瓶")).performClick())
        val pass = next(a, SentForReviewDetailActivity::class.java)
        await("the detail") { text(pass, R.id.cangPinNameText) == "青花瓷瓶" }
        click(pass, R.id.sure)
        // Without this wait, the tap on the dialog's button would come too soon after the one that
        // opened it.
        pause()
        click(dialog<ExaminationPassedDialog>(pass).requireView(), R.id.sureButton)
        awaitToast("审核通过成功")
        assertTrue(pass.isFinishing)
        assertTrue(row(rv, rejectAt).performClick())
        val reject = next(a, SentForReviewDetailActivity::class.java)
        click(reject, R.id.boHui)
        val d = dialog<ReviewRejectionDialog>(reject)
        pause()
        click(d.requireView(), R.id.sureButton)
        // An empty rejection reason is refused with a toast, and the dialog stays open.
        assertEquals("请输入您的观点或者录制语音", lastToast())
        d.requireView().findViewById<EditText>(R.id.collectionMiaoShuEdit).setText("品相不符")
        pause()
        click(d.requireView(), R.id.sureButton)
        awaitToast("审核拒绝成功")
        assertTrue(reject.isFinishing)
        // Read as the member: after one pass and one reject, nothing is waiting review.
        assertEquals("{\"reviewed\":0,\"refuse\":1,\"adopt\":1}", call("/api/app/auctionRecordCountInfo", "{}", login(member).second))
    }

    @Test
    fun auditRecordsAndAuctionRecords() {
        val group = society()
        val sold = sendItem(group, "青花瓷瓶")
        examine(sold, 2)
        examine(sendItem(group, "铜镜"), 1)
        // The sale starts a minute from now; moving the backend clock 20 minutes ahead puts the
        // session in the past for the records screen.
        schedule(group, Date(System.currentTimeMillis() + 60_000), sold)
        backend.advanceClock(20 * 60_000L)
        signIn(leader)
        val audits = open(AuditRecordsActivity::class.java, Intent().putExtra("groupChatId", group))
        val rv = audits.findViewById<RecyclerView>(R.id.recyclerView)
        await("the audit records") { rows(rv) == 2 }
        assertTrue(row(rv, rowOf(rv, "铜镜")).performClick())
        val d = next(audits, AuditRecordsDetailActivity::class.java)
        await("the detail") { text(d, R.id.cangPinNameText) == "铜镜" }
        // The rejected item's detail carries the rejected state text and the report text set by
        // examine.
        assertTrue(texts(d).contains("已驳回"))
        assertEquals("品相不符", text(d, R.id.jianDingBaoGaoText))
        val auctions = open(AuctionRecordActivity::class.java, Intent().putExtra("groupChatId", group))
        val list = auctions.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the scheduled item appears among the auction records, not the rejected one.
        await("the auction records") { rows(list) == 1 }
        assertTrue(row(list, 0).performClick())
        val e = next(auctions, AuditRecordsDetailActivity::class.java)
        await("the auction's detail") { text(e, R.id.cangPinNameText) == "青花瓷瓶" }
    }

    @Test
    fun scheduleItemsForAuction() {
        val group = society()
        val first = sendItem(group, "青花瓷瓶")
        val second = sendItem(group, "铜镜")
        examine(first, 2)
        examine(second, 2)
        signIn(leader)
        val list = open(CollectionToBeAuctionedActivity::class.java, Intent().putExtra("groupChatId", group))
        await("the items to auction") { rows(list.findViewById(R.id.recyclerView)) == 2 }
        click(list, R.id.sureButton)
        val s = next(list, SetTheRecordingTimeActivity::class.java)
        // Both passed items are counted by the scheduling screen.
        await("the count") { text(s, R.id.paiMaiShunXu) == "共2件藏品" }
        click(s, R.id.sureButton)
        assertEquals("请选择开拍时间", lastToast())
        click(s, R.id.linKaiPaiRiQi)
        // Midnight is used because only a date is picked, so the displayed start time ends in
        // 00:00:00.
        val day = Calendar.getInstance().apply { time = tomorrow(0) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick())
        await("the start time") { text(s, R.id.kaiPaiTime) == SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.time) }
        click(s, R.id.sureButton)
        awaitToast("设置成功")
        assertTrue(s.isFinishing && list.isFinishing)
        val detail = call("/api/app/auctionDetail", "{\"id\":\"$second\"}")
        // Scheduling both items moves the second to state 3 with the chosen start time.
        assertTrue(detail.contains("\"state\":3") && detail.contains(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.time)))
    }

    @Test
    fun previewAuctionsAndSetAReminder() {
        val group = society()
        val id = sendItem(group, "青花瓷瓶")
        examine(id, 2)
        schedule(group, tomorrow(10), id)
        signIn(member)
        val c = groupChat()
        click(c, R.id.paiMaiChuiImg)
        val a = next(c, SendRecordGroupActivity::class.java)
        val rv = tab<SendRecordGroupFragment>(a, 1).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("tomorrow's session") { rows(rv) == 1 }
        // The reminder is a toggle: the first tap sets it and relabels the button, and the second
        // tap clears it.
        assertTrue(row(rv, 0, R.id.tiXing).performClick())
        awaitToast("设置提醒成功")
        assertEquals("关闭提醒", (row(rv, 0, R.id.tiXing) as TextView).text.toString())
        assertTrue(row(rv, 0, R.id.tiXing).performClick())
        awaitToast("关闭提醒成功")
        // Each session row holds its own nested list of lots, laid out and tapped like the outer
        // list.
        val lots = row(rv, 0, R.id.rv_goodsses) as RecyclerView
        assertTrue(row(lots, 0, R.id.item).performClick())
        val d = next(a, SendRecordGroupDetailActivity::class.java)
        await("the lot") { text(d, R.id.cangPinNameText) == "青花瓷瓶" }
    }

    @Test
    fun bidInALiveAuction() {
        val group = society()
        val id = sendItem(group, "青花瓷瓶")
        examine(id, 2)
        schedule(group, Date(System.currentTimeMillis() + 60_000), id)
        signIn(leader)
        // the system binds the service the screen asks for
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not bind services on its own, so the service is built here and its
        // MyBinder is registered for the component the screen binds.
        val service = Robolectric.buildService(AuctionDetailSocketService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AuctionDetailSocketService::class.java), service.get().MyBinder())
        val screen = Robolectric.buildActivity(PrivateLetterDetailBlackActivity::class.java,
            Intent(app, PrivateLetterDetailBlackActivity::class.java).putExtra("groupChatId", group).putExtra("groupChatName", "星社")).setup()
        val chat = screen.get()
        try {
            // The started-service intent the screen sent is passed to onBind by hand so the
            // service opens its socket.
            service.get().onBind(shadowOf(app).nextStartedService)
            // The socket client is a private field and is read by reflection, just to wait until
            // the auction room is connected.
            val client = AuctionDetailSocketService::class.java.getDeclaredField("mWebSocketClient").apply { isAccessible = true }
            await("the auction room") { (client.get(service.get()) as WebSocketClient?)?.isOpen == true }
            backend.advanceClock(2 * 60_000L)
            call("/api/app/auctionDetail", "{\"id\":\"$id\"}")
            await("the live lot") { chat.findViewById<View>(R.id.linPaiMaiChui).visibility == View.VISIBLE }
            assertEquals("10", text(chat, R.id.tvAuctionPriceSeed))
            // Lowering the price below the 10 starting price and bidding is refused with a toast.
            click(chat, R.id.moneyJian)
            click(chat, R.id.chuJia)
            awaitToast("出价不能低于￥10.00")
            click(chat, R.id.moneyJia)
            click(chat, R.id.chuJia)
            val bids = chat.findViewById<RecyclerView>(R.id.recyclerView2)
            await("the bid") { rows(bids) == 1 }
            assertEquals("出价：￥10", (row(bids, 0, R.id.text) as TextView).text.toString())
            // The next price shown is the accepted 10 bid plus the markUp of 2 set in sendItem.
            assertEquals("12", text(chat, R.id.tvAuctionPriceSeed))
            assertTrue(call("/api/app/myAuction", "{\"type\":\"1\",\"pageNo\":\"1\",\"pageSize\":\"10\"}").contains("青花瓷瓶"))
        } finally {
            // Runs even when an assertion fails, so the activity and service are destroyed before
            // the next test.
            screen.destroy()
            service.destroy()
        }
    }

    @Test
    fun seeMyAuctions() {
        val group = society()
        val id = sendItem(group, "青花瓷瓶")
        examine(id, 2)
        schedule(group, tomorrow(10), id)
        signIn(member)
        val a = open(MyAuctionActivity::class.java)
        // Position 0 of MyAuctionActivity lists the member's item, which is scheduled for
        // tomorrow.
        val rv = tab<MyAuctionFragment>(a, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("my auctions") { rows(rv) == 1 }
        assertTrue(row(rv, 0).performClick())
        val d = next(a, PostCollectionDetailActivity::class.java)
        await("the detail") { text(d, R.id.cangPinNameText) == "青花瓷瓶" }
        assertTrue(texts(d).contains("待拍卖"))
    }

    @Test
    fun pickTheAuctionOrder() {
        val group = society()
        val first = sendItem(group, "青花瓷瓶")
        val second = sendItem(group, "铜镜")
        examine(first, 2)
        examine(second, 2)
        signIn(leader)
        val s = open(SetTheRecordingTimeActivity::class.java, Intent().putExtra("groupChatId", group))
        await("the count") { text(s, R.id.paiMaiShunXu) == "共2件藏品" }
        click(s, R.id.linPaiMaiShunXu)
        val pick = shadowOf(s).nextStartedActivityForResult
        val o = open(AuctionOrderActivity::class.java, pick.intent)
        val rv = o.findViewById<RecyclerView>(R.id.recyclerView)
        await("the items") { rows(rv) == 2 }
        // The list comes back with the second item first; tapping the other row's
        // identificationResults moves it to the top.
        assertEquals("铜镜", data<AuctionRecordBean>(rv)[0].collectionName)
        assertTrue(row(rv, 1, R.id.identificationResults).performClick())
        assertEquals("青花瓷瓶", data<AuctionRecordBean>(rv)[0].collectionName)
        click(o, R.id.sureButton)
        assertTrue(o.isFinishing)
        // The result lists the ids in the chosen order as a JSON array of strings.
        assertEquals("[\"$first\",\"$second\"]", shadowOf(o).resultIntent.getStringExtra("idList"))
        shadowOf(s).receiveResult(pick.intent, shadowOf(o).resultCode, shadowOf(o).resultIntent)
        assertEquals("已设置2件藏品的顺序", text(s, R.id.paiMaiShunXu))
        // Given an empty collectionId list, confirming is refused with a toast.
        val none = open(AuctionOrderActivity::class.java, Intent().putExtra("groupChatId", group).putExtra("collectionId", "[]"))
        click(none, R.id.sureButton)
        assertEquals("请选择藏品", lastToast())
    }

    @Test
    fun shoutInAChat() {
        society()
        signIn(member)
        val c = groupChat()
        plus(c, "喊话")
        val d = dialog<HanHuaDialog>(c)
        click(d.requireView(), R.id.sureButton)
        assertEquals("请输入喊话内容", lastToast())
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("今晚八点开拍")
        click(d.requireView(), R.id.sureButton)
        // The shout is posted into the chat as a message of type 7 carrying the typed text.
        await("the shout") { data<GroupChatMsgBean>(c.findViewById(R.id.recyclerView)).any { it.type == 7 && it.message == "今晚八点开拍" } }
        val shouts = open(MyShoutActivity::class.java)
        // The member's shout list holds the new shout in row 0, and its agree button gives the
        // toast checked below.
        assertTrue(row(shouts.findViewById(R.id.recyclerView), 0, R.id.agree).performClick())
        assertEquals("再次喊话", lastToast())
    }
}

/*
 * Drives the collection market's screens under Robolectric against the `backend` that AppTest
 * provides. It checks both what the screens show and what lands in `backend.store`. Each test
 * first builds its state with direct API calls made under a user's token, through helpers such as
 * `postCollection`, `paidOrder`, `ship` and `returnAsked`. It then starts an activity, waits with
 * `await` for asynchronous loads, clicks views and checks toasts and store rows. Calls that pass
 * no token act as whoever `signIn` signed in last, which is why tests sign their two users in a
 * chosen order.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.HistoryRecordActivity
import com.bf.starling.activity.home.PostCollectionActivity
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.mainHome.MainDiscoverActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.address.ShippingAddressActivity
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.activity.mine.order.OrderBuyActivity
import com.bf.starling.activity.mine.order.OrderDetailActivity
import com.bf.starling.activity.mine.order.OrderDetailMerchantActivity
import com.bf.starling.activity.mine.order.OrderSellerActivity
import com.bf.starling.activity.mine.order.SellerReviewDetailActivity
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.dialog.KuaiDiGongSiDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.dialog.RefuseToReturnDialog
import com.bf.starling.dialog.WuLiuDanHaoDialog
import com.bf.starling.utils.UserUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Base64

/** The collections market and its orders, through the app's screens. */
class MarketJobsTest : AppTest() {

    /**
     * `performClick` answers true only when a click listener ran, so a view with no listener fails
     * the test here instead of doing nothing silently.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Counts the adapter's data list, not the laid-out children, so rows count as soon as the
     * adapter holds them. The cast fails for any adapter that is not a `BaseQuickAdapter`.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    /** The row's view (the list laid out first), or the view [id] inside it. */
    private fun row(rv: RecyclerView, pos: Int, id: Int = 0): View {
        // Laying the list out first binds a holder for `pos`. For a position that is not bound,
        // `findViewHolderForAdapterPosition` answers null and the `!!` throws.
        layout(rv)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        // An `id` of 0 means no inner view was asked for, so the row itself is answered.
        return if (id == 0) item else item.findViewById(id)
    }

    /**
     * Looks only in the activity's own fragment manager. A dialog shown from a fragment's or
     * another dialog's `childFragmentManager` is not found here; `dialogIn` covers those.
     */
    private fun dialog(a: FragmentActivity): DialogFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** The tab's fragment (ImmersionBar adds one of its own, without arguments). */
    private fun tab(a: FragmentActivity, position: Int): Fragment {
        // A fragment without arguments gives null, and one with arguments but no "position" key
        // gives -1. Neither can equal a tab position of 0 or more, so only a tab fragment whose
        // view exists ends the wait.
        await("tab $position") { a.supportFragmentManager.fragments.any { it.arguments?.getInt("position", -1) == position && it.view != null } }
        // The view check is not repeated here because the wait above already found a match.
        // `first` throws if none is left.
        return a.supportFragmentManager.fragments.first { it.arguments?.getInt("position", -1) == position }
    }

    /** The order list of [a]'s tab [position] once its rows have landed (it loads in initView and again in onResume). */
    private fun orders(a: FragmentActivity, position: Int, count: Int = 1): RecyclerView {
        // `count` defaults to 1. Tests that expect a row to leave the tab wait on the returned
        // list afterwards instead.
        val rv = tab(a, position).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the orders") { rows(rv) == count }
        Thread.sleep(1000) // the onResume load is in flight too; a loaded machine answers slower
        // Waiting a second time makes sure the second load's data, not the first's, is what the
        // caller's row lookups see.
        await("the second load") { rows(rv) == count }
        return rv
    }

    /**
     * Takes any manager, so dialogs shown by a tab fragment or nested inside another dialog can be
     * reached through that owner's `childFragmentManager`.
     */
    private fun dialogIn(fm: FragmentManager): DialogFragment? = fm.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /**
     * Writes the fixed Base64 payload as the file's bytes, marks the temp file for deletion when
     * the JVM exits, and answers its absolute path for `LocalMedia`.
     */
    private fun image(): String = File.createTempFile("pick", ".png").apply {
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        deleteOnExit()
    }.absolutePath

    /** Clicks the picker button [id] of [a] and hands back a picked image as PictureSelector's result does
     *  (the picker ignores a click within 600 ms of its last one, kept in a static across tests). */
    private fun pickImage(a: Activity, id: Int) {
        // Halving `MIN_VALUE` keeps a current time minus `lastClickTime` from overflowing a Long,
        // as subtracting `MIN_VALUE` itself would.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        click(a, id)
        // The picker never really runs. The intent it was started with is taken from the shadow,
        // its target is checked, and a `RESULT_OK` holding one `LocalMedia` for the temp PNG is
        // fed back as its result.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(PictureSelectorSupporterActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(LocalMedia.generateLocalMedia(image(), "image/png"))))
        // The screen's own `recyclerView` lists picked media. Exactly one row means the result was
        // taken in.
        await("the picked image") { rows(a.findViewById(R.id.recyclerView)) == 1 }
    }

    /** Picks option [which] of the list dialog the picker stand-in shows. */
    private fun pickOption(which: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which)

    /**
     * The courier name and tracking number are fixed here. `trackAShipment` and `shipAsSeller`
     * check these same values.
     */
    private fun ship(code: String, seller: String) = call("/api/app/sellerSendOff",
        "{\"orderCode\":\"$code\",\"logisticsCompany\":\"顺丰速运\",\"trackingNumber\":\"SF1234567890\"}", seller)

    /**
     * Reads the backend's order row directly, afresh on each call, so state changed by a UI action
     * is seen. Throws `NoSuchElementException` when no row has that `orderCode`.
     */
    private fun orderOf(code: String) = backend.store.table("order").values.first { it["orderCode"] == code }

    /** Set-up: the order [code] is shipped and received, and its buyer asks to send the goods back (type 2). */
    private fun returnAsked(code: String, seller: String, buyer: String) {
        // The order of steps matters: shipped, then the buyer confirms receipt, then `salesReturn`
        // with type 2. `askForAReturn` builds the same row through the UI and checks the same
        // type, cause and remark.
        ship(code, seller)
        call("/api/app/confirm", "{\"id\":\"${orderOf(code)["id"]}\"}", buyer)
        call("/api/app/salesReturn", "{\"orderId\":${orderOf(code)["id"]},\"type\":2,\"cause\":\"不想要了\",\"remark\":\"尺寸不合适\"," +
                "\"listFile\":[{\"fileUrl\":\"http://127.0.0.1/files/r.jpg\",\"fileType\":1}]}", buyer)
    }

    /** Set-up: the signed-in user puts a collection up for sale at [price] yuan; answers its id. */
    private fun postCollection(name: String, price: String, token: String = UserUtils.getToken()): Int {
        // Uses the first condition from `conditionList` as `phaseId`, so that list must not be
        // empty. `saveCollection` answers the id as a quoted JSON value, which is stripped of
        // quotes and parsed to Int; anything else throws `NumberFormatException`.
        val phase = JsonParser.parseString(call("/api/app/conditionList", "{}", token)).asJsonArray[0].asJsonObject["id"]
        return call("/api/app/saveCollection", "{\"collectionName\":\"$name\",\"collectionSize\":\"10cm\",\"collectionYears\":\"清代\"," +
                "\"phaseId\":\"$phase\",\"collectionPrice\":\"$price\",\"collectionDescribe\":\"品相完好\",\"patternType\":0," +
                "\"listFile\":[{\"fileUrl\":\"http://127.0.0.1/files/a.jpg\",\"fileType\":1}]}", token).trim('"').toInt()
    }

    /** Set-up: [buyer] buys [seller]'s new collection (address chosen, paid from the balance); answers the order's code. */
    private fun paidOrder(seller: String, buyer: String): String {
        // The price is always 6.00 here, matching the 6.00 recharge below. After paying, the
        // buyer's balance is 0.00 and the seller is owed 6.00.
        postCollection("玉如意", "6.00", seller)
        // Takes the first collection from the buyer's `findCollect` listing, so it relies on the
        // new collection being the only one or the first listed.
        val c = JsonParser.parseString(call("/api/app/findCollect", "{\"pageNo\":\"1\",\"pageSize\":\"10\",\"type\":\"0\"}", buyer)).asJsonArray[0].asJsonObject
        call("/api/app/saveUserAddress", "{\"name\":\"李四\",\"phone\":\"13700000009\",\"provinces\":\"浙江省杭州市西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}", buyer)
        val address = JsonParser.parseString(call("/api/app/getUserAddressAppList", "{}", buyer)).asJsonArray[0].asJsonObject["id"]
        // A `JsonElement`'s `toString` gives its JSON form. `billCode` is therefore inserted
        // unquoted and keeps its own quotes if it is a string.
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"6.00\"}", buyer)).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}", buyer)).asJsonObject
        // The recharge only counts once `markPaid` settles it on the backend. The assertion fails
        // if no payment carries that `orderNo`.
        assertTrue(backend.markPaid(pay["orderNo"].asString))
        val o = JsonParser.parseString(call("/api/Order/addOrder", "{\"collectionId\":\"${c["id"]}\",\"money\":\"6.00\"}", buyer)).asJsonObject
        // The address has to be bound to the order before the order's `pubPay`. In
        // `buyACollectionNow` the screen refuses to pay without one.
        call("/api/app/addOrderAddress", "{\"orderId\":\"${o["id"]}\",\"userAddressId\":\"$address\"}", buyer)
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${o["orderCode"]},\"workType\":6,\"businessId\":${o["id"]}}", buyer)
        return o["orderCode"].asString
    }

    @Test
    fun browseCollectionsForSaleAndOpenOne() {
        // Signing in the buyer second makes the screen act as the buyer, while the seller's token
        // is still passed for posting.
        val seller = signIn("13700000001")
        val id = postCollection("青花瓷瓶", "88.00", seller.authorization)
        signIn("13700000002")
        val a = start(MainDiscoverActivity::class.java)
        val rv = tab(a, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the collections") { rows(rv) == 1 }
        assertTrue(texts(row(rv, 0)).contains("青花瓷瓶"))
        // each pull-down refreshes again: the layout comes back from the pull before
        val pull = tab(a, 0).requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The loop runs for n = 2 and 3. Each pass adds one collection, so the list must hold
        // exactly n rows after that pass's refresh.
        for (n in 2..3) {
            postCollection("藏品$n", "8.00", seller.authorization)
            assertTrue(pull.autoRefresh())
            // Advancing the main looper 100 ms per poll lets the refresh animation run to its end.
            // The wait needs both the new row and the layout back at `RefreshState.None`, or the
            // next `autoRefresh` could be refused.
            await("pull $n") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rows(rv) == n && pull.state == RefreshState.None }
        }
        // Row 2 of three is the first collection posted, "青花瓷瓶", so this relies on the list
        // putting the newest first. The id check below confirms it.
        assertTrue(row(rv, 2).performClick())
        val d = next(a, PostCollectionDetailActivity2::class.java)
        assertEquals(id, d.intent.getIntExtra("id", 0))
        await("the detail") { text(d, R.id.cangPinNameText) == "青花瓷瓶" }
        assertEquals("88.00", text(d, R.id.moneyText))
    }

    @Test
    fun buyACollectionNow() {
        val seller = signIn("13700000003")
        postCollection("紫砂壶", "6.00", seller.authorization)
        signIn("13700000004")
        // The address is saved as the buyer, whose token is the default after the second `signIn`.
        call("/api/app/saveUserAddress", "{\"name\":\"李四\",\"phone\":\"13700000004\",\"provinces\":\"浙江省杭州市西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}")
        // Recharging exactly the 6.00 price is why the balance checked at the end is "0.00".
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"6.00\"}")).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}")).asJsonObject
        assertTrue(backend.markPaid(pay["orderNo"].asString))
        val a = start(MainDiscoverActivity::class.java)
        val rv = tab(a, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the collections") { rows(rv) == 1 }
        assertTrue(row(rv, 0, R.id.liJiGouMai).performClick())
        await("the order") { shadowOf(a).peekNextStartedActivity() != null }
        val o = next(a, ConfirmOrderActivity::class.java)
        assertEquals("紫砂壶", text(o, R.id.commodityName))
        // Paying before an address is chosen must be refused with a toast.
        click(o, R.id.zhiFu)
        awaitToast("请选择收货地址")
        click(o, R.id.conAddress)
        // The address screen is started by hand with the intent the order screen asked for a
        // result with. Its result code and intent are then handed back, as the system would do.
        val pick = shadowOf(o).nextStartedActivityForResult
        val addresses = start(ShippingAddressActivity::class.java, pick.intent)
        val list = addresses.findViewById<RecyclerView>(R.id.recyclerView)
        await("the addresses") { rows(list) == 1 }
        assertTrue(row(list, 0).performClick())
        shadowOf(o).receiveResult(pick.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        awaitToast("收货地址选择成功")
        click(o, R.id.zhiFu)
        await("the pay dialog") { dialog(o) is PayDialog }
        // Choosing the payment in `PayDialog` opens a plain dialog, which is taken as the latest
        // one so its confirm button can be clicked.
        assertTrue(dialog(o)!!.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("购买成功")
        assertEquals("0.00", call("/api/app/getBalance", "{}").trim('"'))
    }

    @Test
    fun deleteOneOfMyCollections() {
        signIn("13700000010")
        postCollection("铜镜", "50.00")
        // as from 发布藏品's history, where a row can be sent again or deleted
        val a = start(HistoryRecordActivity::class.java, Intent().putExtra("position", 2))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("my collections") { rows(rv) == 1 }
        assertEquals("发送", (row(rv, 0, R.id.viewBids) as TextView).text.toString())
        assertTrue(row(rv, 0, R.id.delete).performClick())
        awaitToast("删除成功")
        // The row must leave the list after the delete, not just produce the toast.
        await("the emptied list") { rows(rv) == 0 }
    }

    @Test
    fun bargainOnACollection() {
        val seller = signIn("13700000020")
        val id = postCollection("青花瓷瓶", "88.00", seller.authorization)
        val buyer = signIn("13700000021")
        val a = start(MainDiscoverActivity::class.java)
        val f = tab(a, 0)
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the collections") { rows(rv) == 1 }
        // The bargain dialog is shown from the tab fragment, so it is looked up in that fragment's
        // `childFragmentManager`.
        assertTrue(row(rv, 0, R.id.yiJia).performClick())
        await("the bargain dialog") { dialogIn(f.childFragmentManager) is BargainDialog }
        val d = dialogIn(f.childFragmentManager)!!.requireView()
        // Confirming with no amount entered must be refused with a toast.
        assertTrue(d.findViewById<View>(R.id.sureButton).performClick())
        awaitToast("请输入金额")
        d.findViewById<EditText>(R.id.chuJiaEdit).setText("66")
        assertTrue(d.findViewById<View>(R.id.sureButton).performClick())
        val chat = next(a, PrivateLetterDetailActivity::class.java)
        await("the bargain card") { backend.store.table("message").isNotEmpty() }
        val card = backend.store.table("message").values.last()["content"] as JsonObject
        // The card sent into the chat is type 1 and carries the collection's id and the offered
        // price as the string "66".
        assertEquals(listOf(1, id, "66"), listOf(card["type"].asInt, card["collectionId"].asInt, card["currentPrice"].asString))
        chat.onRefresh(chat.findViewById(R.id.refreshLayout)) // pulled down for older messages: the card is not sent again
        // `await` throws when its 1000 ms run out. `runCatching` turns that into a failure, so
        // this assertion passes only if no second message ever appears.
        assertTrue(runCatching { await("a second card", 1000) { backend.store.table("message").size > 1 } }.isFailure)
        // the collection's own page bargains too
        assertTrue(row(rv, 0).performClick())
        val detail = next(a, PostCollectionDetailActivity2::class.java)
        await("the bargain button") { detail.findViewById<View>(R.id.leftButton).visibility == View.VISIBLE }
        assertEquals("议价", text(detail, R.id.leftButton))
        click(detail, R.id.leftButton)
        await("the bargain dialog") { dialog(detail) is BargainDialog }
        // Both users are certified here before the letters are exchanged; `MessageJobsTest` shows
        // an uncertified user's send leads to `VerifiedActivity` instead.
        backend.store.users[seller.userId]!!.certificationState = 1
        backend.store.users[buyer.userId]!!.certificationState = 1
        signIn("13700000020")
        val s = start(PrivateLetterDetailActivity::class.java, Intent().putExtra("receiveUserId", buyer.userId)
            .putExtra("receiveNickName", buyer.nickname).putExtra("receiveHeadImgUrl", buyer.avatarUrl))
        await("the offer") { s.mAdapter.data.size == 1 }
        // The seller agrees to the offer from the card, and that answer is stored as the second
        // message.
        assertTrue(row(s.findViewById(R.id.recyclerView), 0, R.id.liJiGouMai).performClick()) // 同意
        await("the agreement") { backend.store.table("message").size == 2 }
        signIn("13700000021")
        val b = start(PrivateLetterDetailActivity::class.java, Intent().putExtra("receiveUserId", seller.userId)
            .putExtra("receiveNickName", seller.nickname).putExtra("receiveHeadImgUrl", seller.avatarUrl))
        await("the agreed card") { b.mAdapter.data.size == 2 }
        // The agreed card is row 1, after the offer in row 0. Its button opens the buyer's orders.
        assertTrue(row(b.findViewById(R.id.recyclerView), 1, R.id.liJiGouMai).performClick()) // 去购买
        val o = next(b, OrderBuyActivity::class.java)
        // The new order shows the bargained 66.0 and not the listed 88.00.
        assertTrue(texts(row(orders(o, 1), 0)).containsAll(listOf("青花瓷瓶", "￥ 66.0")))
    }

    @Test
    fun postACollectionForSale() {
        signIn("13700000022")
        val a = start(PostCollectionActivity::class.java, Intent().putExtra("position", 2))
        // The checks run in a fixed order: the sale terms' checkbox, then the condition, then the
        // media. Each later toast appears only once the earlier field is filled.
        click(a, R.id.sureButton)
        awaitToast("请阅读并同意《藏品售卖说明》")
        click(a, R.id.check)
        a.findViewById<EditText>(R.id.collectionNameEdit).setText("汝窑茶盏")
        a.findViewById<EditText>(R.id.collectionChiCunEdit).setText("8cm")
        a.findViewById<EditText>(R.id.collectionNianDaiEdit).setText("宋代")
        a.findViewById<EditText>(R.id.moneyEdit).setText("120")
        a.findViewById<EditText>(R.id.collectionMiaoShuEdit).setText("釉色温润")
        click(a, R.id.sureButton)
        awaitToast("请输入您藏品的品相")
        click(a, R.id.collectionPinXiang)
        await("the condition picker") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        pickOption(1)
        assertEquals("近全品", text(a, R.id.collectionPinXiang))
        click(a, R.id.sureButton)
        awaitToast("请上传图片或视频")
        pickImage(a, R.id.ivCoverInsert)
        click(a, R.id.sureButton)
        // The screen finishing is the sign that the save went through.
        await("the collection saved") { a.isFinishing }
        val mine = JsonParser.parseString(call("/api/app/releaseCollection", "{\"pageNo\":\"1\",\"pageSize\":\"10\"}")).asJsonArray[0].asJsonObject
        // The "120" typed in comes back as the price "120.0".
        assertEquals(listOf("汝窑茶盏", "120.0"), listOf(mine["collectionName"].asString, mine["collectionPrice"].asString))
        // The picture URL points at the backend's `/files/`, so the picked file was uploaded
        // before the save.
        assertTrue(mine["collectionPictureUrl"].asString.startsWith(backend.serverUrl() + "/files/"))
    }

    @Test
    fun purchasesAsBuyerRemindThenConfirmReceipt() {
        val seller = signIn("13700000023")
        // The buyer signs in last, so the orders screen below lists the buyer's purchases.
        val buyer = signIn("13700000024")
        val code = paidOrder(seller.authorization, buyer.authorization)
        // Tab 2 holds paid orders not yet shipped. Its button asks the seller to ship.
        val paid = start(OrderBuyActivity::class.java, Intent().putExtra("position", 2))
        assertTrue(row(orders(paid, 2), 0, R.id.identificationResults).performClick())
        awaitToast("提醒发货成功")
        ship(code, seller.authorization)
        val shipped = start(OrderBuyActivity::class.java, Intent().putExtra("position", 3))
        // After shipping, the same order appears under tab 3, where the button reads "确认收货".
        val rv = orders(shipped, 3)
        assertEquals("确认收货", (row(rv, 0, R.id.identificationResults) as TextView).text.toString())
        assertTrue(row(rv, 0, R.id.identificationResults).performClick())
        awaitToast("确认收货成功")
        await("the emptied tab") { rows(rv) == 0 }
        // Confirming receipt moves the 6.00 to the seller, whose balance started at zero.
        assertEquals("6.00", call("/api/app/getBalance", "{}", seller.authorization).trim('"'))
    }

    @Test
    fun askForAReturn() {
        val seller = signIn("13700000025")
        val buyer = signIn("13700000026")
        val code = paidOrder(seller.authorization, buyer.authorization)
        ship(code, seller.authorization)
        // The confirmation is made as the buyer, the last one signed in.
        call("/api/app/confirm", "{\"id\":\"${orderOf(code)["id"]}\"}")
        val list = start(OrderBuyActivity::class.java, Intent().putExtra("position", 4))
        // Tab 4 lists received orders, and its button opens the order detail where a return is
        // asked for.
        assertTrue(row(orders(list, 4), 0, R.id.identificationResults).performClick())
        val a = next(list, OrderDetailActivity::class.java)
        // Submitting without a reason must be refused with a toast.
        click(a, R.id.sureButton)
        awaitToast("请选择退款原因")
        await("the reasons") {
            // The click is repeated inside the wait until the reasons dialog is showing.
            click(a, R.id.tuiKuanYuanYin)
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        // Option 4 is the reason "不想要了", as the stored row checked below shows.
        pickOption(4)
        a.findViewById<EditText>(R.id.shuoMing).setText("尺寸不合适")
        pickImage(a, R.id.ivCoverInsert)
        click(a, R.id.sureButton)
        awaitToast("申请成功")
        val ret = backend.store.table("orderReturn").values.single()
        assertEquals(listOf<Any?>(2, "不想要了", "尺寸不合适"), listOf(ret["type"], ret["cause"], ret["remark"]))
        assertTrue(ret["listUrl"].toString().contains(backend.serverUrl() + "/files/"))
        // Asking for a return sets the order's state to 6.
        assertEquals(6, orderOf(code)["state"])
    }

    @Test
    fun sendTheGoodsBack() {
        val seller = signIn("13700000027")
        val buyer = signIn("13700000028")
        val code = paidOrder(seller.authorization, buyer.authorization)
        returnAsked(code, seller.authorization, buyer.authorization)
        // The seller agrees to the return, after which the buyer's tab 6 offers "去退货".
        call("/api/app/sellerConsent", "{\"orderCode\":\"$code\"}", seller.authorization)
        val list = start(OrderBuyActivity::class.java, Intent().putExtra("position", 6))
        val rv = orders(list, 6)
        assertEquals("去退货", (row(rv, 0, R.id.identificationResults) as TextView).text.toString())
        assertTrue(row(rv, 0, R.id.identificationResults).performClick())
        val a = next(list, SellerReviewDetailActivity::class.java)
        click(a, R.id.conJiChu)
        await("the tracking dialog") { dialog(a) is WuLiuDanHaoDialog }
        val d = dialog(a)!!
        // Confirming before a courier is chosen must be refused with a toast.
        assertTrue(d.requireView().findViewById<View>(R.id.sureButton).performClick())
        awaitToast("请选择快递公司")
        assertTrue(d.requireView().findViewById<View>(R.id.kuaiDiSelect).performClick())
        // The courier dialog is nested in the tracking dialog's `childFragmentManager`. The wait
        // ends once it has a view and its list has rows.
        await("the couriers") { (dialogIn(d.childFragmentManager) as? KuaiDiGongSiDialog)?.view?.let { rows(it.findViewById(R.id.recyclerView)) > 0 } == true }
        val couriers = dialogIn(d.childFragmentManager)!!.requireView()
        assertTrue(row(couriers.findViewById(R.id.recyclerView), 0).performClick())
        assertTrue(couriers.findViewById<View>(R.id.sureButton).performClick())
        // Picking row 0 and confirming writes that courier's name back into the tracking dialog.
        assertEquals("顺丰速运", d.requireView().findViewById<TextView>(R.id.kuaiDiSelect).text.toString())
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("SF1234567891")
        assertTrue(d.requireView().findViewById<View>(R.id.sureButton).performClick())
        awaitToast("寄回成功")
        assertTrue(a.isFinishing)
        // Sending the goods back sets `returnState` to 3. In the other tests a refusal sets it to
        // 2, and a revoke sets it to 0.
        assertEquals(3, orderOf(code)["returnState"])
    }

    @Test
    fun revokeAReturnUnderReview() {
        val seller = signIn("13700000037")
        val buyer = signIn("13700000038")
        val code = paidOrder(seller.authorization, buyer.authorization)
        returnAsked(code, seller.authorization, buyer.authorization)
        val list = start(OrderBuyActivity::class.java, Intent().putExtra("position", 6))
        assertTrue(row(orders(list, 6), 0, R.id.identificationResults).performClick())
        // `cheXiao` revokes the return while the seller has not yet answered it.
        click(next(list, SellerReviewDetailActivity::class.java), R.id.cheXiao)
        awaitToast("撤销退款成功")
        // Revoking puts the order back to state 4 with `returnState` 0, the same as after a
        // refused return is revoked.
        assertEquals(listOf<Any?>(4, 0), listOf(orderOf(code)["state"], orderOf(code)["returnState"]))
    }

    @Test
    fun revokeARefusedReturn() {
        val seller = signIn("13700000029")
        val buyer = signIn("13700000030")
        val code = paidOrder(seller.authorization, buyer.authorization)
        returnAsked(code, seller.authorization, buyer.authorization)
        call("/api/app/sellerRepulse", "{\"orderCode\":\"$code\",\"refusalCause\":\"商品无问题\"}", seller.authorization)
        val list = start(OrderBuyActivity::class.java, Intent().putExtra("position", 6))
        assertTrue(row(orders(list, 6), 0, R.id.identificationResults).performClick())
        val a = next(list, SellerReviewDetailActivity::class.java)
        // The refusal text is composed from the seller's cause, wrapped in the screen's prefix and
        // closing mark.
        await("the refusal") { text(a, R.id.textTitle2) == "拒绝原因：商品无问题！" }
        click(a, R.id.cheXiao)
        awaitToast("撤销退款成功")
        assertEquals(listOf<Any?>(4, 0), listOf(orderOf(code)["state"], orderOf(code)["returnState"]))
    }

    @Test
    fun shipAsSeller() {
        val buyer = signIn("13700000032")
        // The seller signs in last, so `OrderSellerActivity` lists the seller's orders.
        val seller = signIn("13700000031")
        val code = paidOrder(seller.authorization, buyer.authorization)
        val a = start(OrderSellerActivity::class.java, Intent().putExtra("position", 2))
        // The tab fragment is kept because the tracking dialog is shown in its
        // `childFragmentManager`.
        val f = tab(a, 2)
        val rv = orders(a, 2)
        assertTrue(row(rv, 0, R.id.identificationResults).performClick())
        await("the tracking dialog") { dialogIn(f.childFragmentManager) is WuLiuDanHaoDialog }
        val d = dialogIn(f.childFragmentManager)!!
        assertTrue(d.requireView().findViewById<View>(R.id.kuaiDiSelect).performClick())
        await("the couriers") { (dialogIn(d.childFragmentManager) as? KuaiDiGongSiDialog)?.view?.let { rows(it.findViewById(R.id.recyclerView)) > 0 } == true }
        val couriers = dialogIn(d.childFragmentManager)!!.requireView()
        // Confirming with no courier selected shows a toast, and the list stays open for the pick
        // below.
        assertTrue(couriers.findViewById<View>(R.id.sureButton).performClick())
        awaitToast("请选择快递公司")
        assertTrue(row(couriers.findViewById(R.id.recyclerView), 0).performClick())
        assertTrue(couriers.findViewById<View>(R.id.sureButton).performClick())
        d.requireView().findViewById<EditText>(R.id.topicNameEdit).setText("SF1234567890")
        assertTrue(d.requireView().findViewById<View>(R.id.sureButton).performClick())
        awaitToast("发货成功")
        // A shipped order leaves the seller's tab 2.
        await("the emptied tab") { rows(rv) == 0 }
        // Shipping sets the order to state 3 and stores the tracking number typed into the dialog.
        assertEquals(listOf<Any?>(3, "SF1234567890"), listOf(orderOf(code)["state"], orderOf(code)["trackingNumber"]))
    }

    @Test
    fun refuseAReturnAsSeller() {
        val buyer = signIn("13700000034")
        val seller = signIn("13700000033")
        val code = paidOrder(seller.authorization, buyer.authorization)
        returnAsked(code, seller.authorization, buyer.authorization)
        val list = start(OrderSellerActivity::class.java, Intent().putExtra("position", 6))
        assertTrue(row(orders(list, 6), 0, R.id.identificationResults).performClick())
        val a = next(list, OrderDetailMerchantActivity::class.java)
        // The merchant detail shows the buyer's reason before any action is taken.
        await("the return") { text(a, R.id.tuiKuanYuanYin) == "不想要了" }
        click(a, R.id.juJueTuiHuo)
        await("the refusal dialog") { dialog(a) is RefuseToReturnDialog }
        val d = dialog(a)!!.requireView()
        // Confirming an empty refusal must be refused with a toast.
        assertTrue(d.findViewById<View>(R.id.sureButton).performClick())
        awaitToast("请输入拒绝原因")
        d.findViewById<EditText>(R.id.topicNameEdit).setText("商品无问题")
        assertTrue(d.findViewById<View>(R.id.sureButton).performClick())
        awaitToast("拒绝成功")
        assertTrue(a.isFinishing)
        assertEquals(2, orderOf(code)["returnState"])
    }

    @Test
    fun trackAShipment() {
        val seller = signIn("13700000035")
        val buyer = signIn("13700000036")
        ship(paidOrder(seller.authorization, buyer.authorization), seller.authorization)
        val list = start(OrderBuyActivity::class.java, Intent().putExtra("position", 3))
        // On the buyer's shipped tab, the `paySmallMoney` button opens the logistics screen.
        assertTrue(row(orders(list, 3), 0, R.id.paySmallMoney).performClick())
        val a = next(list, LogisticsQueryActivity::class.java)
        // The courier field shows the tracking number that `ship` sent.
        await("the tracking") { text(a, R.id.tvCourierName) == "SF1234567890" }
        assertTrue(texts(row(a.findViewById(R.id.recyclerView), 0)).contains("卖家已发货，顺丰速运，运单号：SF1234567890"))
    }
}

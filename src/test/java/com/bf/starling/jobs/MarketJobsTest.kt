package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.HistoryRecordActivity
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.mainHome.MainDiscoverActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.address.ShippingAddressActivity
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.activity.mine.order.OrderBuyActivity
import com.bf.starling.activity.mine.order.OrderDetailActivity
import com.bf.starling.activity.mine.order.OrderSellerActivity
import com.bf.starling.activity.mine.order.SellerReviewDetailActivity
import com.bf.starling.dialog.KuaiDiGongSiDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.dialog.WuLiuDanHaoDialog
import com.bf.starling.utils.UserUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Issue 15: the collections market and its orders, through the app's screens. */
class MarketJobsTest : AppTest() {

    private fun <T : Activity> start(c: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(c, intent).setup().get()

    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return start(c, i)
    }

    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    /** The row's view (the list laid out first), or the view [id] inside it. */
    private fun row(rv: RecyclerView, pos: Int, id: Int = 0): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) item else item.findViewById(id)
    }

    private fun dialog(a: FragmentActivity): DialogFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    private fun tab(a: FragmentActivity, position: Int): Fragment {
        await("the tabs") { a.supportFragmentManager.fragments.size >= 2 }
        return a.supportFragmentManager.fragments.first { it.requireArguments().getInt("position") == position }
    }

    /** Set-up: the signed-in user puts a collection up for sale at [price] yuan; answers its id. */
    private fun postCollection(name: String, price: String, token: String = UserUtils.getToken()): Int {
        val phase = JsonParser.parseString(call("/api/app/conditionList", "{}", token)).asJsonArray[0].asJsonObject["id"]
        return call("/api/app/saveCollection", "{\"collectionName\":\"$name\",\"collectionSize\":\"10cm\",\"collectionYears\":\"清代\"," +
                "\"phaseId\":\"$phase\",\"collectionPrice\":\"$price\",\"collectionDescribe\":\"品相完好\",\"patternType\":0," +
                "\"listFile\":[{\"fileUrl\":\"http://127.0.0.1/files/a.jpg\",\"fileType\":1}]}", token).trim('"').toInt()
    }

    /** Set-up: [buyer] buys [seller]'s new collection (address chosen, paid from the balance); answers the order's code. */
    private fun paidOrder(seller: String, buyer: String): String {
        postCollection("玉如意", "6.00", seller)
        val c = JsonParser.parseString(call("/api/app/findCollect", "{\"pageNo\":\"1\",\"pageSize\":\"10\",\"type\":\"0\"}", buyer)).asJsonArray[0].asJsonObject
        call("/api/app/saveUserAddress", "{\"name\":\"李四\",\"phone\":\"13700000009\",\"provinces\":\"浙江省杭州市西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}", buyer)
        val address = JsonParser.parseString(call("/api/app/getUserAddressAppList", "{}", buyer)).asJsonArray[0].asJsonObject["id"]
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"6.00\"}", buyer)).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}", buyer)).asJsonObject
        assertTrue(backend.markPaid(pay["orderNo"].asString))
        val o = JsonParser.parseString(call("/api/Order/addOrder", "{\"collectionId\":\"${c["id"]}\",\"money\":\"6.00\"}", buyer)).asJsonObject
        call("/api/app/addOrderAddress", "{\"orderId\":\"${o["id"]}\",\"userAddressId\":\"$address\"}", buyer)
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${o["orderCode"]},\"workType\":6,\"businessId\":${o["id"]}}", buyer)
        return o["orderCode"].asString
    }

    @Test
    fun j55_browseCollectionsForSale_andJ60_openOne() {
        val seller = signIn("13700000001")
        val id = postCollection("青花瓷瓶", "88.00", seller.authorization)
        signIn("13700000002")
        val a = start(MainDiscoverActivity::class.java)
        val rv = tab(a, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the collections") { rows(rv) == 1 }
        assertTrue(texts(row(rv, 0)).contains("青花瓷瓶"))
        assertTrue(row(rv, 0).performClick())
        val d = next(a, PostCollectionDetailActivity2::class.java)
        assertEquals(id, d.intent.getIntExtra("id", 0))
        await("the detail") { text(d, R.id.cangPinNameText) == "青花瓷瓶" }
        assertEquals("88.00", text(d, R.id.moneyText))
    }

    @Test
    fun j57_buyACollectionNow() {
        val seller = signIn("13700000003")
        postCollection("紫砂壶", "6.00", seller.authorization)
        signIn("13700000004")
        call("/api/app/saveUserAddress", "{\"name\":\"李四\",\"phone\":\"13700000004\",\"provinces\":\"浙江省杭州市西湖区\",\"address\":\"文三路1号\",\"isDefault\":1}")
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
        click(o, R.id.zhiFu)
        awaitToast("请选择收货地址")
        click(o, R.id.conAddress)
        val pick = shadowOf(o).nextStartedActivityForResult
        val addresses = start(ShippingAddressActivity::class.java, pick.intent)
        val list = addresses.findViewById<RecyclerView>(R.id.recyclerView)
        await("the addresses") { rows(list) == 1 }
        assertTrue(row(list, 0).performClick())
        shadowOf(o).receiveResult(pick.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        awaitToast("收货地址选择成功")
        click(o, R.id.zhiFu)
        await("the pay dialog") { dialog(o) is PayDialog }
        assertTrue(dialog(o)!!.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("购买成功")
        assertEquals("0.00", call("/api/app/getBalance", "{}").trim('"'))
    }

    @Test
    fun j59_deleteOneOfMyCollections() {
        signIn("13700000010")
        postCollection("铜镜", "50.00")
        val a = start(HistoryRecordActivity::class.java, Intent().putExtra("type", 1))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("my collections") { rows(rv) == 1 }
        assertTrue(row(rv, 0, R.id.delete).performClick())
        awaitToast("删除成功")
        await("the emptied list") { rows(rv) == 0 }
    }

}

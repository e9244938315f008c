package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopeRecordActivity
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesActivity
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesDetailActivity
import com.bf.starling.activity.mine.balance.BalanceRechargeActivity
import com.bf.starling.activity.mine.balance.MyBalanceActivity
import com.bf.starling.activity.mine.bankcard.AddBankCardActivity
import com.bf.starling.activity.mine.bankcard.BankCardActivity
import com.bf.starling.activity.mine.bankcard.WithdrawActivity
import com.bf.starling.dialog.KaiHongBaoDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.utils.UserUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Issue 16: the wallet (balance, top-up, withdrawal, bank cards) and red envelopes, through the app's screens. */
class WalletJobsTest : AppTest() {

    private fun <T : Activity> start(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent).setup().get()

    private fun <T : Activity> next(from: Activity, c: Class<T>): T {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i.component!!.className)
        return start(c, i)
    }

    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun edit(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Clicks a list row the way a tap does (the list laid out first). */
    private fun clickRow(rv: RecyclerView, pos: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        assertTrue(rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick())
    }

    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    private fun dialog(a: FragmentActivity): DialogFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** Set-up: tops the signed-in user's balance up by an offered amount, paid by Alipay (the provider's notice played). */
    private fun topUp(yuan: String, token: String = UserUtils.getToken()) {
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}", token)).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}", token)).asJsonObject
        assertTrue(backend.markPaid(pay["orderNo"].asString))
    }

    private fun balance(token: String = UserUtils.getToken()) = call("/api/app/getBalance", "{}", token).trim('"')

    private fun addCard(token: String = UserUtils.getToken()) =
        call("/api/app/saveUserBankcard", "{\"customerName\":\"张三\",\"cardNumber\":\"6222020200112233445\",\"bankName\":\"招商银行\",\"bankCode\":\"储蓄卡\"}", token)

    /** Set-up: [token]'s user sends a red envelope (paid from the balance); answers its id. */
    private fun sendEnvelope(json: String, token: String): Int {
        val p = JsonParser.parseString(call("/api/app/createRedPacket", json, token)).asJsonObject
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${p["billCode"]},\"workType\":3,\"businessId\":${p["id"]}}", token)
        return p["id"].asInt
    }

    @Test
    fun j66_viewBalanceAndTransactions() {
        signIn("13900000001")
        topUp("30.00")
        val a = start(MyBalanceActivity::class.java)
        await("the balance") { text(a, R.id.money) == "30.00" }
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("the records") { rows(rv) == 1 }
        click(a, R.id.zhiChu)
        await("no expenses") { rows(rv) == 0 }
    }

    @Test
    fun j68_withdrawToABankCard() {
        signIn("13900000003")
        topUp("30.00")
        addCard()
        val home = start(MyBalanceActivity::class.java)
        click(home, R.id.tiXian)
        val a = next(home, WithdrawActivity::class.java)
        await("the balance") { text(a, R.id.yuE) == "当前钱包余额为30.00元" }
        edit(a, R.id.moneyEdit, "10")
        click(a, R.id.sureButton)
        awaitToast("请选择银行卡")
        click(a, R.id.yinHangKaSelect)
        val pick = shadowOf(a).nextStartedActivityForResult
        val cards = start(BankCardActivity::class.java, pick.intent)
        val rv = cards.findViewById<RecyclerView>(R.id.recyclerView)
        await("the cards") { rows(rv) == 1 }
        clickRow(rv, 0)
        assertTrue(cards.isFinishing)
        shadowOf(a).receiveResult(pick.intent, shadowOf(cards).resultCode, shadowOf(cards).resultIntent)
        assertEquals("招商银行(3445)", text(a, R.id.yinHangKaSelect))
        click(a, R.id.sureButton)
        awaitToast("提现成功")
        assertEquals("20.00", balance())
    }

    @Test
    fun j69_manageBankCards() {
        signIn("13900000004")
        addCard()
        val home = start(MyBalanceActivity::class.java)
        click(home, R.id.yinHangKa)
        val a = next(home, BankCardActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("the cards") { rows(rv) == 1 }
        click(a, R.id.iv_bar_right)
        click(a, R.id.sureButton)
        awaitToast("请选择银行卡")
        clickRow(rv, 0)
        click(a, R.id.sureButton)
        awaitToast("银行卡删除成功")
        await("the emptied list") { rows(rv) == 0 }
        assertEquals("[]", call("/api/app/getUserBankcardAppList", "{}"))
    }

    @Test
    fun j70_addABankCard() {
        signIn("13900000005")
        val cards = start(BankCardActivity::class.java, Intent().putExtra("type", 0))
        click(cards, R.id.addBankCard)
        val a = next(cards, AddBankCardActivity::class.java)
        click(a, R.id.sureButton)
        awaitToast("请输入持卡人姓名")
        edit(a, R.id.chiKaRenEdit, "张三")
        edit(a, R.id.kaHaoEdit, "6222020200112233445")
        await("the banks") { click(a, R.id.xuanZeYinHangSelect); ShadowAlertDialog.getLatestAlertDialog() != null }
        val banks = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(banks).clickOnItem(6)
        await("the card types") { click(a, R.id.kaLeiXingSelect); ShadowAlertDialog.getLatestAlertDialog() != banks }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("招商银行", text(a, R.id.xuanZeYinHangSelect))
        click(a, R.id.sureButton)
        awaitToast("银行卡添加成功")
        assertTrue(call("/api/app/getUserBankcardAppList", "{}").contains("6222020200112233445"))
    }

    @Test
    fun j72_openARedEnvelope() {
        val friend = signIn("13900000017")
        val sender = signIn("13900000007")
        topUp("6.00")
        val id = sendEnvelope("{\"groupId\":\"\",\"money\":\"5\",\"receiverUserId\":\"${friend.userId}\",\"number\":\"1\",\"title\":\"恭喜发财\",\"type\":\"1\"}", sender.authorization)
        signIn("13900000017")
        val c = Robolectric.buildActivity(FragmentActivity::class.java)
        c.get().setTheme(R.style.Theme_Starling)
        val host = c.setup().get()
        KaiHongBaoDialog().newInstance(id).show(host.supportFragmentManager, "kai")
        await("the envelope") { dialog(host) is KaiHongBaoDialog }
        assertTrue(dialog(host)!!.requireView().findViewById<View>(R.id.img).performClick())
        await("the detail") { shadowOf(host).peekNextStartedActivity() != null }
        val d = next(host, RedEnvelopesDetailActivity::class.java)
        await("the shares") { text(d, R.id.num) == "已领取1/1个红包" }
        assertEquals("5.00", balance())
    }

    @Test
    fun j73_seeTheRedEnvelopeHistory() {
        val friend = signIn("13900000018")
        val sender = signIn("13900000008")
        topUp("6.00")
        val id = sendEnvelope("{\"groupId\":\"\",\"money\":\"5\",\"receiverUserId\":\"${friend.userId}\",\"number\":\"1\",\"title\":\"恭喜发财\",\"type\":\"1\"}", sender.authorization)
        call("/api/app/rob", "{\"id\":\"$id\"}", friend.authorization)
        val a = start(RedEnvelopeRecordActivity::class.java)
        await("the tabs") { a.supportFragmentManager.fragments.size >= 2 }
        val sent = a.supportFragmentManager.fragments.first { it.requireArguments().getInt("position") == 1 }
        await("the sent total") { sent.requireView().findViewById<TextView>(R.id.money).text.toString() == "5.00" }
        await("the sent list") { rows(sent.requireView().findViewById(R.id.recyclerView)) == 1 }
    }
}

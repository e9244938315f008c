/*
 * Drives the app's wallet and red-envelope screens under Robolectric against the backend reached
 * through call, and checks both what the screens show and what the server reports afterwards. The
 * helpers topUp, balance, addCard and sendEnvelope set up state straight over the API so that a
 * test starts from a known balance, card list or envelope. The tests then walk the screens with
 * click, edit and tap and check the server side with balance or list calls. The helpers default to
 * UserUtils.getToken(), so whichever signIn ran last decides whose wallet they touch.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.bf.starling.wxapi.WXPayEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The wallet (balance, top-up, withdrawal, bank cards) and red envelopes, through the app's screens. */
class WalletJobsTest : AppTest() {

    /**
     * Asserts that performClick returned true, which Android does only when a click listener ran,
     * so a view with no listener fails here instead of passing silently.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun edit(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Counts the adapter's data list rather than laid-out child views, so the count needs no
     * layout pass; an adapter that is not a BaseQuickAdapter throws on the cast.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * The newest DialogFragment the activity's fragment manager holds, or null when there is none;
     * tests use null to see that a dialog has closed.
     */
    private fun dialog(a: FragmentActivity): DialogFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** Set-up: tops the signed-in user's balance up by an offered amount, paid by Alipay (the provider's notice played). */
    private fun topUp(yuan: String, token: String = UserUtils.getToken()) {
        // The billCode element is spliced into the next body as JSON text, so a string value keeps
        // its quotes and a number stays bare.
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}", token)).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}", token)).asJsonObject
        // The order number comes from the pubPay answer, and markPaid must report success for the
        // top-up to count.
        assertTrue(backend.markPaid(pay["orderNo"].asString))
    }

    /**
     * getBalance answers a JSON string, so the quotes are stripped: "\"30.00\"" becomes 30.00.
     */
    private fun balance(token: String = UserUtils.getToken()) = call("/api/app/getBalance", "{}", token).trim('"')

    /**
     * The default number ends in 3445, which the withdrawal test later expects to see as the
     * card's label.
     */
    private fun addCard(number: String = "6222020200112233445", token: String = UserUtils.getToken()) =
        call("/api/app/saveUserBankcard", "{\"customerName\":\"张三\",\"cardNumber\":\"$number\",\"bankName\":\"招商银行\",\"bankCode\":\"储蓄卡\"}", token)

    /** Set-up: [token]'s user sends a red envelope (paid from the balance); answers its id. */
    private fun sendEnvelope(json: String, token: String): Int {
        val p = JsonParser.parseString(call("/api/app/createRedPacket", json, token)).asJsonObject
        // The payment's billCode and businessId both come from the createRedPacket answer, so the
        // envelope is paid before its id is returned.
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${p["billCode"]},\"workType\":3,\"businessId\":${p["id"]}}", token)
        return p["id"].asInt
    }

    @Test
    fun viewBalanceAndTransactions() {
        signIn("13900000001")
        topUp("30.00")
        val screen = Robolectric.buildActivity(MyBalanceActivity::class.java).create()
        val a = screen.get()
        // The screen was only created, not resumed, so this balance comes from loading in
        // onCreate.
        await("the balance") { text(a, R.id.money) == "30.00" }
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The single record is the 30.00 top-up.
        await("the records") { rows(rv) == 1 }
        (rv.adapter as BaseQuickAdapter<*, *>).data.clear()
        // The list was emptied above without any reload, so the next wait passes only once the
        // load started by onResume has filled it again.
        screen.start().postCreate(null).resume().visible() // onResume loads again; that answer must land before the tab is changed
        await("the records again") { rows(rv) == 1 }
        click(a, R.id.zhiChu)
        // The only record is a top-up, so the tab labelled as expenses shows no rows.
        await("no expenses") { rows(rv) == 0 }
    }

    /** WeChat's answer to a payment, handed back to the app's WXPayEntryActivity the way WeChat hands it (the SDK checks token and checksum). */
    private fun weChatPaid(): WXPayEntryActivity {
        // errCode 0 is the SDK's success code, written into the extras in the layout the SDK reads
        // back.
        val extras = Bundle().also { PayResp().apply { errCode = 0 }.toBundle(it) }
        val content = "weixin://sendresp"
        val i = Intent().putExtras(extras).putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, 1).putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
            .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
        return start(WXPayEntryActivity::class.java, i)
    }

    @Test
    fun topUpTheBalance() {
        signIn("13900000002")
        val home = start(MyBalanceActivity::class.java)
        click(home, R.id.linChongZhi)
        val a = next(home, BalanceRechargeActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Six offered amounts and a starting balance of 0.00.
        await("the amounts") { rows(rv) == 6 && text(a, R.id.money) == "0.00" }
        // The second offer is picked; the final check of 30.00 shows that this offer is 30.
        tap(rv, 1)
        click(a, R.id.sureButton)
        await("the payment") { dialog(a) is PayDialog }
        val pay = dialog(a)!!
        val bill = pay.requireArguments().getString("billCode")!!
        // WeChat is the method picked by default.
        assertTrue(pay.requireView().findViewById<RadioButton>(R.id.rbWX).isChecked)
        assertTrue(pay.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        await("WeChat Pay asked for") { dialog(a) == null }
        // The bill is marked paid on the server before WeChat's answer reaches the app, so the
        // balance the screen reloads already includes it.
        assertTrue(backend.markPaid(bill))
        assertTrue(weChatPaid().isFinishing)
        await("the new balance") { text(a, R.id.money) == "30.00" }
    }

    /** Stands for the letter screen: keeps the chat messages the app posts (ShowEvent) to be sent. */
    class Chat {
        val events = mutableListOf<ShowEvent>()

        @Subscribe
        fun onShow(e: ShowEvent) { events.add(e) }
    }

    @Test
    fun sendARedEnvelopeInALetter() {
        val friend = signIn("13900000016")
        // Signed in last, so this user is the sender whose token the helpers and screens use.
        signIn("13900000006")
        topUp("6.00")
        // The subscriber is registered before the send and unregistered once it is done, because
        // EventBus.getDefault() is one instance for the whole process.
        val chat = Chat().also { EventBus.getDefault().register(it) }
        val a = start(RedEnvelopesActivity::class.java, Intent().putExtra("receiverUserId", friend.userId).putExtra("type", 1))
        click(a, R.id.sureButton)
        // An empty amount is refused before any payment starts.
        awaitToast("请输入红包金额")
        edit(a, R.id.moneyEdit, "5")
        click(a, R.id.sureButton)
        await("the payment") { dialog(a) is PayDialog }
        assertTrue(dialog(a)!!.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        // The confirm button sits in a plain dialog, so it is found through ShadowDialog rather
        // than the fragment manager.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("支付成功")
        EventBus.getDefault().unregister(chat)
        assertTrue(a.isFinishing)
        // 6.00 topped up less the 5 sent leaves 1.00.
        assertEquals("1.00", balance())
        // single throws unless exactly one event has position 6; the envelope id is the part of
        // its message after "~~~".
        val message = chat.events.single { it.position == 6 }.message
        call("/api/app/rob", "{\"id\":\"${message.substringAfter("~~~")}\"}", friend.authorization)
        // The friend claims through the API with their own authorization, and the whole 5 must
        // land in their balance.
        assertEquals("5.00", balance(friend.authorization))
    }

    @Test
    fun sendARedEnvelopeInASocietyGroup() {
        val member = signIn("13900000026")
        val leader = signIn("13900000006")
        // Friendship is added in both directions before the group is created with the member in
        // it.
        call("/api/app/addFriend", "{\"friendUserId\":\"${member.userId}\"}", leader.authorization)
        call("/api/app/addFriend", "{\"friendUserId\":\"${leader.userId}\"}", member.authorization)
        val group = JsonParser.parseString(call("/api/app/createGroup", "{\"name\":\"星社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\"," +
            "\"portraitUrl\":\"http://127.0.0.1/p.png\",\"memberIds\":[{\"id\":\"${member.userId}\"}]}")).asString
        topUp("6.00")
        // The screen is told the group has 2 people, and the envelope count is checked against
        // that.
        val a = start(RedEnvelopesActivity::class.java, Intent().putExtra("type", 2).putExtra("groupId", group).putExtra("qunRenShu", 2))
        edit(a, R.id.numEdit, "3")
        click(a, R.id.sureButton)
        awaitToast("红包个数不能超过群人数")
        edit(a, R.id.numEdit, "2")
        // 0.01 split over 2 envelopes gives 0.005 each, below the 0.01 floor, so the toast below
        // is expected.
        edit(a, R.id.moneyEdit, "0.01")
        click(a, R.id.sureButton)
        awaitToast("单个红包金额不可低于0.01元")
        // 4 over 2 envelopes gives 2.00 each, which passes both checks.
        edit(a, R.id.moneyEdit, "4")
        click(a, R.id.sureButton)
        await("the payment") { dialog(a) is PayDialog }
        assertTrue(dialog(a)!!.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("支付成功")
        assertTrue(a.isFinishing)
        // 6.00 less 4 leaves 2.00.
        assertEquals("2.00", balance())
        assertTrue(call("/api/app/sendRecord", "{\"pageNo\":1,\"pageSize\":10}").contains("\"number\":2"))
    }

    @Test
    fun withdrawToABankCard() {
        signIn("13900000003")
        topUp("30.00")
        addCard()
        val home = start(MyBalanceActivity::class.java)
        click(home, R.id.tiXian)
        val a = next(home, WithdrawActivity::class.java)
        // The 30.00 topped up above appears in the withdrawal screen's text.
        await("the balance") { text(a, R.id.yuE) == "当前钱包余额为30.00元" }
        edit(a, R.id.moneyEdit, "10")
        click(a, R.id.sureButton)
        // An amount alone is refused until a card is picked.
        awaitToast("请选择银行卡")
        click(a, R.id.yinHangKaSelect)
        val pick = shadowOf(a).nextStartedActivityForResult
        // Robolectric records a started activity without launching it, so the card list is started
        // by hand with the recorded intent.
        val cards = start(BankCardActivity::class.java, pick.intent)
        val rv = cards.findViewById<RecyclerView>(R.id.recyclerView)
        await("the cards") { rows(rv) == 1 }
        tap(rv, 0)
        assertTrue(cards.isFinishing)
        // The picker's result code and intent are handed back to the withdrawal screen as its
        // activity result.
        shadowOf(a).receiveResult(pick.intent, shadowOf(cards).resultCode, shadowOf(cards).resultIntent)
        // The bank name is followed by the last four digits of the default card number ending in
        // 3445.
        assertEquals("招商银行(3445)", text(a, R.id.yinHangKaSelect))
        // "." alone is refused as below 0.01.
        edit(a, R.id.moneyEdit, ".")
        click(a, R.id.sureButton)
        awaitToast("提现金额不能小于0.01")
        edit(a, R.id.moneyEdit, "10")
        click(a, R.id.sureButton)
        awaitToast("提现成功")
        // 30.00 less the 10 withdrawn leaves 20.00.
        assertEquals("20.00", balance())
    }

    @Test
    fun manageBankCards() {
        signIn("13900000004")
        addCard()
        addCard("6222020200112233446")
        val home = start(MyBalanceActivity::class.java)
        click(home, R.id.yinHangKa)
        val a = next(home, BankCardActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("the cards") { rows(rv) == 2 }
        click(a, R.id.iv_bar_right)
        // Pressing sure with nothing picked gives the toast below.
        click(a, R.id.sureButton)
        awaitToast("请选择银行卡")
        tap(rv, 0)
        click(a, R.id.sureButton)
        awaitToast("银行卡删除成功")
        await("the other card") { rows(rv) == 1 }
        tap(rv, 0) // the card deleted first is not sent again
        click(a, R.id.sureButton)
        // The last card goes too, and the server list then answers an empty array.
        await("the emptied list") { rows(rv) == 0 }
        assertEquals("[]", call("/api/app/getUserBankcardAppList", "{}"))
    }

    @Test
    fun addABankCard() {
        signIn("13900000005")
        val cards = start(BankCardActivity::class.java, Intent().putExtra("type", 0))
        click(cards, R.id.addBankCard)
        val a = next(cards, AddBankCardActivity::class.java)
        click(a, R.id.sureButton)
        awaitToast("请输入持卡人姓名")
        edit(a, R.id.chiKaRenEdit, "张三")
        edit(a, R.id.kaHaoEdit, "6222020200112233445")
        // The click is repeated inside await until an alert dialog exists.
        await("the banks") { click(a, R.id.xuanZeYinHangSelect); ShadowAlertDialog.getLatestAlertDialog() != null }
        val banks = ShadowAlertDialog.getLatestAlertDialog()
        // The seventh item is the bank whose name the check below expects.
        shadowOf(banks).clickOnItem(6)
        // This waits for a dialog other than the bank list, which is the card-type list.
        await("the card types") { click(a, R.id.kaLeiXingSelect); ShadowAlertDialog.getLatestAlertDialog() != banks }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("招商银行", text(a, R.id.xuanZeYinHangSelect))
        click(a, R.id.sureButton)
        awaitToast("银行卡添加成功")
        assertTrue(call("/api/app/getUserBankcardAppList", "{}").contains("6222020200112233445"))
    }

    @Test
    fun openARedEnvelope() {
        val friend = signIn("13900000017")
        val sender = signIn("13900000007")
        topUp("6.00")
        val id = sendEnvelope("{\"groupId\":\"\",\"money\":\"5\",\"receiverUserId\":\"${friend.userId}\",\"number\":\"1\",\"title\":\"恭喜发财\",\"type\":\"1\"}", sender.authorization)
        // Signing in again makes the receiver the current user, whose balance is checked at the
        // end.
        signIn("13900000017")
        val c = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup runs onCreate, so the dialog inflates under the app's
        // theme.
        c.get().setTheme(R.style.Theme_Starling)
        val host = c.setup().get()
        KaiHongBaoDialog().newInstance(id).show(host.supportFragmentManager, "kai")
        await("the envelope") { dialog(host) is KaiHongBaoDialog }
        assertTrue(dialog(host)!!.requireView().findViewById<View>(R.id.img).performClick())
        await("the detail") { shadowOf(host).peekNextStartedActivity() != null }
        val d = next(host, RedEnvelopesDetailActivity::class.java)
        // The one share of one envelope is claimed.
        await("the shares") { text(d, R.id.num) == "已领取1/1个红包" }
        // The receiver gets the whole 5.
        assertEquals("5.00", balance())
    }

    @Test
    fun seeTheRedEnvelopeHistory() {
        val friend = signIn("13900000018")
        val sender = signIn("13900000008")
        topUp("6.00")
        val id = sendEnvelope("{\"groupId\":\"\",\"money\":\"5\",\"receiverUserId\":\"${friend.userId}\",\"number\":\"1\",\"title\":\"恭喜发财\",\"type\":\"1\"}", sender.authorization)
        // The friend claims over the API, so the record screen is checked as the sender.
        call("/api/app/rob", "{\"id\":\"$id\"}", friend.authorization)
        val a = start(RedEnvelopeRecordActivity::class.java)
        await("the tabs") { a.supportFragmentManager.fragments.size >= 2 }
        // requireArguments throws for a fragment with no arguments, so every fragment shown here
        // must carry them.
        val sent = a.supportFragmentManager.fragments.first { it.requireArguments().getInt("position") == 1 }
        // The total sent is the one 5-yuan envelope.
        await("the sent total") { sent.requireView().findViewById<TextView>(R.id.money).text.toString() == "5.00" }
        await("the sent list") { rows(sent.requireView().findViewById(R.id.recyclerView)) == 1 }
    }
}

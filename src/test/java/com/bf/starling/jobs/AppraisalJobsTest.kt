/*
 * Drives the appraisal screens with Robolectric while the test backend answers the app's calls,
 * and checks each outcome through the screens and through direct API calls. Each test signs a user
 * in, funds the balance, and then either taps through the request form or sets up the request by
 * API before opening the tracking or expert screens. The private helpers share the main looper and
 * the fragment manager of the activity under test; click advances the looper before each tap. The
 * 50-yuan fee drives the balance checks: 68.00 in, 18.00 left for the asker, and 50.00 on the
 * staff side after a verdict.
 */
package com.bf.starling.jobs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.mine.MyIdentificationDetailActivity
import com.bf.starling.activity.mine.MyReleaseIdentificationActivity
import com.bf.starling.activity.mine.ReleaseIdentificationActivity
import com.bf.starling.activity.mine.ToIdentifyActivity
import com.bf.starling.activity.mine.ToIdentifyDetailActivity
import com.bf.starling.activity.mine.ToIdentifyDetailActivity2
import com.bf.starling.backend.BackendServer
import com.bf.starling.dialog.PayDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Appraisal: asking for a paid appraisal, following it, and appraising as the platform's expert. */
class AppraisalJobsTest : AppTest() {

    /** Clicks as a tap does, a second later than the last (the screens ignore a click that follows another too fast). */
    private fun click(a: Activity, id: Int) {
        // Idling the main looper a second first lets queued work run and spaces taps apart; the
        // assertion fails when the view has no click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(a.findViewById<View>(id).performClick())
    }

    private fun edit(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * Picks the most recently added dialog fragment, or null while none is showing, so await can
     * poll it until the pay dialog appears.
     */
    private fun dialog(a: FragmentActivity): DialogFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** The staff account (the platform's expert) logged in without keeping it in the app; answers its token. */
    private fun staffToken(): String = JsonParser.parseString(call("/api/app/phonePasswordLogin",
        "{\"phone\":\"${BackendServer.STAFF_PHONE}\",\"password\":\"${BackendServer.STAFF_PASSWORD}\"}", "")).asJsonObject["authorization"].asString

    /** Set-up: tops the signed-in user's balance up with an offered amount, paid by Alipay (the provider's notice played). */
    private fun topUp(yuan: String) {
        val bill = JsonParser.parseString(call("/api/app/balanceRecharge", "{\"money\":\"$yuan\"}")).asJsonObject
        val pay = JsonParser.parseString(call("/api/app/pubPay", "{\"payType\":1,\"billCode\":${bill["billCode"]},\"workType\":4}")).asJsonObject
        // Fails the set-up if the backend does not accept the order as paid.
        assertTrue(backend.markPaid(pay["orderNo"].asString))
    }

    /** Set-up: the signed-in user asks the staff expert to appraise [what], paid from the balance; answers its id. */
    private fun ask(what: String): Int {
        // The 68.00 top-up covers the 50-yuan fee and leaves 18.00, the figure
        // askForAPaidAppraisal checks.
        topUp("68.00")
        // The expert id is copied as a raw JSON element, so it goes into the request body exactly
        // as the backend sent it.
        val expert = JsonParser.parseString(call("/api/app/getAdminExpertInfo", "{}")).asJsonObject["expertId"]
        val a = JsonParser.parseString(call("/api/app/addAppraisal", "{\"articleDetail\":\"$what\",\"expertId\":$expert," +
            "\"fileList\":[{\"fileUrl\":\"http://127.0.0.1/files/a.jpg\",\"fileType\":1}]}")).asJsonObject
        // payType 3 settles the bill from the balance topped up above; the result is not checked
        // here.
        call("/api/app/pubPay", "{\"payType\":3,\"billCode\":${a["billCode"]},\"workType\":1,\"businessId\":${a["appraisalId"]}}")
        return a["appraisalId"].asInt
    }

    /**
     * A three-byte temp file with a .jpg suffix is enough for the picker result; it is removed
     * when the JVM exits.
     */
    private fun picture(): String = File.createTempFile("pick", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() }.absolutePath

    @Test
    fun askForAPaidAppraisal() {
        signIn("13900001701")
        topUp("68.00")
        call("/api/app/createGroup", "{\"name\":\"鉴社\",\"groupPurpose\":\"宗旨\",\"groupNotice\":\"公告\",\"portraitUrl\":\"http://127.0.0.1/p.png\"}")
        // The new society only shows in the app after a fresh sign-in; see the note on this line.
        signIn("13900001701") // in the society now: the main chat's bar and its plus panel show
        val main = home()
        plus(main, "鉴定")
        val a = next(main, ReleaseIdentificationActivity::class.java)
        await("the expert") { text(a, R.id.identificationExpert2) == "官方客服" }
        assertEquals("￥50.0", text(a, R.id.money))
        // The form checks the agreement box before anything else, and only then checks that a
        // picture is attached.
        click(a, R.id.tvApplyForAppraisal)
        awaitToast("请阅读并同意《玩主儿普通鉴定说明》")
        click(a, R.id.check)
        edit(a, R.id.collectionMiaoShuEdit, "青花瓷瓶，高30厘米")
        click(a, R.id.tvApplyForAppraisal)
        awaitToast("请上传图片或视频")
        click(a, R.id.ivCoverInsert)
        val pick = shadowOf(a).nextStartedActivityForResult
        val media = LocalMedia().apply { path = picture(); realPath = path; mimeType = "image/jpeg" }
        // Hands the picker's result straight back to the screen, as if a single JPEG had been
        // chosen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        click(a, R.id.tvApplyForAppraisal)
        await("the payment") { dialog(a) is PayDialog }
        // Tapping tvViewDescription in the pay dialog brings up another dialog, and its
        // btn_confirm completes the payment.
        assertTrue(dialog(a)!!.requireView().findViewById<View>(R.id.tvViewDescription).performClick())
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        awaitToast("支付成功")
        assertTrue(a.isFinishing)
        assertEquals("18.00", call("/api/app/getBalance", "{}").trim('"'))
        // The staff list filtered by appraisalState 0 must contain the new request, found by its
        // description.
        assertTrue(call("/api/app/getAppraisalList", "{\"pageNo\":\"1\",\"pageSize\":\"10\",\"appraisalState\":\"0\"}", staffToken()).contains("青花瓷瓶，高30厘米"))
    }

    @Test
    fun trackMyAppraisals() {
        signIn("13900001702")
        val id = ask("紫砂壶")
        // The verdict is posted by the staff over the API, so the owner's screens only read it
        // back.
        call("/api/app/identificationResults", "{\"appraisalId\":\"$id\",\"years\":\"清代\",\"evaluateMoney\":\"5000\",\"appraisalDescribe\":\"真品\"}", staffToken())
        val a = start(MyReleaseIdentificationActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        await("my appraisals") { rows(rv) == 1 }
        tap(rv, 0)
        val d = next(a, MyIdentificationDetailActivity::class.java)
        // Waiting on the years field first ensures the detail has loaded before the other fields
        // are compared.
        await("the verdict") { text(d, R.id.nianDaiText) == "清代" }
        assertEquals("5000", text(d, R.id.guJiaText))
        assertEquals("真品", text(d, R.id.jianDingBaoGaoText))
        // The appraiser shown is the staff expert's name, the same one the request form displayed.
        assertEquals("官方客服", text(d, R.id.jianDingRenText))
    }

    @Test
    fun appraiseAsTheExpert() {
        val owner = signIn("13900001703")
        val id = ask("玉如意")
        signIn(BackendServer.STAFF_PHONE)
        val a = start(ToIdentifyActivity::class.java)
        // The screen is ready once both tab fragments, each carrying a "position" argument, are
        // attached; the waiting list is position 0.
        await("the tabs") { a.supportFragmentManager.fragments.count { it.arguments?.containsKey("position") == true } == 2 }
        val waiting = a.supportFragmentManager.fragments.first { it.arguments?.getInt("position", -1) == 0 }
        val rv = waiting.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        await("the waiting list") { rows(rv) == 1 }
        tap(rv, 0)
        val d = next(a, ToIdentifyDetailActivity::class.java)
        // The request detail shows the owner's nickname, which links it to the appraisal created
        // by ask.
        await("the request") { text(d, R.id.name) == owner.nickname }
        click(d, R.id.tvApplyForAppraisal)
        val v = next(d, ToIdentifyDetailActivity2::class.java)
        // The verdict form checks its fields in order (years, then estimated value, then
        // description), and each empty field raises its own toast.
        click(v, R.id.tvApplyForAppraisal)
        awaitToast("请输入藏品的年代")
        edit(v, R.id.nianDaiEdit, "明代")
        click(v, R.id.tvApplyForAppraisal)
        awaitToast("请输入预估价值")
        edit(v, R.id.guJiaEdit, "8000")
        click(v, R.id.tvApplyForAppraisal)
        awaitToast("请输入描述或者录制语音")
        edit(v, R.id.collectionMiaoShuEdit, "包浆自然，真品")
        click(v, R.id.tvApplyForAppraisal)
        awaitToast("鉴定成功")
        // A successful verdict closes both the verdict screen and the request detail under it.
        assertTrue(v.isFinishing && d.isFinishing)
        // Now read for the signed-in staff account: its balance equals the 50-yuan fee the owner
        // paid.
        assertEquals("50.00", call("/api/app/getBalance", "{}").trim('"'))
        assertTrue(call("/api/app/getAppraisalInfo", "{\"appraisalId\":\"$id\"}", owner.authorization).contains("\"years\":\"明代\""))
    }
}

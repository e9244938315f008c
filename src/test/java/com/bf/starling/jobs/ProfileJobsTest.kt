package com.bf.starling.jobs

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.AppTest
import com.bf.starling.R
import com.bf.starling.activity.MainHomeActivity
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mainHome.MineActivity
import com.bf.starling.activity.mine.MyPersonalInformationActivity
import com.bf.starling.activity.mine.address.AddAddressActivity
import com.bf.starling.activity.mine.address.ShippingAddressActivity
import com.bf.starling.activity.mine.balance.MyBalanceActivity
import com.bf.starling.activity.mine.setting.AccountSecurityActivity
import com.bf.starling.activity.mine.setting.ChangePasswordActivity
import com.bf.starling.activity.mine.setting.ModifyPhoneNumberActivity
import com.bf.starling.activity.mine.setting.MySettingsActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.adapter.mine.AllMyMenuListAdapter
import com.bf.starling.backend.BackendServer
import com.bf.starling.dialog.UsualDialogger
import com.bf.starling.fragment.mainHome.MineFragment
import com.bf.starling.utils.UserUtils
import com.bf.starling.wxapi.WXEntryActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.channel.a.b as WxChecksum

/** My profile and settings, through the app's own screens against the backend stand-in. */
class ProfileJobsTest : AppTest() {

    /**
     * performClick answers true only when a click listener ran, so a view with no listener fails
     * the test here instead of the tap silently doing nothing.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun edit(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun clickToast(a: Activity, id: Int, toast: String) {
        // The toast count is taken before the click so that an older toast with the same text
        // cannot end the wait; the wait needs both a new toast and the matching text.
        val shown = ShadowToast.shownToastCount()
        click(a, id)
        await("toast '$toast'") { ShadowToast.shownToastCount() > shown && lastToast() == toast }
    }

    /**
     * The star projections let one helper read the data list whatever its item type; an adapter of
     * any other type fails with a ClassCastException.
     */
    private fun adapter(rv: RecyclerView) = rv.adapter as BaseQuickAdapter<*, *>

    /** The row's view (the list laid out first), or the view [id] inside it. */
    private fun row(rv: RecyclerView, pos: Int, id: Int = 0): View {
        // The layout comes first because findViewHolderForAdapterPosition only finds bound
        // holders; without it the answer is null and the !! throws. An id of 0 answers the row
        // view itself.
        layout(rv)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) item else item.findViewById(id)
    }

    /** Does [action] and waits until the list's adapter holds a new answer. */
    private fun reloaded(rv: RecyclerView, action: () -> Unit = {}) {
        // The current list is kept by reference and the wait compares identity, so a load that
        // hands the adapter a new list ends the wait even if the contents are equal, while edits
        // made inside the same list object never do.
        val before = adapter(rv).data
        action()
        await("the list reloaded") { adapter(rv).data !== before }
    }

    /**
     * The titles come from the adapter's data rather than from laid-out views, so entries scrolled
     * off screen are included.
     */
    private fun menu(rv: RecyclerView) = (rv.adapter as AllMyMenuListAdapter).data.map { it.title }

    /**
     * indexOf gives -1 for a title that is not in the menu; row then finds no holder and its !!
     * fails.
     */
    private fun clickMenu(rv: RecyclerView, title: String) = assertTrue(row(rv, menu(rv).indexOf(title)).performClick())

    /** Waits until the region tree has landed on a screen with a city picker. */
    private fun awaitRegions(a: Activity) = await("the regions") {
        (a.javaClass.getDeclaredField("mOptions1Names").apply { isAccessible = true }.get(a) as List<*>).isNotEmpty()
    }

    /** Picks an option on each level of the shown city picker (one list dialog a level). */
    private fun pick(vararg items: Int) {
        // Each index is clicked in the newest alert dialog, and the main looper is then idled so
        // that the next level's dialog exists before the next pass. For example, pick(3, 0, 1)
        // clicks item 3, then 0, then 1 in three successive dialogs.
        for (i in items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Writes a fixed Base64 payload into a temp file that stands for the picked avatar;
     * deleteOnExit removes the file when the JVM ends.
     */
    private fun image(): File = File.createTempFile("avatar", ".png").apply {
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        deleteOnExit()
    }

    private fun settings(): MySettingsActivity = start(MySettingsActivity::class.java)

    /**
     * Saves an address through the backend, bypassing the screens; default is 1 for the default
     * address and 0 otherwise. The street number is the name's length, so "张三" gives 文三路2号.
     */
    private fun address(name: String, default: Int) =
        call("/api/app/saveUserAddress", "{\"name\":\"$name\",\"phone\":\"13600000000\",\"provinces\":\"浙江省 杭州市 西湖区\",\"address\":\"文三路${name.length}号\",\"isDefault\":$default}")

    /**
     * The addresses come in the order the backend lists them, and later assertions compare by that
     * order.
     */
    private fun addresses() = JsonParser.parseString(call("/api/app/getUserAddressAppList", "{}")).asJsonArray.map { it.asJsonObject }

    /** WeChat's answer to the bind request AccountSecurityActivity sends, as the WeChat app hands it to WXEntryActivity. */
    private fun wxBindAnswer(code: String): Intent {
        // Builds the successful SendAuth response carrying the given code; toBundle copies its
        // fields into extras, which become the intent's extras next to the message envelope below.
        val resp = SendAuth.Resp()
        resp.errCode = BaseResp.ErrCode.ERR_OK
        resp.code = code
        resp.state = "wechat_sdk_bind"
        val extras = Bundle()
        resp.toBundle(extras)
        // content, sdkVersion and the package name each go into their own extra and also into the
        // checksum extra, so they must be changed together.
        val content = "weixin://sendresp"
        val sdkVersion = 0x27000D41
        return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    @Test
    fun viewMyHomePage() {
        val me = signIn("13600000085")
        // The profile fields and one post are written through the backend first, so the page has
        // known name, area, signature and post-count values to wait for.
        call("/api/app/updUserInfo", "{\"userId\":${me.userId},\"nickname\":\"藏友85\",\"area\":\"北京市 北京市 东城区\",\"sign\":\"爱收藏\",\"gender\":\"2\"}")
        call("/api/app/postNews", "{\"content\":\"今日所得\",\"imgUrls\":[{\"fileUrl\":\"http://x/a.jpg\",\"fileType\":1}]}")
        val home = start(MainHomeActivity::class.java)
        click(home, R.id.tv_bottom_mine)
        // Idling lets the switch to the mine tab finish before the fragment is looked up; single()
        // fails if the fragment manager holds no MineFragment or more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val mine = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        // The name is awaited because the page text arrives after its load, and the other fields
        // are read only after that. The count "1" matches the single post made above.
        await("my page") { mine.findViewById<TextView>(R.id.name).text.toString() == "藏友85" }
        assertEquals("手机号：13600000085", mine.findViewById<TextView>(R.id.phone).text.toString())
        assertEquals("地区：北京市 北京市 东城区", mine.findViewById<TextView>(R.id.address).text.toString())
        assertEquals("签名：爱收藏", mine.findViewById<TextView>(R.id.qianMing).text.toString())
        assertEquals("1", mine.findViewById<TextView>(R.id.dynamicQuantity).text.toString())
        val menus = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("我的钱包", "我的藏品", "我的鉴定", "送拍记录", "我的拍卖"), menu(menus))
        assertEquals(listOf("我是买家", "我是卖家"), menu(mine.findViewById(R.id.recyclerView2)))
        clickMenu(menus, "我的钱包")
        // nextStartedActivity hands back the newest intent the home activity started, which must
        // be the wallet screen.
        assertEquals(MyBalanceActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun editMyPersonalInformation() {
        val me = signIn("13600000086")
        val s = settings()
        click(s, R.id.rlGeRenZiLiao)
        val info = next(s, MyPersonalInformationActivity::class.java)
        // The phone field is filled from the loaded user, so this wait shows the load has landed;
        // the region wait follows so that the city picker has data.
        await("my info") { text(info, R.id.phoneEdit) == "13600000086" }
        awaitRegions(info)
        edit(info, R.id.nickNameEdit, "新昵称")
        click(info, R.id.addressSelect)
        pick(3, 0, 1)
        assertEquals("浙江省 杭州市 西湖区", text(info, R.id.addressSelect))
        click(info, R.id.birthdaySelect)
        val date = ShadowAlertDialog.getLatestAlertDialog() as DatePickerDialog
        // updateDate takes a zero-based month, so 4 is May, and the field shows 1990-05-20.
        date.updateDate(1990, 4, 20)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-05-20", text(info, R.id.birthdaySelect))
        edit(info, R.id.qianMingEdit, "新签名")
        click(info, R.id.save)
        awaitToast("修改信息成功")
        // A successful save finishes the screen, and the backend store and the app's saved user
        // both hold the new values.
        assertTrue(info.isFinishing)
        val u = backend.store.users[me.userId]!!
        assertEquals(listOf("新昵称", "浙江省 杭州市 西湖区", "1990-05-20", "新签名"), listOf(u.nickname, u.area, u.birthday, u.sign))
        assertEquals("新昵称", UserUtils.getUserInfo().nickname)

        // a new avatar: picked in the gallery, uploaded, saved at once
        val again = start(MyPersonalInformationActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))    // the gallery ignores taps within 600 ms of the clock's start
        click(again, R.id.xiuGai)
        val picked = LocalMedia()
        picked.path = image().absolutePath
        // Rather than driving the gallery, the test calls the result listener held by the picture
        // selector's config, handing it one picked file as if it had been chosen in the gallery
        // that xiuGai opened.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
        await("the avatar saved") { u.avatarUrl.isNotEmpty() && UserUtils.getUserInfo().avatarUrl == u.avatarUrl }
        assertEquals("修改信息成功", lastToast())
    }

    @Test
    fun manageShippingAddresses() {
        signIn("13600000087")
        // 张三 is stored as the default (1) and 李四 is not (0), so 张三 should lead the list.
        address("张三", 1)
        address("李四", 0)
        val info = start(MyPersonalInformationActivity::class.java)
        click(info, R.id.addressDetailEdit)
        // The screen is built from the intent the info screen started and is only created at
        // first, so its first load can be seen. The rest of the lifecycle runs inside reloaded
        // because it brings a second load, and checking rows before that answer lands could read a
        // list that is about to be replaced.
        val ctl = Robolectric.buildActivity(ShippingAddressActivity::class.java, shadowOf(info).nextStartedActivity)
        val rv = ctl.create().get().findViewById<RecyclerView>(R.id.recyclerView)
        await("the addresses") { adapter(rv).data.size == 2 }
        reloaded(rv) { ctl.start().postCreate(null).resume().visible() }
        assertTrue(texts(row(rv, 0)).contains("张三"))
        // A selected socket marks the default row.
        assertTrue(row(rv, 0, R.id.socket).isSelected)
        // Making row 1 (李四) the default reorders the list, so 李四 moves to row 0 and the store's
        // default flags read 1, then 0.
        reloaded(rv) { row(rv, 1, R.id.mDefault).performClick() }
        assertEquals("设置默认收货地址成功", lastToast())
        assertTrue(texts(row(rv, 0)).contains("李四"))
        assertTrue(row(rv, 0, R.id.socket).isSelected)
        assertEquals(listOf(1, 0), addresses().map { it["isDefault"].asInt })
        // Row 1 is now 张三, so deleting it leaves only 李四.
        reloaded(rv) { row(rv, 1, R.id.delete).performClick() }
        assertEquals("删除成功", lastToast())
        assertEquals(1, adapter(rv).data.size)
        assertEquals(listOf("李四"), addresses().map { it["name"].asString })
    }

    @Test
    fun addAndEditShippingAddress() {
        signIn("13600000088")
        // setup runs the whole lifecycle, so the later pause().resume() can bring the list up to
        // date after the add screen.
        val listCtl = Robolectric.buildActivity(ShippingAddressActivity::class.java).setup()
        val list = listCtl.get()
        click(list, R.id.sureButton)
        val add = next(list, AddAddressActivity::class.java)
        awaitRegions(add)
        edit(add, R.id.nameEdit, "王五")
        edit(add, R.id.phoneEdit, "13600000188")
        click(add, R.id.address)
        // The choices show in the provinces field, although the tap goes to the address view.
        pick(2, 1, 1)
        assertEquals("广东省 深圳市 南山区", text(add, R.id.provinces))
        edit(add, R.id.addressDetailEdit, "科技园1栋")
        click(add, R.id.sureButton)
        awaitToast("添加成功")
        assertTrue(add.isFinishing)
        val saved = addresses().single()
        assertEquals(listOf("王五", "13600000188", "广东省 深圳市 南山区", "科技园1栋"), listOf("name", "phone", "provinces", "address").map { saved[it].asString })

        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        listCtl.pause().resume()    // back on the list
        await("the new address listed") { adapter(rv).data.size == 1 }
        // Tapping a row opens the same add screen in edit mode, which is told apart by its title
        // and its prefilled name.
        assertTrue(row(rv, 0).performClick())
        val change = next(list, AddAddressActivity::class.java)
        await("the address") { text(change, R.id.nameEdit) == "王五" }
        assertEquals("修改收货地址", change.findViewById<TextView>(R.id.tv_bar_title).text.toString())
        edit(change, R.id.addressDetailEdit, "科技园2栋")
        click(change, R.id.sureButton)
        awaitToast("修改成功")
        assertEquals("科技园2栋", addresses().single()["address"].asString)
    }

    @Test
    fun bindAndUnbindWeChat() {
        val me = signIn("13600000089")
        val s = settings()
        click(s, R.id.rl_account_security)
        val security = next(s, AccountSecurityActivity::class.java)
        assertEquals("13600000089", text(security, R.id.tv_mobilePhoneNumber))
        val wechat = security.findViewById<View>(R.id.sc_wechat)
        assertFalse(wechat.isSelected)
        wechat.performClick()       // asks WeChat to authorise; WeChat answers through WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, wxBindAnswer(backend.issueWxCode("wx-open-89", "wx-union-89"))).setup()
        awaitToast("绑定成功")
        assertTrue(wechat.isSelected)
        assertEquals("wx-open-89", backend.store.users[me.userId]!!.wxOpenId)
        // A second tap on the now-selected switch unbinds, and the store's open id becomes an
        // empty string.
        wechat.performClick()
        awaitToast("解绑成功")
        assertFalse(wechat.isSelected)
        assertEquals("", backend.store.users[me.userId]!!.wxOpenId)
    }

    @Test
    fun changePassword() {
        signIn("13600000090")
        val s = settings()
        click(s, R.id.rlModifyPassword)
        val c = next(s, ChangePasswordActivity::class.java)
        assertEquals("13600000090", text(c, R.id.phoneEdit))
        // The code has to be requested through the screen so that the backend records one;
        // lastSmsCode reads it back, and !! fails if none was sent.
        clickToast(c, R.id.tvGetSmsCode, "验证码获取成功")
        edit(c, R.id.codeEdit, backend.lastSmsCode("13600000090")!!)
        edit(c, R.id.newPasswordEdit, "secret90")
        edit(c, R.id.newPassword2Edit, "secret90")
        clickToast(c, R.id.sureButton, "密码修改成功")
        assertTrue(c.isFinishing)
        // The final check signs in by password with the new one, passing an empty string as the
        // token argument.
        call("/api/app/phonePasswordLogin", "{\"phone\":\"13600000090\",\"password\":\"secret90\"}", "")
    }

    @Test
    fun changePhoneNumber() {
        val me = signIn("13600000091")
        val s = settings()
        click(s, R.id.rl_modifyMobilePhone)
        val m = next(s, ModifyPhoneNumberActivity::class.java)
        assertEquals("13600000091", text(m, R.id.phoneEdit))
        clickToast(m, R.id.tvGetSmsCode, "验证码获取成功")
        edit(m, R.id.codeEdit, backend.lastSmsCode("13600000091")!!)
        edit(m, R.id.newPhoneEdit, "13600000191")
        clickToast(m, R.id.sureButton, "修改手机号成功")
        assertTrue(m.isFinishing)
        // The new number must appear both in the app's saved user and in the backend store.
        assertEquals("13600000191", UserUtils.getUserInfo().phone)
        assertEquals("13600000191", backend.store.users[me.userId]!!.phone)
    }

    @Test
    fun clearCacheSeeVersionReadAgreements() {
        signIn("13600000092")
        // A 4096-byte file makes the size read 4.00KB (4096 / 1024 = 4). It is written before the
        // settings screen opens so that the size the screen shows includes it.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "img.cache").apply { writeBytes(ByteArray(4096)) }
        val s = settings()
        assertEquals("4.00KB", text(s, R.id.tv_cache))
        click(s, R.id.rl_cache)
        // Clearing goes through a confirmation dialog, and only its confirm button deletes.
        // Afterwards the size reads "0K", which is formatted differently from "4.00KB", and the
        // file is gone.
        val confirm = ShadowDialog.getLatestDialog() as UsualDialogger
        assertTrue(texts(confirm.window!!.decorView).contains("确认删除吗？"))
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("0K", text(s, R.id.tv_cache))
        assertFalse(cached.exists())

        assertEquals("1.0", text(s, R.id.tv_check_version))
        clickToast(s, R.id.rl_check_version, "检查版本")

        // Each agreement row opens RuleActivity, and its title must match the heading inside the
        // HTML last loaded into the WebView, read through the WebView's shadow.
        for ((row, title) in listOf(R.id.tv_yinsizhengce to "隐私政策", R.id.tv_yonghuxieyi to "用户协议")) {
            click(s, row)
            val rule = next(s, RuleActivity::class.java)
            assertEquals(title, rule.findViewById<TextView>(R.id.tv_bar_title).text.toString())
            val web = shadowOf(rule.findViewById<WebView>(R.id.webView))
            await("the $title text") { web.lastLoadDataWithBaseURL != null }
            assertTrue(web.lastLoadDataWithBaseURL.data.contains("<h3>$title</h3>"))
        }
    }

    @Test
    fun contactCustomerService() {
        signIn("13600000093")
        val mine = fromMenu("我的", MineActivity::class.java)
        await("my page") { text(mine, R.id.phone) == "手机号：13600000093" }
        val menus = mine.findViewById<RecyclerView>(R.id.recyclerView)
        clickMenu(menus, "官方客服")
        val letter = shadowOf(mine).nextStartedActivity
        assertEquals(PrivateLetterDetailActivity::class.java.name, letter.component!!.className)
        // The letter goes to the first stored user with isOfficial == 1, with the nickname 官方客服.
        assertEquals(backend.store.users.values.first { it.isOfficial == 1 }.id, letter.getIntExtra("receiveUserId", 0))
        assertEquals("官方客服", letter.getStringExtra("receiveNickName"))

        // CALL_PHONE is granted before the tap, so the next started intent can be checked as an
        // ACTION_CALL to the backend's service number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        clickMenu(menus, "客服电话")
        val dial = shadowOf(mine).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:${BackendServer.SERVICE_PHONE}", dial.data.toString())
    }

    @Test
    fun settingsChecksShowTheirToasts() {
        signIn("13600000094")
        val c = start(ChangePasswordActivity::class.java)
        // Each press with one more field filled brings the next check's toast, so these steps
        // follow the order in which the screen checks its fields; reordering them changes which
        // toast appears.
        clickToast(c, R.id.sureButton, "请输入验证码")
        edit(c, R.id.codeEdit, "123456")
        clickToast(c, R.id.sureButton, "请输入您的新密码")
        edit(c, R.id.newPasswordEdit, "secret94")
        clickToast(c, R.id.sureButton, "请确认您的新密码")
        edit(c, R.id.newPassword2Edit, "secret95")
        clickToast(c, R.id.sureButton, "两次密码输入不一致")
        edit(c, R.id.newPassword2Edit, "secret94")
        // With every field filled and the passwords matching, the remaining check is that no code
        // was requested on this screen.
        clickToast(c, R.id.sureButton, "请先获取验证码")

        val m = start(ModifyPhoneNumberActivity::class.java)
        clickToast(m, R.id.sureButton, "请输入验证码")
        edit(m, R.id.codeEdit, "123456")
        clickToast(m, R.id.sureButton, "请输入您的新手机号")

        val add = start(AddAddressActivity::class.java)
        clickToast(add, R.id.sureButton, "请输入收货人姓名")
        edit(add, R.id.nameEdit, "赵六")
        clickToast(add, R.id.sureButton, "请输入收货人手机号")
        edit(add, R.id.phoneEdit, "13600000194")
        clickToast(add, R.id.sureButton, "请选择省市区")

        val info = start(MyPersonalInformationActivity::class.java)
        await("my info") { text(info, R.id.phoneEdit) == "13600000094" }
        // The nickname is emptied only after the wait, because the loaded data fills it in.
        edit(info, R.id.nickNameEdit, "")
        clickToast(info, R.id.save, "请输入您的昵称")
        edit(info, R.id.nickNameEdit, "赵六")
        // The birthday check comes after the nickname check; this user never had a birthday set.
        clickToast(info, R.id.save, "请选择您的生日")
    }

    @Test
    fun customerServiceWhenThereIsNone() {
        signIn("13600000095")
        // Clearing isOfficial on every stored user leaves no official account, so the menu entry
        // shows a toast instead of opening a letter.
        backend.store.users.values.forEach { it.isOfficial = 0 }
        val mine = fromMenu("我的", MineActivity::class.java)
        await("my page") { text(mine, R.id.phone) == "手机号：13600000095" }
        clickMenu(mine.findViewById(R.id.recyclerView), "官方客服")
        assertEquals("暂无官方客服，请退出重试", lastToast())
    }
}

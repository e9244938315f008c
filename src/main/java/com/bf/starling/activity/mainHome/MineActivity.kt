/*
 * Shows the signed-in user's profile page: a header filled from a user-info request, and two
 * four-column grids of menu tiles built from pipe-delimited strings. initView attaches
 * MinePresenter and builds both grids. Each onResume calls lode, which sends the current user id
 * to the presenter. getUserInfoSuccess stores the returned bean, adds or removes role-dependent
 * tiles in the lower grid, fills the header views and writes badge counts into tile objects. Click
 * handlers read the stored bean, so before the first successful response they show an error toast
 * instead of navigating; calling the support number first goes through a runtime CALL_PHONE
 * permission check.
 */
package com.bf.starling.activity.mainHome

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.home.HistoryRecordActivity
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.activity.login.VerifiedActivity2
import com.bf.starling.activity.mine.CertificationAuditActivity
import com.bf.starling.activity.mine.MyAuctionActivity
import com.bf.starling.activity.mine.MyReleaseIdentificationActivity
import com.bf.starling.activity.mine.SendRecordActivity
import com.bf.starling.activity.mine.ToIdentifyActivity
import com.bf.starling.activity.mine.balance.MyBalanceActivity
import com.bf.starling.activity.mine.news.DynamicActivity
import com.bf.starling.activity.mine.order.OrderBuyActivity
import com.bf.starling.activity.mine.order.OrderSellerActivity
import com.bf.starling.activity.mine.setting.MySettingsActivity
import com.bf.starling.adapter.mine.AllMyMenuListAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.GetMyMenu
import com.bf.starling.bean.mine.GetUserInfoBean
import com.bf.starling.mvp.contract.MineContract
import com.bf.starling.mvp.presenter.MinePresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.PhoneUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar

/**
 * 我的
 */
class MineActivity :BaseMvpActivity<MinePresenter>(), MineContract.View {
    /**
     * Upper grid's tiles in the order orderTab builds them: index 0 is the buyer tile and index 1
     * the seller tile, and getUserInfoSuccess writes badge counts by those fixed positions.
     */
    private  var mGetMyMenu2 : ArrayList<GetMyMenu>? = null
    /**
     * Lower grid's tiles as built by bottomTab; getUserInfoSuccess writes a badge count into this
     * list by position and also edits the adapter's data by title and key.
     */
    private  var mGetMyMenu : ArrayList<GetMyMenu>? = null
    private var allMyMenuListAdapter2: AllMyMenuListAdapter? = null
    private var allMyMenuListAdapter: AllMyMenuListAdapter? = null
    /**
     * Stays null until the first successful user-info response; group chat, real-name,
     * customer-service and phone clicks all check it before use.
     */
    private var getUserInfoBean: GetUserInfoBean? = null
    /**
     * Holds the permission-explanation dialog builder created in onRequestPermissionsResult; it is
     * rebuilt on each denial.
     */
    private var dialog: AlertDialog.Builder? = null
    /**
     * Only a permission result carrying this request code is handled by
     * onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_CODE = 100001
    private val BASIC_PERMISSIONS = arrayOf(Manifest.permission.CALL_PHONE)
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {


        // Uses light status-bar icons and offsets the titleBar view so it does not sit under the
        // status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .titleBar(R.id.titleBar)
            .init()

        // mPresenter must be attached here, because lode in onResume calls it to load the user's
        // info.
        mPresenter = MinePresenter()
        mPresenter.attachView(this)

        // Both grids and their adapters must exist before getUserInfoSuccess runs, since that
        // method dereferences them with !!.
        bottomTab()//底部
        orderTab()//中部


    }

    override fun onClick() {

        // A groupId of 0 or below counts as having no group; otherwise the group chat screen gets
        // the id and name as strings.
        findViewById<LinearLayout>(R.id.linQunLiao).setOnClickListener {
            if (getUserInfoBean != null) {
                if (getUserInfoBean!!.groupId <= 0) {
                    toast("暂无社团")
                } else {
                        val intent = Intent(mContext, PrivateLetterDetailBlackActivity::class.java)
                        intent
                            .putExtra("groupChatId", getUserInfoBean!!.groupId.toString())
                            .putExtra("groupChatName", getUserInfoBean!!.groupName.toString())
                        startActivity(intent)
                }
            } else {
                toast("数据出现未知错误，请退出重试")
            }
        }

        // Opens the dynamics screen directly, with no login or user-info check.
        findViewById<LinearLayout>(R.id.linDongTai).setOnClickListener { startActivity(Intent(mActivity,DynamicActivity::class.java)) }


        findViewById<ImageView>(R.id.back).setOnClickListener { mActivity.finish() }
        findViewById<ImageView>(R.id.setting).setOnClickListener { startActivity(Intent(mActivity,MySettingsActivity::class.java)) }

        //实名认证
        findViewById<TextView>(R.id.shiMingRenZheng).setOnClickListener {
            // certificationState 0 opens VerifiedActivity; any other value opens
            // VerifiedActivity2.
            if (getUserInfoBean!=null){
                if (getUserInfoBean!!.certificationState==0){
                    startActivity(Intent(mActivity,VerifiedActivity::class.java))
                }else{
                    startActivity(Intent(mActivity,VerifiedActivity2::class.java))
                }
            } else {
                toast("数据出现未知错误，请退出重试")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so counts and certification state refresh after returning from
        // any screen opened here.
        lode()
    }

    private fun lode() {
        // Builds a JSON body with a single "userId" key whose value is the stored user id
        // converted to a string.
        val userInfoDetailRequest: MutableMap<String, String> = HashMap()
        userInfoDetailRequest["userId"] = UserUtils.getUserInfo().userId.toString()
        mPresenter.getUserInfo(JsonUtils.toJson(userInfoDetailRequest))

    }

    //中部：买家/卖家订单
    private fun orderTab() {
        // Each entry is split on "|" into key, title and icon name. For example,
        // "woshimaijia1|我是买家|mine_mai_jia_1" gives key woshimaijia1, title 我是买家 and the mipmap id
        // looked up by name; getIdentifier returns 0 when no such resource exists.
        mGetMyMenu2 = ArrayList()
        menulist2 = arrayOf(
            "woshimaijia1|我是买家|mine_mai_jia_1",
            "woshimaijia2|我是卖家|mine_mai_jia_2"
        )
        for (element in menulist2) {
            val split = element.split("|").toTypedArray()
            val menu = GetMyMenu()
            menu.key = split[0]
            menu.title = split[1]
            menu.imgresources = resources.getIdentifier(split[2], "mipmap", mActivity.packageName)
            mGetMyMenu2!!.add(menu)
        }

        allMyMenuListAdapter2 = AllMyMenuListAdapter()
        allMyMenuListAdapter2!!.setNewInstance(mGetMyMenu2)
        // Taps go to the login screen when no one is logged in; otherwise the tile key picks the
        // buyer or seller order screen, and both open at tab position 0.
        allMyMenuListAdapter2!!.setOnItemClickListener { adapter, _, position ->
            if (!UserUtils.isLogin()){
                startActivity(Intent(mActivity,LoginActivity::class.java))
            }else{
                val key = allMyMenuListAdapter2!!.data[position].key
                if (key == "woshimaijia1"){
                    //我是买家
                    startActivity(Intent(mActivity,OrderBuyActivity::class.java).putExtra("position",0))
                }else if (key == "woshimaijia2"){
                    //我是卖家
                    startActivity(Intent(mActivity,OrderSellerActivity::class.java).putExtra("position",0))
                }
            }
        }
        // With 4 columns, the two order tiles fill half of one row.
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView2).adapter = allMyMenuListAdapter2
    }

    /**
     * Assigned in orderTab just before it is iterated; reading it earlier would throw an
     * uninitialized-property exception.
     */
    private lateinit var menulist2: Array<String>

    //底部：我的功能菜单
    private fun bottomTab() {
        // Seven tiles in a 4-column grid give two rows, laid out 4 and 3.
        mGetMyMenu = ArrayList()
        menulist = arrayOf(
            "wodeyue|我的钱包|mine_wodeyue",
            "wodecangpin|我的藏品|mine_wodecangpin",
            "wodejianding|我的鉴定|mine_wodejianding",
            "songpaijilu|送拍记录|mine_songpaijilu",
            "wodepaimai|我的拍卖|mine_wodepaimai",
            "guanfangkefu|官方客服|mine_guanfangkefu",
            "kefudianhua|客服电话|mine_kefudianhua"
        )
        for (element in menulist) {
            val split = element.split("|").toTypedArray()
            val menu = GetMyMenu()
            menu.key = split[0]
            menu.title = split[1]
            menu.imgresources = resources.getIdentifier(split[2], "mipmap", mActivity.packageName)
            mGetMyMenu!!.add(menu)
        }

        allMyMenuListAdapter = AllMyMenuListAdapter()
        allMyMenuListAdapter!!.setNewInstance(mGetMyMenu)
        // The qujianding and shiMing branches can only be reached after getUserInfoSuccess has
        // appended those tiles, which bottomTab itself never creates.
        allMyMenuListAdapter!!.setOnItemClickListener { adapter, _, position ->
            if (!UserUtils.isLogin()){
                startActivity(Intent(mActivity,LoginActivity::class.java))
            }else{
                val key = allMyMenuListAdapter!!.data[position].key
                if (key == "qujianding"){

                    //去鉴定
                    startActivity(Intent(mActivity,ToIdentifyActivity::class.java))
                }else if (key == "shiMing"){

                    //实名认证
                    startActivity(Intent(mActivity,CertificationAuditActivity::class.java))
                }else if (key == "wodepaimai"){

                    //我的拍卖
                    startActivity(Intent(mActivity,MyAuctionActivity::class.java))
                }else if (key == "songpaijilu"){

                    //送拍记录
                    startActivity(Intent(mActivity,SendRecordActivity::class.java).putExtra("type",1))
                }else if (key == "wodecangpin"){

                    //我的藏品
                    startActivity(Intent(mActivity,HistoryRecordActivity::class.java).putExtra("type",1))
                }else if (key == "wodeyue"){
                    //我的钱包
                    startActivity(Intent(mActivity,MyBalanceActivity::class.java))
                }else if (key == "wodejianding"){
                    //我的鉴定
                    startActivity(Intent(mActivity,MyReleaseIdentificationActivity::class.java))
                }else if (key == "guanfangkefu"){
                    //官方客服
                    if (getUserInfoBean!=null&&getUserInfoBean!!.customerServiceId>0){
                        // Opens a private chat only when customerServiceId is positive, using a
                        // fixed display name for the receiver.
                        startActivity(Intent(mActivity,PrivateLetterDetailActivity::class.java)
                            .putExtra("receiveUserId", getUserInfoBean!!.customerServiceId)
                            .putExtra("receiveNickName", "官方客服")
                            .putExtra(
                                "receiveHeadImgUrl",
                                ""
                            ))
                    }else{
                        toast("暂无官方客服，请退出重试")
                    }
                }else if (key == "kefudianhua"){
                    //客服电话
                    if (getUserInfoBean!=null&&StringUtils.isNotEmpty(getUserInfoBean!!.customerServicePhone)){
                        // A non-empty customerServicePhone is passed on to the permission check,
                        // which dials only if CALL_PHONE is already granted.
                        initPermission(getUserInfoBean!!.customerServicePhone)
                    }else{
                        toast("暂无客服电话，请退出重试")
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = allMyMenuListAdapter
    }

    private  lateinit var menulist: Array<String>

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
    /**
     * Shows presenter messages as toasts.
     */
    override fun showTip(tip: String?) {
        toast(tip)
    }

    /**
     * When bean or bean.data is null, only the else branch at the end runs, so neither the header
     * nor the badges are updated.
     */
    override fun getUserInfoSuccess(bean: BaseObjectBean<GetUserInfoBean>?) {
        if (bean!=null&&bean.data!=null){
            getUserInfoBean = bean.data
            //动态获取图标
            if (bean.data.isSimple==0){
                //普通用户
                for (i in allMyMenuListAdapter!!.data.size - 1 downTo 0){
                    // The loop runs from the last index down, so removing position i never shifts
                    // the lower positions that are still to be checked.
                    if (allMyMenuListAdapter!!.data[i].title=="去鉴定"){
                        runOnUiThread { allMyMenuListAdapter!!.removeAt(i) }
                    }else if (allMyMenuListAdapter!!.data[i].title=="实名认证"){
                        runOnUiThread { allMyMenuListAdapter!!.removeAt(i) }
                    }
                }

            }else{
                //鉴定师用户
                var isQuJianDing = 0
                var isShiMing = 0
                // Scans by title so repeated resumes do not add duplicates: the first response
                // with isSimple not 0 adds both tiles, and later responses find both flags set to
                // 1 and add nothing.
                for (i in 0 until allMyMenuListAdapter!!.data.size){
                    if (allMyMenuListAdapter!!.data[i].title=="去鉴定"){
                        isQuJianDing = 1
                    }
                    if (allMyMenuListAdapter!!.data[i].title=="实名认证"){
                        isShiMing = 1
                    }
                }
                if (isQuJianDing==0){
                    //添加去鉴定
                    val menu = GetMyMenu()
                    val list: ArrayList<GetMyMenu> = ArrayList()
                    menu.key = "qujianding"
                    menu.title = "去鉴定"
                    menu.imgresources = resources.getIdentifier("mine_qujianding", "mipmap", mActivity.packageName)
                    list.add(menu)
                    // Tiles are appended at the end, so the lower list grows from 7 to 9 entries,
                    // with 去鉴定 at index 7 and 实名认证 at index 8.
                    allMyMenuListAdapter!!.addData(list)
                }
                if (isShiMing==0){
                    //添加实名
                    val menu = GetMyMenu()
                    val list: ArrayList<GetMyMenu> = ArrayList()
                    menu.key = "shiMing"
                    menu.title = "实名认证"
                    menu.imgresources = resources.getIdentifier("mine_shiming", "mipmap", mActivity.packageName)
                    list.add(menu)
                    allMyMenuListAdapter!!.addData(list)
                }
            }




            // Header text and avatar come straight from the response; the avatar is loaded as a
            // circle.
            findViewById<TextView>(R.id.sheTuanName).text = bean.data.groupName
            ImageLoaderManager.loadCircleImage(bean.data.avatarUrl, findViewById<ImageView>(R.id.avatarImg))
            findViewById<TextView>(R.id.dynamicQuantity).text = bean.data.dynamicQuantity.toString()
            findViewById<TextView>(R.id.name).text = bean.data.nickName
            // Gender 2 shows nv_img; any other value, including unset, shows nan_img.
            if (bean.data.gender==2){
                findViewById<ImageView>(R.id.genderImg).setImageResource(R.mipmap.nv_img)
            }else{
                findViewById<ImageView>(R.id.genderImg).setImageResource(R.mipmap.nan_img)
            }
            findViewById<TextView>(R.id.phone).text = "手机号："+bean.data.phone
            // The address row is hidden when area is null or empty, and shown again whenever a
            // later response carries a value.
            if (bean.data.area!=null&&bean.data.area.length>0){
                findViewById<TextView>(R.id.address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.address).text = "地区："+bean.data.area
            }else{
                findViewById<TextView>(R.id.address).visibility = View.GONE
            }
            findViewById<TextView>(R.id.qianMing).text = "签名："+bean.data.sign

            // isSelected tracks certification, so the view's appearance can follow its selected
            // state together with the label.
            if (bean.data.certificationState==0){
                //未认证
                findViewById<TextView>(R.id.shiMingRenZheng).isSelected = false
                findViewById<TextView>(R.id.shiMingRenZheng).text ="未实名"
            }else{
                //已认证
                findViewById<TextView>(R.id.shiMingRenZheng).isSelected = true
                findViewById<TextView>(R.id.shiMingRenZheng).text ="已实名"
            }

            //我是买卖家
            mGetMyMenu2!![0].numberOfNews = bean.data.buyUserCount
            mGetMyMenu2!![1].numberOfNews = bean.data.sellUserCount
            allMyMenuListAdapter2!!.notifyItemChanged(0)
            allMyMenuListAdapter2!!.notifyItemChanged(1)

            //我的拍卖
            mGetMyMenu!![3].numberOfNews = bean.data.auctionCount
            allMyMenuListAdapter!!.notifyItemChanged(3)

            //实名+鉴定
            if (allMyMenuListAdapter!!.data.size>0){
                // Looks up the appended tiles by key, because their positions depend on whether
                // they were added.
                for (i in 0 until allMyMenuListAdapter!!.data.size){
                    if (allMyMenuListAdapter!!.data[i].key=="qujianding"){
                        allMyMenuListAdapter!!.data[i].numberOfNews = bean.data.appraisalCount
                        allMyMenuListAdapter!!.notifyItemChanged(i)
                    }
                    if (allMyMenuListAdapter!!.data[i].key=="shiMing"){
                        allMyMenuListAdapter!!.data[i].numberOfNews = bean.data.certificationCount
                        allMyMenuListAdapter!!.notifyItemChanged(i)
                    }
                }
            }

        }else{
            // On a response without data, removes the last tile only if its title is 去鉴定.
            if (allMyMenuListAdapter!!.data[allMyMenuListAdapter!!.data.size-1].title=="去鉴定"){
                allMyMenuListAdapter!!.removeAt(allMyMenuListAdapter!!.data.size-1)
            }
        }
    }

    /**
     * On failure the previous bean, if any, is kept, so the click handlers keep using the last
     * good data.
     */
    override fun getUserInfoFail() {
        toast("个人信息获取失败")
    }


    /**
     * The check and request run only on API 23 and above. If the permission is already held, the
     * number is dialed; otherwise the system prompt is shown and the result arrives in
     * onRequestPermissionsResult.
     */
    private fun initPermission(phone: String) { //获取拨打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(this, *BASIC_PERMISSIONS)) {
                PermissionUtils.requestPermissions(this, PERMISSION_REQUEST_CODE, *BASIC_PERMISSIONS)
            } else {
                PhoneUtils.dial(mActivity, phone)
            }
        }
    }

    /**
     * Only PERMISSION_REQUEST_CODE results are handed to PermissionUtils, which picks one of the
     * three callbacks below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.dealPermissionResult(
                mActivity, permissions, grantResults,
                object : PermissionUtils.RequestPermissionCallBack {
                    // Does nothing when permission is granted, so the number is dialed only on a
                    // later tap of the phone tile.
                    override fun onGrant(vararg permissions: String?) {}
                    override fun onDenied(vararg permissions: String?) {
                        // After a denial, the positive button opens this app's system details page
                        // through a "package" URI, where the permission can be switched on; the
                        // negative button only shows a toast.
                        dialog = AlertDialog.Builder(mActivity)
                            .setTitle("通话权限申请")
                        dialog!!.setPositiveButton("授权") { dialog, which ->
                            val intent = Intent()
                            // NEW_TASK lets the settings screen start from mContext, which may not
                            // be an Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", mContext.packageName, null)
                            mContext.startActivity(intent)
                        }
                        dialog!!.setNegativeButton("拒绝") { dialog, which -> toast("未能获取权限") }
                        dialog!!.show()
                    }

                    override fun onDeniedAndNeverAsk(vararg permissions: String?) {
                        // Once the user has chosen never to be asked again, the system prompt no
                        // longer appears, so this dialog's settings link is the only way left to
                        // grant the permission.
                        dialog = AlertDialog.Builder(mActivity)
                            .setTitle("权限申请")
                        dialog!!.setPositiveButton("授权") { dialog, which ->
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", mContext.packageName, null)
                            mContext.startActivity(intent)
                        }
                        dialog!!.setNegativeButton("拒绝") { dialog, which -> toast("未能获取权限") }
                        dialog!!.show()
                    }
                })
        }
    }
}

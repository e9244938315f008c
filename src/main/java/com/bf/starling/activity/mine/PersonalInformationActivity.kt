/*
 * Shows another user's profile and runs the actions on it: friend requests, group chat, gifts, and
 * voice or video calls. initView reads the target id, the mode (`type`) and the application id
 * from the intent, attaches the presenters, hides every panel and requests the profile.
 * getUserInfoSuccess keeps the returned bean and decides which panels and buttons show, based on
 * whether the profile is the signed-in user's, the mode and the friend status. Several click
 * handlers read that stored bean, so they toast or stop while it is still null. Calls pass a
 * certification flag, then runtime permissions, then RongCallKit, and call events come back
 * through EventBus so the presenter can send a call-record message.
 */
package com.bf.starling.activity.mine

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.activity.mine.news.DynamicActivity
import com.bf.starling.activity.mine.setting.ProfileSettingsActivity
import com.bf.starling.adapter.image.PersonalInformationImageAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.GetGroupByUserBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.bean.mine.GetUserInfoBean
import com.bf.starling.constant.SpConstants
import com.bf.starling.dialog.AddFriendDialog
import com.bf.starling.dialog.GiftDialog
import com.bf.starling.mvp.contract.PersonalInformationContract
import com.bf.starling.mvp.contract.PrivateLetterDetailContract
import com.bf.starling.mvp.contract.VerifiedContract
import com.bf.starling.mvp.presenter.PersonalInformationPresenter
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.mvp.presenter.VerifiedPresenter
import com.bf.starling.rong.PrivateChatMsgBean
import com.bf.starling.utils.ContentUtil
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.bf.starling.widget.MainToolbar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar

import io.rong.callkit.RongCallKit
import io.rong.callkit.util.ShowEvent

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements three view contracts. The callbacks for the profile, agree/reject, certification,
 * loading and tips do the work; the empty overrides further down are only there to satisfy the
 * contracts.
 */
class PersonalInformationActivity :
    BaseMvpActivity<PersonalInformationPresenter>(),
    PersonalInformationContract.View, PrivateLetterDetailContract.View, VerifiedContract.View {
    /**
     * Mode taken from the "type" extra: 0, 1 and 2 each pick a title and panel set in
     * getUserInfoSuccess. Agreeing to or rejecting a request resets it to 0 before reloading, so
     * the screen then renders in the mode 0 layout.
     */
    private var type = 0
    /**
     * Profile user's id, and 0 when the extra is absent. It is the target for the presenter,
     * calls, the friend dialogs and the dynamics screen opened from the image grid.
     */
    private var id =0
    /**
     * Passed to GiftDialog when the gift button is tapped.
     */
    private var chatroomId :String= ""
    /**
     * Last profile returned by the presenter. It stays null until the first successful response,
     * and click handlers check it before using its fields.
     */
    private var getUserInfoBean: GetUserInfoBean? =null
    var mAdapter: PersonalInformationImageAdapter? = null
    /**
     * Labels for the call picker. Index 0 starts an audio call and index 1 a video call in
     * selectCategoryAttributes, so the order of the labels must match those branches.
     */
    private var mOptions1Names: MutableList<String> = java.util.ArrayList()
    /**
     * Filled with the two call labels in initView, then copied into mOptions1Names.
     */
    private val strings2: MutableList<String> =
        java.util.ArrayList()
    /**
     * Holds the most recently built permission dialog, replaced on each denial.
     */
    private var dialog: AlertDialog.Builder? = null

    /**
     * Audio and video requests share this code, so the result handler cannot tell which call type
     * asked for the permissions.
     */
    private val PERMISSION_REQUEST_CODE = 100001//权限请求码
    /**
     * Permissions for an audio call below API 31.
     */
    private val BASIC_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Audio set for API 31 and above, adding the Bluetooth permissions that exist from that level.
     */
    private val BASIC_PERMISSIONS2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_CONNECT
    )
    /**
     * Permissions for a video call below API 31; it adds the camera to the audio set.
     */
    private val BASIC_PERMISSIONS_VIDEO = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
    )
    /**
     * Video set for API 31 and above, with the Bluetooth permissions added.
     */
    private val BASIC_PERMISSIONS_VIDEO2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_ADVERTISE,
        Manifest.permission.BLUETOOTH_CONNECT
    )
    /**
     * Created only after a friend request is accepted, so that the greeting message can be sent to
     * `id`.
     */
    private var privateLetterDetailPresenter: PrivateLetterDetailPresenter?=null
    /**
     * Id of the pending friend application, sent with both the agree and reject requests.
     */
    private var applyId=0
    /**
     * Fetches whether the current user is certified; its answer sets verifiedBoolean.
     */
    private var verifiedPresenter: VerifiedPresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_persoonal_information
    }

    /**
     * Steps run in order: register for EventBus, read extras, create and attach the presenters,
     * hide all three panels until the profile decides, request the profile, then set up the
     * dynamics grid.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        applyId = intent.getIntExtra("applyId", 0)
        chatroomId = (intent.getStringExtra("chatroomId") as String?).toString()
        // When the extra is missing, `id` stays 0: the toast is shown but setup continues, and the
        // profile is still requested with userId "0".
        if (id!=0){
            // Stored globally; onShow compares it with this instance's `id` before sending a call
            // record.
            ContentUtil.voipUserId=id
        }else{
            toast("数据出现未知错误，请退出重试")
        }
        // mPresenter is the base-class presenter field; it is bound to this user id and handles
        // the profile, friend and message requests.
        mPresenter = PersonalInformationPresenter(id)
        mPresenter.attachView(this@PersonalInformationActivity)
        verifiedPresenter = VerifiedPresenter()
        verifiedPresenter!!.attachView(this)
        // First certification fetch. Until it answers, verifiedBoolean keeps its default of true.
        verifiedPresenter!!.getUserCertification()
        strings2.add("语音通话")
        strings2.add("视频通话")
        // A fresh list, so the picker holds exactly the two labels added above.
        mOptions1Names = java.util.ArrayList()
        mOptions1Names.addAll(strings2)
        // All three panels start hidden so that nothing shows before getUserInfoSuccess picks a
        // layout.
        findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.GONE
        findViewById<LinearLayout>(R.id.conSearch).visibility = View.GONE
        findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
        lode()
        mAdapter = PersonalInformationImageAdapter()
        // Dynamic images are laid out four per row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 4)
        // A tap on any image opens this user's dynamics; the position is not used.
        mAdapter!!.setOnItemClickListener(
            OnItemClickListener { adapter, view, position ->
                startActivity(Intent(mActivity, DynamicActivity::class.java).putExtra("userId",id))
            })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * Builds a JSON body of one string field and asks the presenter for the profile. For example,
     * id 42 gives {"userId":"42"}. The reply arrives in getUserInfoSuccess or getUserInfoFail.
     */
    private fun lode() {
        val map: MutableMap<String, String> =HashMap()
        map["userId"]=id.toString()
        val toJson: String = JsonUtils.toJson(map)
        mPresenter.getUserInfo(toJson)
    }

    /**
     * Wires every click listener. The handlers read `id`, `applyId`, `chatroomId` and the loaded
     * bean at click time, not when they are set up.
     */
    override fun onClick() {
        // Opens profile settings with the friend flag and user id. It does nothing until a profile
        // has loaded.
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener {
            if (getUserInfoBean==null){
                return@setRightClickListener
            }else{
                startActivity(
                    Intent(mActivity, ProfileSettingsActivity::class.java).putExtra(
                        "isFriend",
                        getUserInfoBean!!.isFriend
                    ).putExtra("userId", id)
                )
            }
        }
        // Starts a private chat, filling the receiver's id, nickname and avatar from the loaded
        // bean.
        findViewById<LinearLayout>(R.id.messageLin).setOnClickListener {
            startActivity(
                Intent(
                    mActivity,
                    PrivateLetterDetailActivity::class.java
                ).putExtra("receiveUserId", getUserInfoBean!!.userId).putExtra(
                    "receiveNickName",
                    getUserInfoBean!!.nickName
                ).putExtra("receiveHeadImgUrl", getUserInfoBean!!.avatarUrl)
            )
        }
        // Opens the add-friend dialog for `id`; its listener only shows a toast that the request
        // was sent.
        findViewById<LinearLayout>(R.id.addLin).setOnClickListener {
            AddFriendDialog().newInstance(id.toString())
                .setDialogItemListener {
                    toast("添加成功,等待对方同意")
                }.show(supportFragmentManager, javaClass.name)
        }
        // Opens the voice or video call picker.
        findViewById<LinearLayout>(R.id.addYinShiPin).setOnClickListener {
            selectCategoryAttributes()
        }
        // A positive groupId opens the group chat with its id and name as strings. Zero or a
        // negative id shows a no-group toast, and a missing profile shows the error toast.
        findViewById<LinearLayout>(R.id.qunLiaoLin).setOnClickListener {
            if(getUserInfoBean!=null){
                if (getUserInfoBean!!.groupId>0){
                    val intent = Intent(mContext, PrivateLetterDetailBlackActivity::class.java)
                        .putExtra("groupChatId", getUserInfoBean!!.groupId.toString()+"").putExtra("groupChatName", getUserInfoBean!!.groupName.toString()+"")
                    startActivity(intent)
                }else{
                    toast("暂无社团")
                }
            }else{
                toast("数据出现未知错误，请退出重试")
            }
        }
        // This button only shows a toast.
        findViewById<LinearLayout>(R.id.linGiftMessage).setOnClickListener {
           toast("发飞信")
        }
        // Same add-friend flow as addLin, for the bottom bar shown in mode 2.
        findViewById<LinearLayout>(R.id.linGiftFriend).setOnClickListener {
            AddFriendDialog().newInstance(id.toString())
                .setDialogItemListener {
                    toast("添加成功，等待对方同意")
                }.show(supportFragmentManager, javaClass.name)
        }
        // Sends {"applyId":"<applyId>"}; the result arrives in agreeFriendSuccess or
        // agreeFriendFail.
        findViewById<TextView>(R.id.tongYiShenQing).setOnClickListener {
            val map: MutableMap<String, String> =HashMap()
            map["applyId"]=applyId.toString()
            val toJson: String = JsonUtils.toJson(map)
            mPresenter.agreeFriend(toJson)
        }
        // Same body as agree, sent to reject; the result arrives in rejectFriendSuccess or
        // rejectFriendFail.
        findViewById<TextView>(R.id.juJueShenQing).setOnClickListener {
            val map: MutableMap<String, String> =HashMap()
            map["applyId"]=applyId.toString()
            val toJson: String = JsonUtils.toJson(map)
            mPresenter.rejectFriend(toJson)
        }
        // Puts this activity into the shared SpConstants field just before the gift dialog opens.
        findViewById<LinearLayout>(R.id.linGiftGift).setOnClickListener {
            SpConstants.activity=mActivity
            GiftDialog().newInstance(chatroomId)
                .show(supportFragmentManager, javaClass.name)
        }
        // Uses the bean's userId rather than `id`, and ignores taps until the profile has loaded.
        findViewById<View>(R.id.viewDongTai).setOnClickListener {
            if (getUserInfoBean==null){
                return@setOnClickListener
            }else{
                startActivity(Intent(mActivity, DynamicActivity::class.java).putExtra("userId",getUserInfoBean!!.userId))
            }
        }
    }

    /**
     * Stores the bean, then picks the layout. The own profile hides everything; otherwise `type`
     * and isFriend choose the panels. For example, type 1 with isFriend 1 shows conPersonal with
     * the add button hidden, and shows the call entry only when ifBlack is true. A `type` other
     * than 0, 1 or 2 only sets the toolbar icon, and the panels keep their earlier visibility.
     */
    override fun getUserInfoSuccess(bean: BaseObjectBean<GetUserInfoBean>?) {
        if (bean==null||bean.data==null){
            toast("数据出现未知错误，请退出重试")
        }else{
            getUserInfoBean=bean.data
            // The profile is the signed-in user's own, so no action panels or settings icon are
            // shown.
            if (bean.data.userId==UserUtils.getUserId()){
                findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.conSearch).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
                findViewById<MainToolbar>(R.id.toolbar).setRightIconVisible(View.GONE)
            }else{
                findViewById<MainToolbar>(R.id.toolbar).setRightIconVisible(View.VISIBLE)
                if (type==0){
                    findViewById<MainToolbar>(R.id.toolbar).setMidTitle("个人信息")
                    findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.conSearch).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
                    // Sets dongTaiLin from ifBlack for every mode 0 profile. The friend branch
                    // below sets the same views again, so this is the setting that remains for
                    // non-friends.
                    if (bean.data.ifBlack){
                        findViewById<ConstraintLayout>(R.id.dongTaiLin).visibility = View.VISIBLE
                        findViewById<View>(R.id.viewLine3).visibility=View.VISIBLE
                    }else{
                        findViewById<ConstraintLayout>(R.id.dongTaiLin).visibility = View.GONE
                        findViewById<View>(R.id.viewLine3).visibility=View.GONE
                    }
                    // Only isFriend equal to 1 counts as a friend. That hides the add button and
                    // lets ifBlack control the call entry; any other value shows add and hides
                    // calls.
                    if (bean.data.isFriend==1){
                        findViewById<LinearLayout>(R.id.addLin).visibility = View.GONE
                        if (bean.data.ifBlack){
                            findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.dongTaiLin).visibility = View.VISIBLE
                            findViewById<View>(R.id.viewLine3).visibility=View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.GONE
                            findViewById<ConstraintLayout>(R.id.dongTaiLin).visibility = View.GONE
                            findViewById<View>(R.id.viewLine3).visibility=View.GONE
                        }
                    }else{
                        findViewById<LinearLayout>(R.id.addLin).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.GONE
                    }
                }else if (type==1){
                    // Mode 1 first shows the search panel, and the friend check below then
                    // overrides it: friends get the profile panel, others keep the search panel
                    // with the add button.
                    findViewById<MainToolbar>(R.id.toolbar).setMidTitle("好友申请")
                    findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.conSearch).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
                    if (bean.data.isFriend==1){
                        findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.conSearch).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.addLin).visibility = View.GONE
                        if (bean.data.ifBlack){
                            findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.GONE
                        }
                    }else{
                        findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.conSearch).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linBottom).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.addLin).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.addYinShiPin).visibility = View.GONE
                    }
                }else if(type==2){
                    // Mode 2 shows only the bottom bar, and hides its add-friend button for
                    // friends.
                    findViewById<MainToolbar>(R.id.toolbar).setMidTitle("个人资料")
                    findViewById<ConstraintLayout>(R.id.conPersonal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.conSearch).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linBottom).visibility = View.VISIBLE
                    if (bean.data.isFriend==1){
                        findViewById<LinearLayout>(R.id.linGiftFriend).visibility = View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.linGiftFriend).visibility = View.VISIBLE
                    }
                }
            }
            // An exception while filling these fields is logged, and the fields after the failing
            // one keep their previous contents.
            try {
                // Loads the avatar as a rounded square, passing 5 as the corner argument.
                ImageLoaderManager.loadSquareRoundImage(
                    bean.data.avatarUrl,
                    findViewById<ImageView>(R.id.img), 5
                )
                findViewById<TextView>(R.id.name).text=bean.data.nickName.toString()
                // A null or empty area hides the address line instead of showing an empty label.
                if (bean.data.area!=null){
                    val area = bean.data.area
                    if (area.isEmpty()){
                        findViewById<TextView>(R.id.address).visibility=View.GONE
                    }else{
                        findViewById<TextView>(R.id.address).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.address).text="地区："+bean.data.area
                    }
                }else{
                    findViewById<TextView>(R.id.address).visibility=View.GONE
                }

                findViewById<TextView>(R.id.qianMing).text="签名："+bean.data.sign
                findViewById<TextView>(R.id.qunLiaoNum).text=bean.data.groupName
                // Only the first dynamic's images go into the grid. When the list is empty the
                // adapter keeps whatever it showed before.
                if (bean.data.dynamics.size>0){
                    mAdapter!!.setNewInstance(bean.data.dynamics.get(0).imgUrls)
                }
                // Gender 1 selects one icon, and any other value selects the other.
                if (bean.data.gender==1){
                    findViewById<ImageView>(R.id.genderImg).setImageResource(R.mipmap.nan_img)
                }else{
                    findViewById<ImageView>(R.id.genderImg).setImageResource(R.mipmap.nv_img)
                }
            }catch (e:Exception){
                Log.e(">>>>>>>>>>>",e.toString())
            }
        }
    }

    /**
     * A failed request leaves the current bean and layout unchanged.
     */
    override fun getUserInfoFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Switches to mode 0 and reloads, so the screen changes from the request view to the profile
     * view. It then sends the greeting through a new PrivateLetterDetailPresenter created on each
     * success.
     */
    override fun agreeFriendSuccess(bean: BaseObjectBean<Any>?) {
        toast("添加成功")
        type=0
        lode()
        // Skips the greeting when `id` is 0 or negative.
        if (id>0){
            privateLetterDetailPresenter= PrivateLetterDetailPresenter(id)
            privateLetterDetailPresenter!!.attachView(this)
            privateLetterDetailPresenter!!.sendMessage("我通过了你的朋友验证请求，现在我们可以开始聊天了",0,0,0,0,"","","","","",0,0,"",0,0,"",0,"","","",0,"","","","","","",0,0,"")
        }
    }

    override fun agreeFriendFail() {
        toast("添加失败")
    }

    /**
     * Like accepting, rejecting switches to mode 0 and reloads, but no message is sent.
     */
    override fun rejectFriendSuccess(bean: BaseObjectBean<Any>?) {
        toast("拒绝成功")
        type=0
        lode()
    }

    override fun rejectFriendFail() {
        toast("拒绝失败")
    }

    /**
     * This callback and those below up to getGroupByUserFail have no body, so their results are
     * ignored on this screen.
     */
    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean>?) {

    }

    override fun bargainingFail() {

    }

    override fun addOneChat(bean: PrivateChatMsgBean?) {

    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean>?) {

    }

    override fun getTopicStateFail() {

    }

    override fun pushReadStateSuccess(bean: BaseObjectBean<Any>?) {

    }

    override fun pushReadStateFail() {

    }

    override fun getRecordListSuccess(bean: BaseArrayBean<PrivateChatMsgBean>?) {

    }

    override fun getRecordListFail() {

    }

    override fun isBlackSuccess(bean: BaseObjectBean<Boolean>?) {


    }

    override fun isBlackFail() {

    }

    /**
     * Updates the flag only when the response carries data; a failure or empty reply keeps the
     * previous value.
     */
    override fun getUserCertificationSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean!=null&&bean.data!=null){
            verifiedBoolean=bean.data
        }
    }

    override fun getUserCertificationFail() {

    }

    override fun getGroupByUserSuccess(bean: BaseObjectBean<GetGroupByUserBean>?) {

    }

    override fun getGroupByUserFail() {

    }


    /**
     * Presenter loading and tip callbacks are routed to the base activity's progress and toast
     * helpers.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    /**
     * Defaults to true, so calls are allowed before the certification answer arrives.
     */
    private var verifiedBoolean=true

    /**
     * Builds a new one-column picker on each tap. On selection it checks certification first:
     * uncertified users are sent to VerifiedActivity. Certified users go through the permission
     * check for the chosen call type. Missing permissions are requested and no call starts;
     * because onGrant is empty, the user must pick again once the permissions are granted.
     */
    private fun selectCategoryAttributes() {

        val pvCustomOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
            mActivity
        ) { options1, option2, options3, v ->

            if (verifiedBoolean){
                if (options1 == 0) {
                    // Below API 23 neither option does anything.
                    if (Build.VERSION.SDK_INT >= 23) {
                        var permission=false
                        // API 31 and above checks the set that includes the Bluetooth permissions.
                        if (Build.VERSION.SDK_INT >= 31) {
                            permission=PermissionUtils.checkPermissions(mActivity, *BASIC_PERMISSIONS2)
                        }else{
                            permission=PermissionUtils.checkPermissions(mActivity, *BASIC_PERMISSIONS)
                        }
                        if (!permission) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                PermissionUtils.requestPermissions(
                                    mActivity,
                                    PERMISSION_REQUEST_CODE,
                                    *BASIC_PERMISSIONS2
                                )
                            }else{
                                PermissionUtils.requestPermissions(
                                    mActivity,
                                    PERMISSION_REQUEST_CODE,
                                    *BASIC_PERMISSIONS
                                )
                            }

                        } else {
                            // voip marks the media type (0 for audio) and voipType marks a call
                            // started here. onShow reads both to decide whether to send a call
                            // record, and clears voipType.
                            ContentUtil.voip=0
                            ContentUtil.voipType=true
                            // The callee is the profile user, passed as a string id.
                            RongCallKit.startSingleCall(
                                mActivity,
                                id.toString(),
                                RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                            )
                        }
                    }
                } else if (options1 == 1) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        var permission=false
                        if (Build.VERSION.SDK_INT >= 31) {
                            permission=PermissionUtils.checkPermissions(mActivity, *BASIC_PERMISSIONS_VIDEO2)
                        }else{
                            permission=PermissionUtils.checkPermissions(mActivity, *BASIC_PERMISSIONS_VIDEO)
                        }
                        if (!permission) {
                            if (Build.VERSION.SDK_INT >= 31) {
                                PermissionUtils.requestPermissions(
                                    mActivity,
                                    PERMISSION_REQUEST_CODE,
                                    *BASIC_PERMISSIONS_VIDEO2
                                )
                            }else{
                                PermissionUtils.requestPermissions(
                                    mActivity,
                                    PERMISSION_REQUEST_CODE,
                                    *BASIC_PERMISSIONS_VIDEO
                                )
                            }

                        } else {
                            // Same flow as audio, with voip set to 1 and the video media type.
                            ContentUtil.voip=1
                            ContentUtil.voipType=true
                            RongCallKit.startSingleCall(
                                mActivity,
                                id.toString(),
                                RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                            )
                        }
                    }
                }
            }else{
                // Opens the certification screen; onResume refetches the flag when the user
                // returns.
                startActivity(Intent(mActivity, VerifiedActivity::class.java))
            }

        }
            .build()
        // Single column only, so options1 is the chosen label's index.
        pvCustomOptions.setPicker(mOptions1Names)
        pvCustomOptions.show()
    }

    //初始化状态栏
    override fun initImmersionBar() {
        // Sets up a white status bar with dark icons, and fits the content to the system windows.
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Reloads the profile and certification on every return to the screen, for example after
     * settings or certification, so changes made there appear. On first open this follows the
     * request already made in initView.
     */
    override fun onResume() {
        super.onResume()
        lode()
        verifiedPresenter!!.getUserCertification()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for this screen's request code are handled; dealPermissionResult splits
        // them into granted, denied and denied-permanently callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.dealPermissionResult(
                mActivity,
                permissions,
                grantResults,
                object : PermissionUtils.RequestPermissionCallBack {
                    // Nothing happens on grant; the call is not started automatically.
                    override fun onGrant(vararg permission: String?) {
                    }

                    // When BLUETOOTH_CONNECT is among the denied permissions, the dialog title
                    // names the Bluetooth permission; otherwise a generic title is used. Both
                    // positive buttons open this app's system settings page.
                    override fun onDenied(vararg permission: String?) {
                        var showDialog = false
                        for (s in permission) {
                            if (Manifest.permission.BLUETOOTH_CONNECT == s){
                                showDialog=true
                            }
                        }
                        if (showDialog){
                            dialog = AlertDialog.Builder(mActivity)
                                .setTitle("申请权限(蓝牙连接附近设备)")
                                .setPositiveButton(
                                    "授权"
                                ) { dialog, which ->
                                    val intent = Intent()
                                    // Starts from mContext rather than an activity, so the
                                    // new-task flag is set.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    // The system settings action for one app's details, with the
                                    // package passed as the data URI.
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package",mContext.packageName, null)
                                    mContext.startActivity(intent)
                                }.setNegativeButton(
                                    "拒绝"
                                ) { dialog, which -> toast("未能获取权限") }
                            dialog!!.show()
                        }else{
                            dialog = AlertDialog.Builder(mActivity)
                                .setTitle("权限申请")
                                .setPositiveButton(
                                    "授权"
                                ) { dialog, which ->
                                    val intent = Intent()
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package", mContext.packageName, null)
                                    mContext.startActivity(intent)
                                }.setNegativeButton(
                                    "拒绝"
                                ) { dialog, which -> toast("未能获取权限") }
                            dialog!!.show()
                        }
                    }

                    // Builds the same two dialogs as onDenied, chosen by the same
                    // BLUETOOTH_CONNECT check.
                    override fun onDeniedAndNeverAsk(vararg permission: String?) {
                        var showDialog = false
                        for (s in permission) {
                            if (Manifest.permission.BLUETOOTH_CONNECT == s){
                                showDialog=true
                            }
                        }
                        if (showDialog){
                            dialog = AlertDialog.Builder(mActivity)
                                .setTitle("申请权限(蓝牙连接附近设备)")
                                .setPositiveButton(
                                    "授权"
                                ) { dialog, which ->
                                    val intent = Intent()
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package",mContext.packageName, null)
                                    mContext.startActivity(intent)
                                }.setNegativeButton(
                                    "拒绝"
                                ) { dialog, which -> toast("未能获取权限") }
                            dialog!!.show()
                        }else{
                            dialog = AlertDialog.Builder(mActivity)
                                .setTitle("权限申请")
                                .setPositiveButton(
                                    "授权"
                                ) { dialog, which ->
                                    val intent = Intent()
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                    intent.data = Uri.fromParts("package", mContext.packageName, null)
                                    mContext.startActivity(intent)
                                }.setNegativeButton(
                                    "拒绝"
                                ) { dialog, which -> toast("未能获取权限") }
                            dialog!!.show()
                        }
                    }
                })
        }
    }
    /**
     * Every registered instance receives these events. Position 24 stores the message as voipTime.
     * Position 25 sends one call-record message through the presenter. For example: after an audio
     * call starts here, voip is 0 and voipType is true; a 25 event with state s sends voip 0, s
     * and the stored voipTime, and clears voipType so a second 25 event sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
        if (showEvent != null&&showEvent.position==24) {
            ContentUtil.voipTime=showEvent.message
        }else if (showEvent != null&&showEvent.position==25) {
            // When isDanLiao is above 0, only the instance whose `id` matches the stored
            // voipUserId sends the record.
            if (ContentUtil.voipType&&(ContentUtil.isDanLiao<=0||ContentUtil.voipUserId==id)){
                ContentUtil.voipType=false
                mPresenter.sendMessage("",12,0,0,0,"","","","","",0,0,"",0,0,"",0,"","","",0,"","","","","","",ContentUtil.voip,showEvent.state,ContentUtil.voipTime)
            }
        }
    }
    /**
     * Unregisters from EventBus, pairing the register call at the start of initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

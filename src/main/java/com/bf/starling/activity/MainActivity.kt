/*
 * Runs the main group chat screen and its two menus. initView builds the presenter for the group
 * id passed in the intent, loads the history, and wires the attachment panel, the row click
 * handler, voice recording and the six-entry navigation grid. User actions send messages through
 * the presenter, and results return through the MainContract.View callbacks. Messages arriving
 * from other screens or RongIM come through EventBus subscribers into addOneChat. Several fields
 * keep state between a request and its callback: the eye-kill being joined, the item being
 * bargained on, the topic from invite data, and the flags payEyeKill and faSong, which admit only
 * the events this screen asked for.
 */
package com.bf.starling.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.home.DescriptionOfEyeKillingRules
import com.bf.starling.activity.home.LeaderboardActivity
import com.bf.starling.activity.home.LivingChatRoomMsgActivity
import com.bf.starling.activity.home.PostCollectionActivity
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.TopicActivity
import com.bf.starling.activity.home.SendAShotActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity
import com.bf.starling.activity.mainHome.FriendActivity
import com.bf.starling.activity.mainHome.MainDiscoverActivity
import com.bf.starling.activity.mainHome.MineActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.mine.ReleaseIdentificationActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.adapter.mine.GroupChatLetterAdapter
import com.bf.starling.adapter.mine.PrivateLetterBottomAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.eyeKill.GetEyeKillListBean
import com.bf.starling.bean.friend.GetAllUserListBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.bean.home.GetHomeMessageCountBean
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.bean.message.CreateTopicBean2
import com.bf.starling.bean.mine.PrivateLetterBottom
import com.bf.starling.bean.openInstall.OpenInstallBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.dialog.EyesightToKillDialog
import com.bf.starling.dialog.HanHuaDialog
import com.bf.starling.dialog.PayDialog
import com.bf.starling.fragment.leaderboard.SocietyActivity
import com.bf.starling.dialog.TopicReleaseDialog
import com.bf.starling.mvp.contract.MainContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.MainPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.GroupChatMsgBean
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.EbPubPayDialog
import com.bf.starling.widget.FileUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.MainChatEvent
import com.bf.starling.widget.MainToolbar
import com.velvaza.audiorecordbutton.AudioPlayManager
import com.velvaza.audiorecordbutton.AudioRecordButton
import com.velvaza.audiorecordbutton.RecordDialogManager
import com.gyf.immersionbar.ImmersionBar
import com.hw.videoprocessor.VideoProcessor
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import io.rong.callkit.util.ShowEvent
import io.rong.imkit.utils.KitStorageUtils
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：主群聊（启动和登录后进入），右上角进入消息、好友、发现、我的四个页签
 */
class MainActivity : BaseMvpActivity<MainPresenter>(), MainContract.View {

    /**
     * Chat list adapter; its pos and type fields also mark which voice row is playing, driven by
     * playAudio.
     */
    var mAdapter: GroupChatLetterAdapter? = null
    /**
     * isPaymentId, isPaymentName and isPaymentMoney describe the eye-kill being joined:
     * joinEyeKill sets them, isPaymentSuccess and userEventBus read them, and a failed join or
     * payment clears the id and name.
     */
    var isPaymentId: String? = null
    var isPaymentName: String? = null
    private var isPaymentMoney: String? = null
    /**
     * True only while a PayDialog opened by isPaymentSuccess is waiting, so userEventBus ignores
     * payment events that belong to other flows.
     */
    private var payEyeKill = false
    /**
     * Set when the topic dialog is opened from the panel; a topic ShowEvent is turned into a chat
     * message only while this is true, and handling clears it.
     */
    private var faSong = false
    /**
     * Empty when the intent carries no group id: then the input bar is hidden, no history is
     * requested, and incoming group events never match it.
     */
    private var groupChatId = ""
    /**
     * Whether a voice message is playing; playAudio uses it to stop the current clip before
     * starting or toggling another one.
     */
    private var isAudioPlay = false
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var privateLetterBottomAdapter: PrivateLetterBottomAdapter
    private val PERMISSION_REQUEST_CODE = 100001
    /**
     * Both must be granted on Android M and later before the record button is shown.
     */
    private val BASIC_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )
    /**
     * The row whose bargaining request is in flight; bargainingSuccess reads its seller,
     * collection and bargain fields, because the response carries only state flags.
     */
    private var yiJiaBean: GroupChatMsgBean? = null
    /**
     * chatroomId, chatroomName and chatroomUrl hold the topic from invite data until
     * getTopicStateSuccess joins the room and opens it.
     */
    private var chatroomId = ""
    private var chatroomName = ""
    private var chatroomUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Registers under the key "main" and subscribes to EventBus before any request starts, so
        // responses and events posted during setup reach this screen.
        ActivityUtils.getInstance().addActivity("main", this)
        EventBus.getDefault().register(this)
        groupChatId = intent.getStringExtra("groupChatId") ?: ""
        if (TextUtils.isEmpty(groupChatId)) {
            // 还没有加入社团：没有群聊可发
            cl_writeBottom.visibility = View.GONE
        }
        // The presenter is bound to this group id, so later sendMessage calls target the group
        // without passing its id.
        mPresenter = MainPresenter(groupChatId, mActivity)
        mPresenter.attachView(this)
        val home = toolbar.findViewById<TextView>(R.id.iv_bar_right_text)!!
        home.text = "首页"
        home.setTextColor(resources.getColor(R.color.text_33))
        toolbar.setVisibleRightText(View.VISIBLE)
        privateLetterBottomAdapter = PrivateLetterBottomAdapter()
        // The click position is the order the items are added below, 0 to 7; adding, removing or
        // reordering items shifts which action each cell runs.
        privateLetterBottomAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> SendImage()
                1 -> SendVideo2()
                2 -> startActivity(
                    Intent(mActivity, PostCollectionActivity::class.java).putExtra("position", 0)
                )
                // Only fetches the list; the choice dialog is built in getEyeKillListSuccess.
                3 -> mPresenter.getEyeKillList()
                4 -> startActivity(
                    Intent(mActivity, SendAShotActivity::class.java).putExtra("groupChatId", groupChatId)
                )
                5 -> HanHuaDialog().setDialogItemListener {
                    // The second argument selects the message kind: 7 here, 0 for typed text, 1
                    // for a collection, 2 for a topic and 13 for an eye-kill. The remaining
                    // positional fields are blank or zero unless that kind uses them.
                    mPresenter.sendMessage(
                        it, 7, 0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0, "", "", "", "", 0
                    )
                }.show(supportFragmentManager, javaClass.name)
                6 -> startActivity(Intent(mActivity, ReleaseIdentificationActivity::class.java))
                7 -> {
                    faSong = true
                    TopicReleaseDialog().show(supportFragmentManager, javaClass.name)
                }
            }
        }
        // Four columns for eight items gives two rows.
        recyclerViewBottom.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerViewBottom.setAdapter(privateLetterBottomAdapter)
        privateLetterBottomAdapter.addData(PrivateLetterBottom(0, "图片", R.mipmap.rong_img))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(1, "视频", R.mipmap.rong_video))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(2, "藏品", R.mipmap.rong_shou_cang))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(3, "眼力杀", R.mipmap.rong_yan_li_sha))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(4, "送拍", R.mipmap.rong_song_pai))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(5, "喊话", R.mipmap.rong_han_hua))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(6, "鉴定", R.mipmap.rong_jian_ding))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(7, "话题", R.mipmap.rong_hua_ti))
        mAdapter = GroupChatLetterAdapter()
        mAdapter!!.addChildClickViewIds(
            R.id.imgAvatarLeft,
            R.id.imgAvatarRight,
            R.id.yiJia,
            R.id.conYuYin,
            R.id.conYuYinRight,
            R.id.image,
            R.id.imageRight,
            R.id.video,
            R.id.videoImg,
            R.id.videoRight,
            R.id.videoImgRight,
            R.id.video2,
            R.id.videoImg2,
            R.id.videoRight2,
            R.id.videoImgRight2,
            R.id.text,
            R.id.textRight,
        )
        // Any tap on a row first closes the attachment panel, then acts on the child view that was
        // tapped.
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            lin.visibility = View.GONE
            val item = mAdapter!!.data[position]
            when (view.id) {
                R.id.imgAvatarLeft, R.id.imgAvatarRight -> {
                    startActivity(
                        Intent(mActivity, PersonalInformationActivity::class.java).putExtra("id", item.userId).putExtra("type", 0)
                    )
                }
                R.id.yiJia -> {
                    // A user cannot bargain on a collection they posted, and a row with isSold 1
                    // is refused before any request is sent.
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        toast("自己不能议价自己的藏品")
                    } else if (item.isSold == 1) {
                        toast("该藏品已售出")
                    } else {
                        yiJiaBean = item
                        val map = HashMap<String, Any>()
                        map["collectionId"] = item.collectionId
                        // Only the collection id is sent; the reply is handled in
                        // bargainingSuccess together with yiJiaBean.
                        mPresenter.bargaining(JsonUtils.toJson(map))
                    }
                }
                R.id.conYuYin, R.id.conYuYinRight -> {
                    playAudio(item.voiceUrl, position)
                }
                R.id.image, R.id.imageRight -> {
                    // A single-item list opened at index 0, so the viewer shows only this row's
                    // image.
                    val imageList = java.util.ArrayList<String>()
                    imageList.add(item.imgUrl)
                    PhotoViewActivity.actionStart(mActivity, imageList, 0)
                }
                // The two sets of video views open different player activities, each given only
                // the row's video URL.
                R.id.video, R.id.videoImg, R.id.videoRight, R.id.videoImgRight -> {
                    startActivity(
                        Intent(mActivity, SimplePlayerActivity2::class.java).putExtra("videoUrl", item.videoUrl)
                    )
                }
                R.id.video2, R.id.videoImg2, R.id.videoRight2, R.id.videoImgRight2 -> {
                    startActivity(
                        Intent(mActivity, SimplePlayerActivity::class.java).putExtra("videoUrl", item.videoUrl)
                    )
                }
                R.id.text, R.id.textRight -> {
                    // Text taps act only on type 13 rows, which carry eye-kill data; other text
                    // rows ignore the tap.
                    if (item.type == 13) {
                        joinEyeKill(item.eyeKillId, item.eyeKillTitle, item.eyeKillMoney)
                    }
                }
            }
        }
        linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        // Requests history older than the current time for this group, with groupType "2"; the
        // result arrives in getRecordListSuccess.
        if (!TextUtils.isEmpty(groupChatId)) {
            val map = HashMap<String, Any>()
            map["groupType"] = "2"
            map["msgTimeStamp"] = System.currentTimeMillis().toString()
            map["targetId"] = groupChatId
            mPresenter.getRecordList(JsonUtils.toJson(map))
        }
        // The same setup is repeated in onResume so that the static RecordDialogManager.mActivity
        // points back at this screen when it returns to the foreground.
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        mBtnAudioRecord.setRecordingListener(object : AudioRecordButton.OnRecordingListener {
            override fun recordFinish(audioFilePath: String, recordTime: Long) {
                // Recordings shorter than 1000 ms are rejected, so a 0.8 s tap sends nothing.
                if (recordTime < 1000) {
                    toast("时间过短")
                } else {
                    // The clip is wrapped as a single upload item with isVideo 2 and its duration,
                    // then posted with folder argument "0", while images and videos use "6".
                    val uploadImageVideoAdapter = UploadImageVideoAdapter()
                    val uploadImageVideo = UploadImageVideo()
                    uploadImageVideo.isVideo = 2
                    uploadImageVideo.pictureUrl = audioFilePath
                    uploadImageVideo.videoDuration = recordTime
                    uploadImageVideoAdapter.addData(uploadImageVideo)
                    OkHttpUtils.getInstance()
                        .postMultiPicture(
                            AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                            "0",
                            uploadImageVideoAdapter.data,
                            MainActivityInitViewRecordFinishClosure7x1(this@MainActivity, recordTime)
                        )
                }
            }

            override fun recordError(message: String) {
                toast("录音失败")
            }
        })
        // Six columns hold all six navigation entries in one row; the positions follow the order
        // of the addData calls below.
        val mainMenuAdapter = PrivateLetterBottomAdapter()
        mainMenuAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity(Intent(mActivity, TopicActivity::class.java))
                1 -> startActivity(Intent(mActivity, LeaderboardActivity::class.java).putExtra("type", 0))
                2 -> startActivity(Intent(mActivity, SocietyActivity::class.java))
                3 -> startActivity(Intent(mActivity, FriendActivity::class.java))
                4 -> startActivity(Intent(mActivity, MainDiscoverActivity::class.java))
                5 -> startActivity(Intent(mActivity, MineActivity::class.java))
            }
        }
        mainBottom.setLayoutManager(GridLayoutManager(mActivity, 6))
        mainBottom.setAdapter(mainMenuAdapter)
        mainMenuAdapter.addData(PrivateLetterBottom(0, "话题", R.mipmap.main_huati_img))
        mainMenuAdapter.addData(PrivateLetterBottom(1, "排行榜", R.mipmap.main_pai_hang_bang))
        mainMenuAdapter.addData(PrivateLetterBottom(2, "社团", R.mipmap.main_shetuan_img))
        mainMenuAdapter.addData(PrivateLetterBottom(3, "好友", R.mipmap.main_haoyou_img))
        mainMenuAdapter.addData(PrivateLetterBottom(4, "发现", R.mipmap.main_faxian_img))
        mainMenuAdapter.addData(PrivateLetterBottom(5, "我的", R.mipmap.main_wode_img))
        // Called last because the topic branch of bindData calls mPresenter, which is created
        // earlier in this method.
        bindData(intent.getStringExtra("bindData"))
    }

    override fun onClick() {
        // The right toolbar text, which getHomeMessageCountSuccess updates with the unread total,
        // opens MainHomeActivity.
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, MainHomeActivity::class.java))
            }
        })
        // Opening the attachment panel also returns from voice mode to text mode; a second tap
        // hides the panel again.
        rongJia.setOnClickListener {
            mBtnAudioRecord.visibility = View.GONE
            tv_sendmsg.visibility = View.VISIBLE
            lin.visibility = if (lin.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tv_sendmsgbtn.setOnClickListener {
            lin.visibility = View.GONE
            // Only an empty field is refused; text made only of spaces is still sent.
            if (TextUtils.isEmpty(tv_sendmsg.text)) {
                toast("请输入内容")
            } else {
                mPresenter.sendMessage(
                    tv_sendmsg.text.toString(), 0, 0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0, "", "", "", "", 0
                )
            }
        }
        yuYin.setOnClickListener {
            lin.visibility = View.GONE
            // Acts as a toggle: when the record button is showing, this switches back to text
            // input.
            if (mBtnAudioRecord.visibility == View.VISIBLE) {
                mBtnAudioRecord.visibility = View.GONE
                tv_sendmsg.visibility = View.VISIBLE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.checkPermissions(this, *BASIC_PERMISSIONS)) {
                PermissionUtils.requestPermissions(this, PERMISSION_REQUEST_CODE, *BASIC_PERMISSIONS)
            } else {
                mBtnAudioRecord.visibility = View.VISIBLE
                tv_sendmsg.visibility = View.GONE
            }
        }
    }

    /**
     * 启动页带来的邀请数据（OpenInstall）：话题、藏品或社团
     */
    private fun bindData(bindData: String?) {
        // Null or empty data means a normal launch with nothing to open.
        if (TextUtils.isEmpty(bindData)) {
            return
        }
        try {
            // Only one target is followed, in the order topic, then collection, then group; parse
            // errors and missing fields are logged and ignored.
            val openInstallBean = JsonUtils.fromJson(bindData, OpenInstallBean::class.java) as OpenInstallBean
            if (!TextUtils.isEmpty(openInstallBean.topicId)) {
                chatroomId = openInstallBean.topicId
                chatroomName = openInstallBean.topicName
                chatroomUrl = openInstallBean.topicUrl
                val map = HashMap<String, Any>()
                map["id"] = chatroomId
                // The topic is not opened yet: the room is joined only if getTopicStateSuccess
                // reports that the topic is active.
                mPresenter.getTopicState(JsonUtils.toJson(map))
            } else if (openInstallBean.collectionId > 0) {
                startActivity(
                    Intent(mActivity, PostCollectionDetailActivity2::class.java).putExtra("id", openInstallBean.collectionId)
                )
            } else if (!TextUtils.isEmpty(openInstallBean.groupId)) {
                startActivity(
                    Intent(mActivity, SocietyDetailsActivity::class.java).putExtra("groupChatId", openInstallBean.groupId)
                )
            }
        } catch (e: Exception) {
            Log.e(">>>>>>>>>>>", e.toString())
        }
    }

    /**
     * Shared by the eye-kill list dialog and by taps on type 13 chat rows.
     */
    private fun joinEyeKill(id: String?, name: String?, money: String?) {
        if (TextUtils.isEmpty(id)) {
            toast("加入失败")
            return
        }
        // The fields are stored before the request because isPaymentSuccess and userEventBus read
        // them after the network round trip.
        isPaymentId = id
        isPaymentName = name
        isPaymentMoney = money
        val map = HashMap<String, Any>()
        map["id"] = id!!
        mPresenter.isPayment(JsonUtils.toJson(map))
    }

    override fun getHomeMessageCountSuccess(result: BaseObjectBean<GetHomeMessageCountBean>?) {
        if (result != null && result.data != null) {
            // Adds the four unread counts; for example 2, 0, 1 and 0 show "首页(3)", and a total of
            // 0 shows the plain label.
            val count = result.data.groupCount + result.data.userMsgCount + result.data.friendCount + result.data.myCount
            toolbar.findViewById<TextView>(R.id.iv_bar_right_text)!!.text = if (count > 0) "首页($count)" else "首页"
        }
    }

    override fun getHomeMessageCountFail() {
    }

    override fun getEyeKillListSuccess(result: BaseArrayBean<GetEyeKillListBean>?) {
        // A null result still opens the dialog, with the start entry only.
        val list: List<GetEyeKillListBean> = result?.data ?: ArrayList()
        val names = ArrayList<String>()
        names.add("发起眼力杀")
        for (bean in list) {
            names.add(bean.name + "（赏金￥" + bean.moneyReward + "）")
        }
        // Row 0 is the start entry, so the list is offset by one: choosing row 2 joins list[1].
        AlertDialog.Builder(mActivity).setTitle("眼力杀").setItems(names.toTypedArray()) { _, which ->
            if (which == 0) {
                // Clears the flag so that no pending payment event joins a room while the user
                // starts a new eye-kill.
                payEyeKill = false
                // 先看眼力杀规则说明，"我知道了"后发起
                startActivityForResult(Intent(mActivity, DescriptionOfEyeKillingRules::class.java), 1001)
            } else {
                joinEyeKill(list[which - 1].id, list[which - 1].name, list[which - 1].moneyReward)
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Opens the creation dialog only when the rules screen returns result code 2001 with
        // position 1; backing out or any other result does nothing.
        if (requestCode == 1001 && resultCode == 2001 && data?.getIntExtra("position", 0) == 1) {
            EyesightToKillDialog().show(supportFragmentManager, javaClass.name)
        }
    }

    override fun getEyeKillListFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun getRecordListSuccess(result: BaseArrayBean<GroupChatMsgBean>?) {
        if (result != null && result.data != null) {
            // Replaces the whole list and then jumps to the newest message at the bottom.
            mAdapter!!.setNewInstance(result.data)
            linearLayoutManager!!.scrollToPositionWithOffset(mAdapter!!.data.size - 1, 0)
        }
    }

    override fun getRecordListFail() {
    }

    override fun isPaymentSuccess(result: BaseObjectBean<Boolean>?) {
        // True means the fee is already paid, so the room "t" followed by the id is joined at
        // once; for id "42" that is "t42".
        if (result != null && result.data == true) {
            RongChatRoomClient.getInstance()
                .joinExistChatRoom("t" + isPaymentId, -1, MainActivityInitViewClosure8x1(this))
        } else {
            // 未缴纳擂台费：缴纳赏金应战后进入房间
            payEyeKill = true
            // Money and id that do not parse fall back to 0.0 and 0 instead of throwing.
            PayDialog().newInstance(isPaymentMoney?.toDoubleOrNull() ?: 0.0, isPaymentId?.toIntOrNull() ?: 0, "", 8)
                .show(supportFragmentManager, "PayDialog")
        }
    }

    /**
     * Handles the payment result posted from PayDialog. It acts only when this screen opened the
     * dialog, and it clears the flag so a second event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        if (!payEyeKill) {
            return
        }
        payEyeKill = false
        // payType 1 joins the same "t"-prefixed room as an already paid user; any other value
        // counts as a failed payment.
        if (ebPubPayDialog.payType == 1) {
            RongChatRoomClient.getInstance()
                .joinExistChatRoom("t" + isPaymentId, -1, MainActivityInitViewClosure8x1(this))
        } else {
            toast("支付失败")
            isPaymentId = null
            isPaymentName = null
        }
    }

    override fun isPaymentFail() {
        toast("加入失败")
        isPaymentId = null
        isPaymentName = null
    }

    override fun bargainingSuccess(result: BaseObjectBean<BargainingBean>?) {
        val item = yiJiaBean
        // A missing response or a missing stored row is treated as an error before any flag is
        // read.
        if (result == null || result.data == null || item == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // A false blackState stops here; the bargain dialog is reached only when blackState is
        // true and collectionState is true.
        if (!result.data.blackState) {
            toast("不能议价黑名单的好友")
            return
        }
        if (result.data.collectionState) {
            // After the user enters a price, the private chat with the seller opens with
            // bargainEntry 1 and the row's bargain details plus the entered price.
            BargainDialog().setDialogItemListener { currentPrice: String ->
                startActivity(
                    Intent(mActivity, PrivateLetterDetailActivity::class.java)
                        .putExtra("receiveUserId", item.hairCollectionUserId)
                        .putExtra("receiveNickName", item.userName)
                        .putExtra("receiveHeadImgUrl", item.headImage)
                        .putExtra("bargainEntry", 1)
                        .putExtra("collectionId", item.collectionId)
                        .putExtra("hairCollectionUserId", item.hairCollectionUserId)
                        .putExtra("bargainUrl", item.bargainUrl)
                        .putExtra("bargainTitle", item.bargainTitle)
                        .putExtra("bargainContent", item.bargainContent)
                        .putExtra("bargainMoney", item.bargainMoney)
                        .putExtra("currentPrice", currentPrice)
                )
            }.show(supportFragmentManager, javaClass.name)
        } else {
            toast("等待对方同意或回价")
        }
    }

    override fun bargainingFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Shared entry for the presenter's send results, which pass status 1, and for incoming group
     * events, which pass 0. Only status 1 clears the input box, so text the user is typing
     * survives incoming messages.
     */
    override fun addOneChat(isSuccess: GroupChatMsgBean?, status: Int) {
        val bean = isSuccess ?: return
        // Type 11 is never shown. A type 5 from the current user is skipped because SendVideo2
        // already added that video locally.
        if (bean.type == 11 || (bean.type == 5 && bean.userId == UserUtils.getUserId())) {
            return
        }
        try {
            // Duplicates are checked only against the last row's timestamp. On an empty list the
            // index is -1 and throws, and the catch then adds the bean as the first row.
            if (bean.msgTimeStamp != mAdapter!!.data[mAdapter!!.data.size - 1].msgTimeStamp) {
                mAdapter!!.addData(bean)
            }
        } catch (e: Exception) {
            mAdapter!!.addData(bean)
        }
        recyclerView.smoothScrollToPosition(mAdapter!!.data.size - 1)
        if (status == 1) {
            tv_sendmsg.setText("")
        }
    }

    override fun getAllUserListSuccess(result: BaseArrayBean<GetAllUserListBean>?) {
    }

    override fun getAllUserListFail() {
    }

    override fun getTopicStateSuccess(result: BaseObjectBean<Boolean>?) {
        // Joins only when the server reports the topic as active; on success the topic room opens
        // with the name and cover from the invite data.
        if (result != null && result.data == true) {
            RongChatRoomClient.getInstance()
                .joinExistChatRoom(chatroomId, -1, object : IRongCoreCallback.OperationCallback() {
                    override fun onSuccess() {
                        startActivity(
                            Intent(mActivity, LivingChatRoomMsgActivity::class.java).putExtra("chatroomId", chatroomId).putExtra("chatroomName", chatroomName).putExtra("chatroomUrl", chatroomUrl)
                        )
                    }

                    override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                        // The error is matched by its enum name; a room that does not exist is
                        // reported as a closed topic, and every other error as a failed join.
                        if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                            toast("该话题聊天已关闭")
                        } else {
                            toast("加入失败")
                        }
                    }
                })
        } else {
            toast("该话题聊天已关闭")
        }
    }

    override fun getTopicStateFail() {
        toast("加入失败")
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status bar icons on white, with the content laid out below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(chatEvent: MainChatEvent?) {
        // Compares the event's group id as text with this screen's group, so messages from other
        // groups, and all messages when groupChatId is empty, are dropped.
        if (chatEvent != null && chatEvent.bean != null && chatEvent.bean.id.toString() == groupChatId) {
            addOneChat(chatEvent.bean, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
        // Position 2 is a collection posted to the main group; only its first file URL is sent as
        // the cover.
        if (showEvent != null && showEvent.position == 2) {
            // 发布到主群的藏品
            val bean =
                JsonUtils.fromJson(showEvent.message, PostCollectionFaBuBean::class.java) as PostCollectionFaBuBean
            mPresenter.sendMessage(
                "", 1, bean.hairCollectionUserId, bean.id, bean.listFile[0].fileUrl, bean.collectionName, bean.collectionDescribe, bean.collectionPrice, 0, bean.patternType, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0, "", "", "", "", 0
            )
        } else if (showEvent != null && showEvent.position == 3 && faSong) {
            // 发布的话题
            faSong = false
            val bean = JsonUtils.fromJson(showEvent.message, CreateTopicBean2::class.java) as CreateTopicBean2
            mPresenter.sendMessage(
                "", 2, 0, 0, "", "", "", "", 0, 0, bean.topicCover, 1, bean.topicTitle, bean.topicId, "", 0, "", "", "", 0, "", "", "", 0, 0, 0, "", "", "", "", 0
            )
        } else if (showEvent != null && showEvent.position == 37) {
            // 发起的眼力杀：名称,#,分类,#,赏金,#,id,#,状态
            val list = showEvent.message.split(",#,")
            // Messages with fewer than five parts are dropped without sending.
            if (list.size >= 5) {
                mPresenter.sendMessage(
                    "【眼力杀】" + list[0], 13, 0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0, list[0], list[1], list[2], list[3], list[4].toInt()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        AudioPlayManager.resume()
        // Refreshes the unread total shown on the toolbar each time the screen comes back.
        mPresenter.getHomeMessageCount()
    }

    override fun onPause() {
        super.onPause()
        AudioPlayManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so EventBus keeps no reference to this destroyed activity; playback
        // resources are freed as well.
        EventBus.getDefault().unregister(this)
        AudioPlayManager.release()
    }

    /**
     * Tapping the playing row stops it and returns. Tapping another row stops the current one and
     * then plays the new one; for example with row 3 playing, tapping row 5 stops 3 and starts 5.
     */
    private fun playAudio(videoPath: String?, position: Int) {
        if (isAudioPlay) {
            AudioPlayManager.pause()
            AudioPlayManager.release()
            mAdapter!!.type = false
            mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            isAudioPlay = false
            if (mAdapter!!.pos == position) {
                return
            }
        }
        // Checked after the stop step, so tapping an empty row still stops any clip that is
        // playing.
        if (TextUtils.isEmpty(videoPath)) {
            toast("音频附件失效，播放失败！")
            return
        }
        AudioPlayManager.playAudio(this@MainActivity, videoPath, object : AudioPlayManager.OnPlayAudioListener {
            override fun onPlay() {
                isAudioPlay = true
                // Redraws the previously marked row first, then marks and redraws the new one, so
                // that only one row shows the playing state.
                if (mAdapter!!.pos != -1) {
                    mAdapter!!.notifyItemChanged(mAdapter!!.pos)
                }
                mAdapter!!.type = true
                mAdapter!!.pos = position
                mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            }

            // Completion and errors both clear the marker and redraw the row; pos keeps its value
            // so the next playAudio can compare with it.
            override fun onComplete() {
                isAudioPlay = false
                mAdapter!!.type = false
                mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            }

            override fun onError(message: String) {
                isAudioPlay = false
                mAdapter!!.type = false
                mAdapter!!.notifyItemChanged(mAdapter!!.pos)
                toast(message)
            }
        })
    }

    /**
     * Up to nine images from the gallery or camera, uploaded together in one request with folder
     * argument "6".
     */
    private fun SendImage() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    if (result.size == 0) {
                        return
                    }
                    val uploadImageVideoAdapter = UploadImageVideoAdapter()
                    for (i in result.indices) {
                        var pictureUrl: String? = result[i].path
                        // Content URIs are replaced by the real file path, because the upload
                        // reads files from disk.
                        if (pictureUrl!!.startsWith("content://")) {
                            pictureUrl = result[i].realPath
                        }
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = pictureUrl!!
                        uploadImageVideo.isVideo = 0
                        uploadImageVideoAdapter.addData(uploadImageVideo)
                    }
                    OkHttpUtils.getInstance()
                        .postMultiPicture(
                            AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                            "6",
                            uploadImageVideoAdapter.data,
                            MainActivitySendImageOnResultClosure1x1(this@MainActivity)
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * Same flow for a single video; the AtomicReference lets the upload callback reach the same
     * adapter that holds the item.
     */
    private fun SendVideo() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result == null || result.size == 0) {
                        return
                    }
                    val uploadImageVideoAdapter = AtomicReference<UploadImageVideoAdapter?>(UploadImageVideoAdapter())
                    for (j in result.indices) {
                        val uploadImageVideo = UploadImageVideo()
                        var path = result[j]!!.path
                        if (path.startsWith("content://")) {
                            path = result[j]!!.realPath
                        }
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = path!!
                        uploadImageVideo.videoDuration = result[j]!!.duration
                        uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                    }
                    OkHttpUtils.getInstance()
                        .postMultiPicture(
                            AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                            "6",
                            uploadImageVideoAdapter.get()!!.data,
                            MainActivitySendVideoOnResultClosure1x1(this@MainActivity, uploadImageVideoAdapter)
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * The video row is shown at once as a local type 5 bean marked isVideoZhanShi, before any
     * upload. itemCount is that row's index, passed to the upload callback. Files over 30 MiB are
     * compressed on a background thread first.
     */
    private fun SendVideo2() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result == null || result.size == 0) {
                        return
                    }
                    val uploadImageVideoAdapter = AtomicReference<UploadImageVideoAdapter?>(UploadImageVideoAdapter())
                    val uploadImageVideo = UploadImageVideo()
                    var path = result[0]!!.path
                    if (path.startsWith("content://")) {
                        path = result[0]!!.realPath
                    }
                    val it = path
                    // 1 = portrait, 0 = landscape; stays 1 when the metadata cannot be read
                    var orientationW = 1
                    try {
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(it)
                        val rotation =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        // Frame size decides when it is known: 1080x1920 gives 1 and 1920x1080
                        // gives 0; a square frame counts as portrait.
                        val w = if (retriever.frameAtTime != null) retriever.frameAtTime!!.width else 0
                        val h = if (retriever.frameAtTime != null) retriever.frameAtTime!!.height else 0
                        orientationW = if (w > 0 && h > 0) {
                            if (w <= h) 1 else 0
                        } else {
                            // Without a frame, a rotation of 90 or 270 gives portrait; missing or
                            // unparsable metadata throws and keeps 1.
                            if (Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) 1 else 0
                        }
                    } catch (e: Exception) {
                        orientationW = 1
                    }
                    val userInfo = UserUtils.getUserInfo()
                    // A group id that is not numeric becomes 0. The local path and orientation are
                    // filled in, and the remaining positional fields are blank or zero.
                    val bean = GroupChatMsgBean(
                        groupChatId.toIntOrNull() ?: 0, userInfo.userId, userInfo.nickname, userInfo.avatarUrl, 5, userInfo.grade, "",
                        0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", it, orientationW, "", "", "", 0, 0, "0",
                        "", "", "", "", 0, "", 0, ""
                    )
                    bean.isVideoZhanShi = true
                    // The timestamp is set here so that addOneChat's last-row check has a value to
                    // compare with.
                    bean.msgTimeStamp = System.currentTimeMillis().toString()
                    mAdapter!!.addData(bean)
                    val itemCount = mAdapter!!.data.size - 1
                    recyclerView.smoothScrollToPosition(itemCount)
                    // The current time in milliseconds keeps each compressed file name apart from
                    // earlier ones.
                    val compressVideoPath =
                        KitStorageUtils.getVideoSavePath(mContext) + "/yaSuoCache_" + System.currentTimeMillis() + ".mp4"
                    // The threshold is 30 * 1024 * 1024 = 31,457,280 bytes; smaller files are
                    // uploaded as they are.
                    if (FileUtils.getFileSize(File(it)) > 30 * 1024 * 1024) {
                        // Compression and the upload call both run on this new thread, off the UI
                        // thread.
                        Thread {
                            var isCompress: Boolean
                            try {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(mContext, Uri.fromFile(File(it)))
                                val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                val bitRate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
                                // Halves width and height and cuts the bitrate to one eighth:
                                // 1920x1080 at 8,000,000 bps becomes 960x540 at 1,000,000 bps.
                                VideoProcessor.processor(mContext).input(it).output(compressVideoPath).outWidth(width / 2).outHeight(height / 2).bitrate(bitRate / 8).process()
                                isCompress = true
                            } catch (e: Exception) {
                                isCompress = false
                            }
                            uploadImageVideo.isVideo = 1
                            uploadImageVideo.videoDuration = result[0]!!.duration
                            // If reading metadata or compressing throws, the original file is
                            // uploaded instead.
                            uploadImageVideo.pictureUrl = if (isCompress) compressVideoPath else it
                            uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                            OkHttpUtils.getInstance()
                                .postMultiPicture(
                                    AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                    "6",
                                    uploadImageVideoAdapter.get()!!.data,
                                    MainActivitySendVideo2OnResultClosure1x1x1(this@MainActivity, uploadImageVideoAdapter, itemCount)
                                )
                        }.start()
                    } else {
                        // Same upload item as the compressed branch, sent directly from the picker
                        // callback with the original path.
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = it
                        uploadImageVideo.videoDuration = result[0]!!.duration
                        uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                        OkHttpUtils.getInstance()
                            .postMultiPicture(
                                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                "6",
                                uploadImageVideoAdapter.get()!!.data,
                                MainActivitySendVideo2OnResultClosure1x2(this@MainActivity, uploadImageVideoAdapter, itemCount)
                            )
                    }
                }

                override fun onCancel() {}
            })
    }
}

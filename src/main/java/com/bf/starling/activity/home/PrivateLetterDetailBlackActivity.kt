/*
 * Shows one group's chat screen: it pages message history backwards through the presenter, appends
 * live messages that arrive over EventBus, and sends text, shouts, images, videos, voice clips,
 * collections, red envelopes and topics. The group info returned by getGroupByUser is kept in
 * getGroupByUserBean, and most send actions refuse to run until it is set. Some actions launch
 * another screen with faSong raised; the ShowEvent handler later turns that screen's result into
 * exactly one sendMessage call. An auction panel is fed by EbSocketReceiveMessage from the bound
 * AuctionDetailSocketService, and bids go back to it as EbSocketSeedMessage. initView must
 * register EventBus and create the presenter before anything loads, and onDestroy undoes the
 * registration and the binding.
 */
package com.bf.starling.activity.home

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesActivity
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesDetailActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity2
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.mine.ReleaseIdentificationActivity
import com.bf.starling.activity.mine.SendRecordGroupActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.bf.starling.adapter.BidAdapter
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.adapter.mine.PrivateLetterBottomAdapter
import com.bf.starling.adapter.mine.PrivateLetterDetailBlackAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.group.GetGroupByUserBean
import com.bf.starling.bean.group.SocketAuctionDetail
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.bean.message.CreateTopicBean2
import com.bf.starling.bean.mine.PrivateLetterBottom
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.dialog.HanHuaDialog
import com.bf.starling.dialog.KaiHongBaoDialog
import com.bf.starling.dialog.ShareDialog
import com.bf.starling.dialog.TopicReleaseDialog
import com.bf.starling.mvp.contract.PrivateLetterDetailBlackContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.PrivateLetterDetailBlackPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.GroupChatMsgBean
import com.bf.starling.server.AuctionDetailSocketService
import com.bf.starling.server.EbSocketReceiveMessage
import com.bf.starling.server.EbSocketSeedMessage
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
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
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.rong.callkit.util.ShowEvent
import io.rong.imkit.utils.KitStorageUtils

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.activity_private_letter_detail_black.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 社团群聊
 */
class PrivateLetterDetailBlackActivity : BaseMvpActivity<PrivateLetterDetailBlackPresenter>(), PrivateLetterDetailBlackContract.View, OnRefreshListener {

    /**
     * Chat items are held oldest first: older history pages are inserted at index 0 and live
     * messages are appended at the end.
     */
    var mAdapter: PrivateLetterDetailBlackAdapter? = null
    /**
     * Null until getGroupByUserSuccess stores it; the send paths check it first and, in some
     * cases, request it again.
     */
    var getGroupByUserBean: GetGroupByUserBean? = null
    /**
     * Taken from the intent. It is used as the presenter's target and as the socket service extra
     * (parsed to Int, 0 when not numeric), and it is compared with incoming event ids as a string.
     */
    private var groupChatId = ""
    /**
     * Paging cursor for history. It starts at the current time in initView and then becomes the
     * timestamp of the oldest message of each non-empty page that loads.
     */
    private var msgTimeStamp: Long = 0
    /**
     * False for the first history load and set to true by pull-to-refresh; getRecordListSuccess
     * uses it to pick the scroll target. Nothing resets it, so every page after the first refresh
     * takes the refresh branch.
     */
    private var type = false
    /**
     * True from the player's onPlay until onComplete, onError or a manual stop in playAudio.
     */
    private var isAudioPlay = false
    /**
     * Adapter index of the envelope item last tapped, or -1. ShowEvent position 7 updates that
     * item and then resets this to -1.
     */
    private var positionHongBao = -1
    /**
     * Raised just before opening a screen whose result comes back as a ShowEvent. Positions 17, 6
     * and 3 are only sent while it is true, and each one lowers it again, so a repeated event is
     * not posted twice.
     */
    private var faSong = false
    /**
     * The item whose yiJia button was tapped; bargainingSuccess reads it once the server replies.
     */
    private var yiJiaBean: GroupChatMsgBean? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var privateLetterBottomAdapter: PrivateLetterBottomAdapter
    /**
     * Bids for the current auction, newest first; it is emptied whenever a socket message names a
     * different auctionId.
     */
    private val bidAdapter = BidAdapter()
    /**
     * Latest auction detail from the socket. While it is null, chuJia does nothing and the plus
     * and minus buttons step by 0.
     */
    private var auction: SocketAuctionDetail? = null
    /**
     * Price shown in tvAuctionPriceSeed and sent as the bid. It is recomputed on every socket
     * message and stepped by markUp on button taps.
     */
    private var auctionPriceSeed = 0.0
    /**
     * Both callbacks are empty, so the binding is only there to create and keep the service
     * running while this activity is bound. This same instance must be passed to unbindService in
     * onDestroy.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}
        override fun onServiceDisconnected(name: ComponentName?) {}
    }
    /**
     * Request code used when yuYin asks for the storage and recording permissions below.
     */
    private val PERMISSION_REQUEST_CODE = 100001
    private val BASIC_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_private_letter_detail_black
    }

    /**
     * Order matters here: EventBus is registered first so no chat or socket event is missed. The
     * presenter is built before lode and getGroupByUser, which both call it. The socket service is
     * bound before the first history request goes out.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        groupChatId = intent.getStringExtra("groupChatId") ?: ""
        val groupChatName = intent.getStringExtra("groupChatName")
        if (TextUtils.isEmpty(groupChatId)) {
            finish()
            toast("数据获取失败，请退出重试")
        }
        if (StringUtils.isNotEmpty(groupChatName)) {
            toolbar.setMidTitle(groupChatName)
        }
        // The toolbar's right text becomes the entry to the group details screen; onClick picks
        // the target screen from userGrade.
        val details = toolbar.findViewById<TextView>(R.id.iv_bar_right_text)!!
        details.text = "社团"
        details.setTextColor(resources.getColor(R.color.text_33))
        toolbar.setVisibleRightText(View.VISIBLE)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)
        // The presenter is scoped to this group id, and attachView lets its replies reach the
        // callback methods below.
        mPresenter = PrivateLetterDetailBlackPresenter(groupChatId, mActivity)
        mPresenter.attachView(this)
        // The first history request uses the current time as its cursor.
        msgTimeStamp = System.currentTimeMillis()
        privateLetterBottomAdapter = PrivateLetterBottomAdapter()
        // The click position matches the order of the addData calls below, 0 through 7. Every
        // action needs the group info; without it the screen asks for it again and ignores the
        // tap.
        privateLetterBottomAdapter.setOnItemClickListener { _, _, position ->
            if (getGroupByUserBean == null) {
                toast("数据出现未知错误，请退出重试")
                getGroupByUser()
                return@setOnItemClickListener
            }
            when (position) {
                0 -> SendImage()
                1 -> SendVideo2()
                // Positions 2, 3 and 7 raise faSong, so the ShowEvent that the opened screen or
                // dialog posts (17, 6 or 3) is turned into a chat message.
                2 -> {
                    faSong = true
                    startActivity(
                        Intent(mActivity, PostCollectionActivity::class.java).putExtra("position", 1)
                    )
                }
                3 -> {
                    faSong = true
                    startActivity(
                        Intent(mActivity, RedEnvelopesActivity::class.java).putExtra("type", 2).putExtra("groupId", groupChatId).putExtra("qunRenShu", getGroupByUserBean!!.groupUserCount)
                    )
                }
                4 -> startActivity(
                    Intent(mActivity, SendAShotActivity::class.java).putExtra("groupChatId", groupChatId)
                )
                // The shout text is sent straight from the dialog callback as message type 7 with
                // the user's grade; it does not go through faSong.
                5 -> HanHuaDialog().setDialogItemListener {
                    mPresenter.sendMessage(
                        it, 7, getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", "", 0, "", "", "", 0, "", "", "", 0, 0, 1, 0
                    )
                }.show(supportFragmentManager, javaClass.name)
                6 -> startActivity(Intent(mActivity, ReleaseIdentificationActivity::class.java))
                7 -> {
                    faSong = true
                    TopicReleaseDialog().show(supportFragmentManager, javaClass.name)
                }
            }
        }
        // Four columns, so the eight entries fill two rows.
        recyclerViewBottom.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerViewBottom.setAdapter(privateLetterBottomAdapter)
        privateLetterBottomAdapter.addData(PrivateLetterBottom(0, "图片", R.mipmap.rong_img))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(1, "视频", R.mipmap.rong_video))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(2, "藏品", R.mipmap.rong_shou_cang))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(3, "发红包", R.mipmap.rong_hong_bao))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(4, "送拍", R.mipmap.rong_song_pai))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(5, "喊话", R.mipmap.rong_han_hua))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(6, "鉴定", R.mipmap.rong_jian_ding))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(7, "话题", R.mipmap.rong_hua_ti))
        mAdapter = PrivateLetterDetailBlackAdapter()
        // Only ids registered here reach setOnItemChildClickListener. The Left and Right variants
        // share a handler, except for the envelope ids, which behave differently.
        mAdapter!!.addChildClickViewIds(
            R.id.imgAvatarLeft,
            R.id.imgAvatarRight,
            R.id.yiJia,
            R.id.liJiGouMai,
            R.id.liJiGouMaiRight,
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
            R.id.conHongBao,
            R.id.conHongBaoRight,
        )
        // Any tap on a chat item collapses the bottom panel before it is handled.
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
                    // The owner check compares the collection's poster id with the current user;
                    // sold items (isSold 1) are refused as well.
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        toast("自己不能议价自己的藏品")
                    } else if (item.isSold == 1) {
                        toast("该藏品已售出")
                    } else {
                        yiJiaBean = item
                        val map = HashMap<String, Any>()
                        map["collectionId"] = item.collectionId
                        // Only the collectionId is sent. The reply arrives in bargainingSuccess,
                        // which reads the item saved in yiJiaBean.
                        mPresenter.bargaining(JsonUtils.toJson(map))
                    }
                }
                R.id.liJiGouMai, R.id.liJiGouMaiRight -> {
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        toast("自己不能购买自己的藏品")
                    } else if (item.isSold == 1) {
                        toast("该藏品已售出")
                    } else {
                        val map = HashMap<String, String>()
                        map["collectionId"] = item.collectionId.toString()
                        map["money"] = item.bargainMoney
                        // The order request bypasses the presenter and is posted directly with the
                        // collection id and bargainMoney. The response is handled by the closure,
                        // which receives this activity and the tapped position.
                        OkHttpUtils.getInstance().post(
                            AppConstants.SERVER_URL + "/api/Order/addOrder",
                            JsonUtils.toJson(map),
                            PrivateLetterDetailBlackActivityInitViewClosure4x1(this, position)
                        )
                    }
                }
                R.id.conYuYin, R.id.conYuYinRight -> {
                    // playAudio acts as a toggle: tapping the clip that is playing stops it, and
                    // tapping another one switches to it.
                    playAudio(item.voiceUrl, position)
                }
                R.id.image, R.id.imageRight -> {
                    // A one-image list, so the viewer opens at index 0.
                    val imageList = java.util.ArrayList<String>()
                    imageList.add(item.imgUrl)
                    PhotoViewActivity.actionStart(mActivity, imageList, 0)
                }
                // This id group opens SimplePlayerActivity2, while the video2 group below opens
                // SimplePlayerActivity; both receive only the URL.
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
                // Left envelopes with redEnvelopeType 0 open the opening dialog, and every other
                // type opens the details screen. Right envelopes always open details. The position
                // is kept so that ShowEvent 7 can update the item's type afterwards.
                R.id.conHongBao -> {
                    positionHongBao = position
                    if (item.redEnvelopeType == 0) {
                        KaiHongBaoDialog().newInstance(item.redEnvelopeId).show(supportFragmentManager, this::class.java.name)
                    } else {
                        startActivity(
                            Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra("id", item.redEnvelopeId)
                        )
                    }
                }
                R.id.conHongBaoRight -> {
                    positionHongBao = position
                    startActivity(
                        Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra("id", item.redEnvelopeId)
                    )
                }
            }
        }
        // Not reversed: the newest message is at the bottom, and scrolling to it is done by hand
        // after each load.
        linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        recyclerView2.setLayoutManager(LinearLayoutManager(mActivity))
        recyclerView2.setAdapter(bidAdapter)
        // The service gets the group id as an Int: for example "123" gives 123, and a non-numeric
        // id gives 0.
        bindService(Intent(mContext, AuctionDetailSocketService::class.java).putExtra("groupChatId", groupChatId.toIntOrNull() ?: 0), connection, Context.BIND_AUTO_CREATE)
        // History and group info are requested independently, so their replies may arrive in
        // either order.
        lode()
        getGroupByUser()
        // The record dialog manager holds the activity in a static field; onResume sets it and the
        // cache directory again each time this screen returns to the front.
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        mBtnAudioRecord.setRecordingListener(object : AudioRecordButton.OnRecordingListener {
            override fun recordFinish(audioFilePath: String, recordTime: Long) {
                // Recordings shorter than 1000 ms are rejected: 800 ms only shows a toast, while
                // 1500 ms is uploaded.
                if (recordTime < 1000) {
                    toast("时间过短")
                } else if (getGroupByUserBean == null) {
                    toast("数据出现未知错误，请退出重试")
                } else {
                    // The adapter only serves as a list holder for the upload. Recordings use
                    // isVideo 2 here, images 0 and videos 1; the duration goes with the file, and
                    // the closure receives recordTime.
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
                            PrivateLetterDetailBlackActivityInitViewRecordFinishClosure6x1(this@PrivateLetterDetailBlackActivity, recordTime)
                        )
                }
            }

            override fun recordError(message: String) {
                toast("录音失败")
            }
        })
    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                // Target screen by userGrade: 1 opens SocietyDetailsActivity2 with type 1, 2 or 3
                // opens SocietyDetailsActivity2 without a type, and any other grade, including 0,
                // opens SocietyDetailsActivity.
                val bean = getGroupByUserBean
                if (bean == null) {
                    toast("数据出现未知错误，请退出重试")
                } else if (bean.userGrade == 1) {
                    startActivity(
                        Intent(mActivity, SocietyDetailsActivity2::class.java).putExtra("groupChatId", groupChatId).putExtra("type", 1)
                    )
                } else if (bean.userGrade == 2 || bean.userGrade == 3) {
                    startActivity(
                        Intent(mActivity, SocietyDetailsActivity2::class.java).putExtra("groupChatId", groupChatId)
                    )
                } else {
                    startActivity(
                        Intent(mActivity, SocietyDetailsActivity::class.java).putExtra("groupChatId", groupChatId)
                    )
                }
            }
        })
        share.setOnClickListener {
            val bean = getGroupByUserBean
            if (bean == null) {
                toast("数据出现未知错误，请退出重试")
            } else {
                // The share dialog gets the group name, avatar and id, plus a title built from a
                // fixed prefix and the group name.
                ShareDialog().newInstance(1, bean.groupName, bean.groupHeadPortrait, groupChatId, "", "社团-" + bean.groupName).show(supportFragmentManager, javaClass.name)
            }
        }
        paiMaiChuiImg.setOnClickListener {
            startActivity(Intent(mActivity, SendRecordGroupActivity::class.java).putExtra("groupChatId", groupChatId))
        }
        // Opening the extra panel always switches back to text input, hiding the record button;
        // the panel itself toggles on each tap.
        rongJia.setOnClickListener {
            mBtnAudioRecord.visibility = View.GONE
            tv_sendmsg.visibility = View.VISIBLE
            lin.visibility = if (lin.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Empty text is refused. The input is not cleared here; addOneChat clears it when the
        // user's own message comes back.
        tv_sendmsgbtn.setOnClickListener {
            lin.visibility = View.GONE
            if (TextUtils.isEmpty(tv_sendmsg.text)) {
                toast("请输入内容")
            } else if (getGroupByUserBean == null) {
                toast("数据出现未知错误，请退出重试")
                getGroupByUser()
            } else {
                mPresenter.sendMessage(
                    tv_sendmsg.text.toString(), 0, getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", "", 0, "", "", "", 0, "", "", "", 0, 0, 1, 0
                )
            }
        }
        // Each tap adds one markUp step to the bid: a seed of 100 with a markUp of 10 becomes 110,
        // and the minus button brings it back to 100.
        moneyJia.setOnClickListener {
            auctionPriceSeed += auction?.markUp ?: 0.0
            tvAuctionPriceSeed.text = StringUtils.getDoubleString(auctionPriceSeed)
        }
        moneyJian.setOnClickListener {
            auctionPriceSeed -= auction?.markUp ?: 0.0
            tvAuctionPriceSeed.text = StringUtils.getDoubleString(auctionPriceSeed)
        }
        // The bid travels over EventBus to the socket service as JSON with type "bid", the
        // auctionId and the formatted price. Nothing is sent before the first auction message.
        chuJia.setOnClickListener {
            val bean = auction ?: return@setOnClickListener
            val map = HashMap<String, Any>()
            map["type"] = "bid"
            map["auctionId"] = bean.auctionId
            map["bidPrice"] = StringUtils.getDoubleString(auctionPriceSeed)
            EventBus.getDefault().post(EbSocketSeedMessage(JsonUtils.toJson(map)))
        }
        // Tapping again while recording mode is shown returns to text input. On API 23 and later,
        // missing permissions trigger a request instead of switching to recording mode.
        yuYin.setOnClickListener {
            lin.visibility = View.GONE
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
     * Requests the page of history older than msgTimeStamp for this group, with groupType "2".
     */
    private fun lode() {
        val map = HashMap<String, Any>()
        map["groupType"] = "2"
        map["msgTimeStamp"] = msgTimeStamp.toString()
        map["targetId"] = groupChatId
        mPresenter.getRecordList(JsonUtils.toJson(map))
    }

    /**
     * Fetches the user's view of this group; the reply lands in getGroupByUserSuccess or
     * getGroupByUserFail.
     */
    private fun getGroupByUser() {
        val map = HashMap<String, Any>()
        map["groupId"] = groupChatId
        mPresenter.getGroupByUser(JsonUtils.toJson(map))
    }

    /**
     * Pull-to-refresh loads the next older page using the current cursor.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        type = true
        lode()
    }

    /**
     * The refresh spinner always stops. An empty or null page leaves both the cursor and the list
     * unchanged. For example, a first load of 20 items scrolls to index 19, the newest. A refresh
     * that prepends 20 older items also scrolls to index 19, the last item of the new page, so the
     * view stays where the older messages meet the ones already shown.
     */
    override fun getRecordListSuccess(stepBean: BaseArrayBean<GroupChatMsgBean>?) {
        refreshLayout.finishRefresh(true)
        if (stepBean != null && stepBean.data != null && stepBean.data.size > 0) {
            // The first item of the page is treated as its oldest, so the next refresh continues
            // from there.
            msgTimeStamp = stepBean.data[0].msgTimeStamp.toLong()
            mAdapter!!.addData(0, stepBean.data)
            if (type) {
                linearLayoutManager!!.scrollToPositionWithOffset(stepBean.data.size - 1, 0)
            } else {
                linearLayoutManager!!.scrollToPositionWithOffset(mAdapter!!.data.size - 1, 0)
            }
        }
    }

    override fun getRecordListFail() {
        refreshLayout.finishRefresh(true)
    }

    /**
     * The title becomes "name(count)". When inGroup is 0, the input area is hidden and linJinYan
     * is shown; any other value reverses this.
     */
    override fun getGroupByUserSuccess(stepBean: BaseObjectBean<GetGroupByUserBean>?) {
        if (stepBean != null && stepBean.data != null) {
            getGroupByUserBean = stepBean.data
            toolbar.setMidTitle(stepBean.data.groupName + "(" + stepBean.data.groupUserCount + ")")
            if (stepBean.data.inGroup == 0) {
                cl_writeBottom.visibility = View.GONE
                linJinYan.visibility = View.VISIBLE
            } else {
                cl_writeBottom.visibility = View.VISIBLE
                linJinYan.visibility = View.GONE
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun getGroupByUserFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * It needs both the reply data and the item saved when yiJia was tapped. When blackState is
     * false, a toast is shown and nothing else happens. When collectionState is true,
     * BargainDialog opens, and the price the user picks is passed with the item's collection
     * details to PrivateLetterDetailActivity; otherwise only a toast is shown.
     */
    override fun bargainingSuccess(bargainingBeanBaseObjectBean: BaseObjectBean<BargainingBean>?) {
        val item = yiJiaBean
        if (bargainingBeanBaseObjectBean == null || bargainingBeanBaseObjectBean.data == null || item == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        if (!bargainingBeanBaseObjectBean.data.blackState) {
            toast("不能议价黑名单的好友")
            return
        }
        if (bargainingBeanBaseObjectBean.data.collectionState) {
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
     * Joining or editing the group reloads the group info, which refreshes the title, the member
     * count and the input area.
     */
    override fun addGroupUserSuccess(stepBean: BaseObjectBean<*>?) {
        getGroupByUser()
    }

    override fun addGroupUserFail() {
        toast("加入失败")
    }

    override fun updateGroupSuccess(stepBean: BaseObjectBean<*>?) {
        getGroupByUser()
    }

    override fun updateGroupFail() {
        toast("修改失败")
    }

    /**
     * Read-state replies are ignored either way.
     */
    override fun pushReadStateSuccess(stepBean: BaseObjectBean<*>?) {
    }

    override fun pushReadStateFail() {
    }

    /**
     * Type 11 messages are dropped, and so are type 5 messages from the current user, because
     * SendVideo2 has already added a local item for the user's own video. A message is skipped
     * when its timestamp equals that of the last item. With an empty list the index -1 throws, and
     * the catch adds the message anyway. An echo of the user's own message clears the input box.
     */
    override fun addOneChat(groupChatMsgBean: GroupChatMsgBean?) {
        val bean = groupChatMsgBean ?: return
        if (bean.type == 11 || (bean.type == 5 && bean.userId == UserUtils.getUserId())) {
            return
        }
        try {
            if (bean.msgTimeStamp != mAdapter!!.data[mAdapter!!.data.size - 1].msgTimeStamp) {
                mAdapter!!.addData(bean)
            }
        } catch (e: Exception) {
            mAdapter!!.addData(bean)
        }
        recyclerView.smoothScrollToPosition(mAdapter!!.data.size - 1)
        if (bean.userId == UserUtils.getUserId()) {
            tv_sendmsg.setText("")
        }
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
        ImmersionBar.with(this)
            .statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    /**
     * Only chat events whose bean id, as a string, equals groupChatId are shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(chatEvent: MainChatEvent?) {
        if (chatEvent != null && chatEvent.bean != null && chatEvent.bean.id.toString() == groupChatId) {
            addOneChat(chatEvent.bean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
        if (showEvent == null) {
            return
        }
        if (showEvent.position == 17 && faSong && getGroupByUserBean != null) {
            // 发布到社团的藏品
            faSong = false
            // The message is JSON for the posted collection; its first file's URL becomes the
            // image of the chat message.
            val bean =
                JsonUtils.fromJson(showEvent.message, PostCollectionFaBuBean::class.java) as PostCollectionFaBuBean
            mPresenter.sendMessage(
                "", 1, getGroupByUserBean!!.userGrade, bean.hairCollectionUserId, bean.id, bean.listFile[0].fileUrl, bean.collectionName, bean.collectionDescribe, bean.collectionPrice, 0, bean.patternType, "", 0, "", "", 0, "", "", "", 0, "", "", "", 0, 0, 1, 0
            )
        } else if (showEvent.position == 6 && faSong && getGroupByUserBean != null) {
            // 红包：标题~~~红包id
            faSong = false
            // For example, "abc~~~42" gives the title "abc" and the id 42, which go into their own
            // sendMessage arguments.
            val title = showEvent.message.split("~~~")[0]
            val id = Integer.parseInt(showEvent.message.split("~~~")[1])
            mPresenter.sendMessage(
                "", 6, getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", "", 0, "", "", "", 0, "", "", title, 0, id, 1, 0
            )
        } else if (showEvent.position == 3 && faSong && getGroupByUserBean != null) {
            // 发布的话题
            faSong = false
            val bean = JsonUtils.fromJson(showEvent.message, CreateTopicBean2::class.java) as CreateTopicBean2
            mPresenter.sendMessage(
                "", 2, getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, bean.topicCover, 1, bean.topicTitle, "", 0, "", "", "", 0, "", "", "", 0, 0, 1, 0
            )
        } else if (showEvent.position == 7) {
            // The message maps onto redEnvelopeType: "3" gives 2, "2" gives 3, "1" gives 1, and
            // anything else gives 0. The index is bounds-checked, and it is reset to -1 even when
            // nothing was updated.
            if (positionHongBao != -1 && positionHongBao < mAdapter!!.data.size) {
                mAdapter!!.data[positionHongBao].redEnvelopeType = when (showEvent.message) {
                    "3" -> 2
                    "2" -> 3
                    "1" -> 1
                    else -> 0
                }
                mAdapter!!.notifyItemChanged(positionHongBao)
            }
            positionHongBao = -1
        } else if (showEvent.position == 10) {
            // 社团已解散
            finish()
        } else if (showEvent.position == 11) {
            // 管理员变更
            getGroupByUser()
        }
    }

    /**
     * An unparsable message is ignored. An offerFlag of 0 only toasts the raw JSON's "msg" field
     * and leaves the auction state untouched. getType 2 prepends the bid to the list, and getType
     * 3 hides the auction panel. The next bid is the starting price while bidUser is 0, and
     * otherwise bidPrice plus markUp: for example, 200 plus 20 gives 220.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocket(receiveMessage: EbSocketReceiveMessage) {
        val bean = JsonUtils.fromJson(receiveMessage.message, SocketAuctionDetail::class.java) ?: return
        if (bean.offerFlag == 0) {
            toast(JSONObject(receiveMessage.message).optString("msg"))
            return
        }
        if (bean.auctionId != auction?.auctionId) {
            bidAdapter.setList(null)
        }
        auction = bean
        if (bean.getType == 2) {
            bidAdapter.addData(0, bean)
        }
        linPaiMaiChui.visibility = if (bean.getType == 3) View.GONE else View.VISIBLE
        dangQianChuJia.text = "当前出价：￥" + StringUtils.getDoubleString(bean.bidPrice)
        auctionPriceSeed = if (bean.bidUser == 0) bean.collectionStartingPrice else bean.bidPrice + bean.markUp
        tvAuctionPriceSeed.text = StringUtils.getDoubleString(auctionPriceSeed)
    }

    /**
     * Points the record dialog manager and the record button at this activity again, and resumes
     * any paused playback.
     */
    override fun onResume() {
        super.onResume()
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        AudioPlayManager.resume()
    }

    /**
     * Pauses playback and reports the group as read up to the current time, using the group id as
     * fromUserId.
     */
    override fun onPause() {
        super.onPause()
        AudioPlayManager.pause()
        val map = HashMap<String, Any>()
        map["groupType"] = "2"
        map["msgTimeStamp"] = System.currentTimeMillis().toString()
        map["fromUserId"] = groupChatId
        mPresenter.pushReadState(JsonUtils.toJson(map))
    }

    /**
     * Undoes the EventBus registration and the service binding from initView, and frees the audio
     * player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unbindService(connection)
        AudioPlayManager.release()
    }

    /**
     * When a clip is playing, it is stopped and its highlight cleared. If the tap was on that same
     * clip, the method ends there, so a second tap turns playback off. mAdapter.pos keeps the last
     * played index between calls; onPlay clears the previous item's highlight before marking the
     * new position.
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
        if (TextUtils.isEmpty(videoPath)) {
            toast("音频附件失效，播放失败！")
            return
        }
        AudioPlayManager.playAudio(this@PrivateLetterDetailBlackActivity, videoPath, object : AudioPlayManager.OnPlayAudioListener {
            override fun onPlay() {
                isAudioPlay = true
                if (mAdapter!!.pos != -1) {
                    mAdapter!!.notifyItemChanged(mAdapter!!.pos)
                }
                mAdapter!!.type = true
                mAdapter!!.pos = position
                mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            }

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
                            PrivateLetterDetailBlackActivitySendImageOnResultClosure1x1(this@PrivateLetterDetailBlackActivity)
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * Same flow as SendVideo2 but without a local item or compression. The adapter is passed to
     * the closure inside an AtomicReference.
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
                            PrivateLetterDetailBlackActivitySendVideoOnResultClosure1x1(this@PrivateLetterDetailBlackActivity, uploadImageVideoAdapter)
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * A local item is shown at once, before any upload. Files over 30 MB are compressed on a
     * background thread first, and the index of the local item goes to the upload closure.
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
                        val w = if (retriever.frameAtTime != null) retriever.frameAtTime!!.width else 0
                        val h = if (retriever.frameAtTime != null) retriever.frameAtTime!!.height else 0
                        // The frame size decides first: 1080x1920 gives 1, 1920x1080 gives 0, and
                        // a square frame gives 1. Only when no frame can be read does a rotation
                        // of 90 or 270 give 1. A missing rotation makes parseInt throw, and the
                        // catch keeps 1.
                        orientationW = if (w > 0 && h > 0) {
                            if (w <= h) 1 else 0
                        } else {
                            if (Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) 1 else 0
                        }
                    } catch (e: Exception) {
                        orientationW = 1
                    }
                    val userInfo = UserUtils.getUserInfo()
                    // The local item is built as type 5 from the current user's info, with the
                    // local path and the orientation flag. It uses getGroupByUserBean, which the
                    // bottom-panel check has already confirmed is loaded.
                    val bean = GroupChatMsgBean(
                        groupChatId.toIntOrNull() ?: 0, userInfo.userId, userInfo.nickname, userInfo.avatarUrl, 5, getGroupByUserBean!!.userGrade, "",
                        0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", it, orientationW, "", "", "", 0, 0, "1",
                        "", "", "", "", 0, "", 0, ""
                    )
                    bean.isVideoZhanShi = true
                    bean.msgTimeStamp = System.currentTimeMillis().toString()
                    mAdapter!!.addData(bean)
                    val itemCount = mAdapter!!.data.size - 1
                    recyclerView.smoothScrollToPosition(itemCount)
                    // The timestamp in the file name keeps each compressed output distinct.
                    val compressVideoPath =
                        KitStorageUtils.getVideoSavePath(mContext) + "/yaSuoCache_" + System.currentTimeMillis() + ".mp4"
                    // 30 * 1024 * 1024 is 31,457,280 bytes; smaller files are uploaded as picked.
                    if (FileUtils.getFileSize(File(it)) > 30 * 1024 * 1024) {
                        // Compression blocks, so it runs off the main thread. Width and height are
                        // halved and the bitrate is divided by 8: for example, 1920x1080 at
                        // 8,000,000 becomes 960x540 at 1,000,000. If any step fails, the original
                        // file is uploaded instead.
                        Thread {
                            var isCompress: Boolean
                            try {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(mContext, Uri.fromFile(File(it)))
                                val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                val bitRate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
                                VideoProcessor.processor(mContext).input(it).output(compressVideoPath).outWidth(width / 2).outHeight(height / 2).bitrate(bitRate / 8).process()
                                isCompress = true
                            } catch (e: Exception) {
                                Log.e(">>>>>>>>>>>", e.toString())
                                isCompress = false
                            }
                            uploadImageVideo.isVideo = 1
                            uploadImageVideo.videoDuration = result[0]!!.duration
                            uploadImageVideo.pictureUrl = if (isCompress) compressVideoPath else it
                            uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                            OkHttpUtils.getInstance()
                                .postMultiPicture(
                                    AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                    "6",
                                    uploadImageVideoAdapter.get()!!.data,
                                    PrivateLetterDetailBlackActivitySendVideo2OnResultClosure1x1x1(this@PrivateLetterDetailBlackActivity, uploadImageVideoAdapter, itemCount)
                                )
                        }.start()
                    } else {
                        // Files at or under the limit skip compression and go into the same
                        // upload, with their own closure.
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = it
                        uploadImageVideo.videoDuration = result[0]!!.duration
                        uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                        OkHttpUtils.getInstance()
                            .postMultiPicture(
                                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                "6",
                                uploadImageVideoAdapter.get()!!.data,
                                PrivateLetterDetailBlackActivitySendVideo2OnResultClosure1x2(this@PrivateLetterDetailBlackActivity, uploadImageVideoAdapter, itemCount)
                            )
                    }
                }

                override fun onCancel() {}
            })
    }
}

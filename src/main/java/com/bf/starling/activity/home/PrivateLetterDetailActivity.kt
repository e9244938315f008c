/*
 * Runs a one-to-one chat screen with a single other user. It loads message history page by page
 * and appends live messages delivered over EventBus. It sends text, voice, image, video,
 * collection-bargain and call-record messages through PrivateLetterDetailPresenter, and starts
 * red-envelope sends through RedEnvelopesActivity. Two other presenters feed shared flags: the
 * taboo-state reply and the blacklist reply together decide whether the input bar or the muted
 * banner shows. The certification reply sets verifiedBoolean, which most taps check before acting,
 * opening VerifiedActivity instead when it is false. Touch coordinates captured in
 * dispatchTouchEvent anchor the long-press popups, and call and red-envelope outcomes reach the
 * screen as ShowEvent codes with state kept in ContentUtil statics.
 */
package com.bf.starling.activity.home

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.App
import com.bf.starling.R
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesActivity
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesDetailActivity
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity
import com.bf.starling.activity.home.society.SocietyDetailsActivity2
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.mine.order.OrderBuyActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.adapter.mine.PrivateLetterBottomAdapter
import com.bf.starling.adapter.mine.PrivateLetterDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.group.GetGroupByUserBean
import com.bf.starling.bean.group.GetIsTabooStateBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.bean.mine.PrivateLetterBottom
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.dialog.KaiHongBaoDialog
import com.bf.starling.mvp.contract.GetIsTabooStateContract
import com.bf.starling.mvp.contract.PrivateLetterDetailContract
import com.bf.starling.mvp.contract.VerifiedContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.GetIsTabooStatePresenter
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.mvp.presenter.VerifiedPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.PrivateChatEvent
import com.bf.starling.rong.PrivateChatMsgBean
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.ContentUtil
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.DemoPopup2
import com.bf.starling.widget.FileUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.SoftKeyBoardListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushAliasCallback

import io.rong.callkit.RongCallKit
import io.rong.callkit.util.ShowEvent
import io.rong.imkit.utils.KitStorageUtils
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import io.rong.imlib.chatroom.base.RongChatRoomClient

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.activity_private_letter_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for three presenter contracts and as the pull-to-refresh listener. mPresenter
 * handles history, sending, blacklist, bargaining, topic and group lookups, while the taboo and
 * certification presenters are kept in their own fields. All three are created and attached in
 * initView before their first requests are fired.
 */
class PrivateLetterDetailActivity : BaseMvpActivity<PrivateLetterDetailPresenter>(), PrivateLetterDetailContract.View, GetIsTabooStateContract.View, VerifiedContract.View, OnRefreshListener {

    /**
     * Holds the loaded messages in display order. History pages are inserted at index 0 and live
     * or locally sent messages are appended at the end. Row indexes kept in other fields
     * (positionHongBao, mAdapter.pos, itemCount) refer to positions at the moment they were
     * stored.
     */
    lateinit var mAdapter: PrivateLetterDetailAdapter
    /**
     * Taken from the intent. A value of 0 means the extra was missing and makes initView call
     * finish(). It is also the call target in singleCall and the sender filter for incoming
     * PrivateChatEvent messages.
     */
    private var receiveUserId = 0
    /**
     * Paging cursor sent as msgTimeStamp to getRecordList. initView sets it to the current time,
     * and each non-empty page replaces it with the timestamp of that page's first item.
     */
    private var msgTimeStamp: Long = 0
    /**
     * Set to true by the first pull-to-refresh and never reset here. After that,
     * getRecordListSuccess scrolls to the end of the newly prepended page instead of the end of
     * the whole list.
     */
    private var type = false
    /**
     * Tells playAudio whether AudioPlayManager is playing, so it can stop the current clip before
     * starting another or toggling the same one off.
     */
    private var isAudioPlay = false
    /**
     * Copied from the intent. While it is 1, the next getRecordListSuccess sends one bargain
     * message built from the intent extras and then sets it back to 0, so later pages do not
     * resend it.
     */
    private var bargainEntry = 0
    /**
     * hairCollectionUserId, collectionId and the bargain String fields without the YiJia suffix
     * hold the bargain read from intent extras for the bargainEntry message.
     */
    private var hairCollectionUserId = 0
    private var collectionId = 0
    /**
     * The YiJia fields copy bargain data from a tapped message row. bargainingSuccess reads them
     * after the server reply, so they must be filled before mPresenter.bargaining is called.
     */
    private var hairCollectionUserIdYiJia = 0
    private var collectionIdYiJia = 0
    private var bargainUrl: String? = null
    private var bargainTitle: String? = null
    private var bargainContent: String? = null
    private var bargainMoney: String? = null
    private var currentPrice: String? = null
    private var bargainUrlYiJia: String? = null
    private var bargainTitleYiJia: String? = null
    private var bargainContentYiJia: String? = null
    private var bargainMoneyYiJia: String? = null
    private var currentPriceYiJia: String? = null
    /**
     * Assigned a new builder only inside the two permission-denied callbacks, and used right after
     * in the same callback.
     */
    private lateinit var dialog: AlertDialog.Builder
    /**
     * Toolbar title; initView replaces this default with the receiveNickName extra.
     */
    private var receiveNickName = "私信"
    private var receiveHeadImgUrl = ""
    /**
     * Declared nullable but assigned in initView before any scroll call. The keyboard listener,
     * the panel toggle and getRecordListSuccess dereference it with !!.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var getIsTabooStatePresenter: GetIsTabooStatePresenter
    private lateinit var privateLetterBottomAdapter: PrivateLetterBottomAdapter
    private lateinit var verifiedPresenter: VerifiedPresenter
    /**
     * Shared by every permission request in this screen, so onRequestPermissionsResult handles
     * voice-record and call requests through the same path.
     */
    private val PERMISSION_REQUEST_CODE = 100001
    /**
     * Permission set for voice recording, and for audio calls below API S.
     */
    private val BASIC_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )
    /**
     * Audio-call permission set on API S and above, which adds the runtime Bluetooth permissions.
     */
    private val BASIC_PERMISSIONS2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
    )
    /**
     * Video-call permission set below API S; it is the audio set plus CAMERA.
     */
    private val BASIC_PERMISSIONS_VIDEO = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    )
    /**
     * Video-call permission set on API S and above, with CAMERA and the Bluetooth permissions.
     */
    private val BASIC_PERMISSIONS_VIDEO2 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT
    )
    /**
     * Row index of the last tapped red-envelope message, or -1 when none is pending. The
     * position-7 ShowEvent updates that row and resets this field to -1.
     */
    private var positionHongBao = -1
    /**
     * Starts true so taps work before getUserCertification answers. A false reply routes most
     * actions to VerifiedActivity.
     */
    private var verifiedBoolean = true
    /**
     * tabooState and isBlack both start true, and both must be true for the input bar to show.
     * Each success callback re-evaluates the pair, so the order of the two replies does not change
     * the result.
     */
    private var tabooState = true
    private var isBlack = true
    override fun getLayoutId(): Int {
        return R.layout.activity_private_letter_detail
    }

    /**
     * Wires the screen in one pass. It reads the intent extras, creates and attaches the three
     * presenters and fires their first requests, then builds the bottom panel and the message list
     * with their click handlers. After that it loads the first history page and sets up the record
     * button. The blacklist request is sent last, so its reply may arrive before or after the
     * taboo reply.
     */
    override fun initView() {
        // Counts open instances of this screen. onDestroy decrements it and onResume logs it.
        ContentUtil.isDanLiao++
        EventBus.getDefault().register(this)
        receiveUserId = intent.getIntExtra("receiveUserId", 0)
        // Stored globally so the position-25 call-end event can check that the call belonged to
        // this conversation.
        ContentUtil.voipUserId = receiveUserId
        receiveNickName = intent.getStringExtra("receiveNickName").toString()
        receiveHeadImgUrl = intent.getStringExtra("receiveHeadImgUrl").toString()
        bargainEntry = intent.getIntExtra("bargainEntry", 0)
        // finish() only schedules the close, so execution continues through the rest of initView
        // and the toast still shows.
        if (receiveUserId == 0) {
            finish()
            toast("数据获取失败，请退出重试")
        }
        toolbar.setMidTitle(receiveNickName)
        refreshLayout.setOnRefreshListener(this)
        // Only pull-down is enabled; it loads earlier history through onRefresh.
        refreshLayout.setEnableLoadMore(false)
        mPresenter = PrivateLetterDetailPresenter(receiveUserId)
        mPresenter.attachView(this)
        getIsTabooStatePresenter = GetIsTabooStatePresenter()
        getIsTabooStatePresenter.attachView(this)
        getIsTabooStatePresenter.getIsTabooState()
        verifiedPresenter = VerifiedPresenter()
        verifiedPresenter.attachView(this)
        verifiedPresenter.getUserCertification()
        // Sets the first cursor, so the first getRecordList sends the time the screen opened as
        // msgTimeStamp.
        msgTimeStamp = System.currentTimeMillis()
        // When the keyboard opens, the text input replaces the record button, the extra panel
        // closes and the list jumps to the last message.
        SoftKeyBoardListener.setListener(this@PrivateLetterDetailActivity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                mBtnAudioRecord.visibility = View.GONE
                tv_sendmsg.visibility = View.VISIBLE
                lin.visibility = View.GONE
                linearLayoutManager!!.scrollToPositionWithOffset(mAdapter.data.size - 1, 0)
            }

            override fun keyBoardHide(height: Int) {
            }
        })
        // Builds the extra panel: six entries in a four-column grid, so the last two wrap to a
        // second row. The click position chooses the action, so the order of the addData calls
        // below must match the branches of this when.
        privateLetterBottomAdapter = PrivateLetterBottomAdapter()
        privateLetterBottomAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Every panel action is blocked until certification is confirmed.
                if (!verifiedBoolean) {
                    startActivity(
                        Intent(mActivity, VerifiedActivity::class.java)
                    )
                } else {
                    when (position) {
                        0 -> {
                            SendImage()
                        }
                        1 -> {
                            // Uses SendVideo2, which shows a local preview and compresses large
                            // files, rather than SendVideo.
                            SendVideo2()
                        }
                        2 -> {
                            startActivity(
                                Intent(mActivity, PostCollectionActivity::class.java).putExtra("position", 2)
                            )
                        }
                        3 -> {
                            startActivity(
                                Intent(mActivity, RedEnvelopesActivity::class.java).putExtra("receiverUserId", receiveUserId).putExtra("type", 1)
                            )
                        }
                        4 -> {
                            // Argument 0 starts an audio call and 1 a video call; both go to
                            // receiveUserId through singleCall.
                            singleCall(0, receiveUserId.toString())
                        }
                        5 -> {
                            singleCall(1, receiveUserId.toString())
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        recyclerViewBottom.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerViewBottom.setAdapter(privateLetterBottomAdapter)
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                0, "图片", R.mipmap.rong_img
            )
        )
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                1, "视频", R.mipmap.rong_video
            )
        )
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                2, "藏品", R.mipmap.rong_shou_cang
            )
        )
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                3, "发红包", R.mipmap.rong_hong_bao
            )
        )
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                4, "语音通话", R.mipmap.rong_yu_yin
            )
        )
        privateLetterBottomAdapter.addData(
            PrivateLetterBottom(
                5, "视频通话", R.mipmap.rong_shi_pin
            )
        )
        mAdapter = PrivateLetterDetailAdapter()
        // Lists every row view whose taps reach the child-click listener. A new clickable view in
        // a row layout must be added both here and in the when below. The left text bubble id
        // comes from the cn.jzvd resource class, while its right-side counterpart is
        // R.id.textRight.
        mAdapter.addChildClickViewIds(
            R.id.imgAvatarLeft,
            R.id.yiJia,
            R.id.liJiGouMai,
            R.id.jiaRu,
            R.id.videoJiaRu,
            R.id.conYuYin,
            R.id.image,
            R.id.video,
            R.id.video2,
            R.id.imgAvatarRight,
            R.id.yiJiaRight,
            R.id.liJiGouMaiRight,
            R.id.jiaRuRight,
            R.id.videoJiaRuRight,
            R.id.conYuYinRight,
            R.id.imageRight,
            R.id.videoRight,
            R.id.videoRight2,
            R.id.cl_bottom,
            R.id.conLeft,
            R.id.conRight,
            R.id.conHongBao,
            R.id.conHongBaoRight,
            R.id.conShare,
            R.id.conShareRight,
            R.id.conYiJia,
            R.id.conYiJiaRight,
            R.id.conVoip,
            R.id.conVoipRight,
            cn.jzvd.R.id.text,
            R.id.textRight,
            R.id.videoImg,
            R.id.videoImg2,
            R.id.videoImgRight,
            R.id.videoImgRight2,
        )
        // Each child tap first closes the extra panel, restores the text input and hides the
        // keyboard, then dispatches on the view id. Right variants are rows whose avatar opens the
        // current user's profile; left avatars open the row's userId.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            lin.visibility = View.GONE
            mBtnAudioRecord.visibility = View.GONE
            tv_sendmsg.visibility = View.VISIBLE
            val imm =
                mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            when (view.id) {
                R.id.imgAvatarLeft, R.id.imgAvatarRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        if (view.id == R.id.imgAvatarLeft) {
                            startActivity(
                                Intent(mActivity, PersonalInformationActivity::class.java).putExtra("id", mAdapter.data[position].userId).putExtra("type", 0)
                            )
                        } else {
                            startActivity(
                                Intent(mActivity, PersonalInformationActivity::class.java).putExtra("id", UserUtils.getUserId()).putExtra("type", 0)
                            )
                        }
                    }
                }
                // These two branches only show toasts.
                R.id.jiaRu, R.id.jiaRuRight -> {
                    if (view.id == R.id.jiaRu) {
                        toast("图片加入")
                    } else {
                        toast("图片加入Right")
                    }
                }
                R.id.videoJiaRu, R.id.videoJiaRuRight -> {
                    if (view.id == R.id.videoJiaRu) {
                        toast("视频加入")
                    } else {
                        toast("视频加入Right")
                    }
                }
                // Both ids read the same voiceUrl field. An empty URL is rejected inside
                // playAudio.
                R.id.conYuYin, R.id.conYuYinRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        var voiceUrl = ""
                        if (view.id == R.id.conYuYin) {
                            voiceUrl = mAdapter.data[position].voiceUrl
                        }
                        if (view.id == R.id.conYuYinRight) {
                            voiceUrl = mAdapter.data[position].voiceUrl
                        }
                        playAudio(voiceUrl, position)
                    }
                }
                R.id.yiJia, R.id.yiJiaRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        // Only the left button starts a counter-offer. Sold rows (isSold 1) are
                        // refused. Otherwise the row data is copied into the YiJia fields and
                        // tongYi is set to true, so bargainingSuccess opens the price dialog.
                        if (view.id == R.id.yiJia) {
                            if (mAdapter.data[position].isSold == 1) {
                                toast("该藏品已售出")
                            } else {
                                tongYi = true
                                hairCollectionUserIdYiJia = mAdapter.data[position].hairCollectionUserId
                                collectionIdYiJia = mAdapter.data[position].collectionId
                                bargainUrlYiJia = mAdapter.data[position].bargainUrl
                                bargainTitleYiJia = mAdapter.data[position].bargainTitle
                                bargainContentYiJia = mAdapter.data[position].bargainContent
                                bargainMoneyYiJia = mAdapter.data[position].bargainMoney
                                val map = HashMap<String, Any>()
                                map["collectionId"] = mAdapter.data[position].collectionId
                                mPresenter.bargaining(JsonUtils.toJson(map))
                            }
                        } else {
                            // On the right-side button the toast depends only on whether
                            // hairCollectionUserId equals the current user.
                            if (mAdapter.data[position].hairCollectionUserId == UserUtils.getUserId()) {
                                toast("等待买家同意或回价")
                            } else {
                                toast("等待卖家同意或回价")
                            }
                        }
                    }
                }
                R.id.liJiGouMai, R.id.liJiGouMaiRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        // When collectionState is 1, OrderBuyActivity opens unless the current
                        // user is hairCollectionUserId. Otherwise the left button runs the same
                        // bargaining check as yiJia but with tongYi false, which makes
                        // bargainingSuccess send currentPriceYiJia directly.
                        if (mAdapter.data[position].collectionState == 1) {
                            if (mAdapter.data[position].hairCollectionUserId != UserUtils.getUserId()) {
                                startActivity(
                                    Intent(mActivity, OrderBuyActivity::class.java).putExtra("position", 1)
                                )
                            }
                        } else {
                            if (view.id == R.id.liJiGouMai) {
                                hairCollectionUserIdYiJia = mAdapter.data[position].hairCollectionUserId
                                collectionIdYiJia = mAdapter.data[position].collectionId
                                bargainUrlYiJia = mAdapter.data[position].bargainUrl
                                bargainTitleYiJia = mAdapter.data[position].bargainTitle
                                bargainContentYiJia = mAdapter.data[position].bargainContent
                                bargainMoneyYiJia = mAdapter.data[position].bargainMoney
                                currentPriceYiJia = mAdapter.data[position].currentPrice
                                tongYi = false
                                val map = HashMap<String, Any>()
                                map["collectionId"] = mAdapter.data[position].collectionId
                                mPresenter.bargaining(JsonUtils.toJson(map))
                            } else {
                                toast("等待对方同意")
                            }
                        }
                    }
                }
                // Opens the photo viewer with a one-item list starting at index 0.
                R.id.image, R.id.imageRight -> {
                    val imageList = java.util.ArrayList<String>()
                    imageList.add(mAdapter.data[position].imgUrl)
                    PhotoViewActivity.actionStart(mActivity, imageList, 0)
                }
                // The two video id groups open different player activities with the same videoUrl
                // extra.
                R.id.video, R.id.videoImg, R.id.videoRight, R.id.videoImgRight -> {
                    startActivity(
                        Intent(mActivity, SimplePlayerActivity2::class.java).putExtra("videoUrl", mAdapter.data[position].videoUrl)
                    )
                }
                R.id.video2, R.id.videoImg2, R.id.videoRight2, R.id.videoImgRight2 -> {
                    startActivity(
                        Intent(mActivity, SimplePlayerActivity::class.java).putExtra("videoUrl", mAdapter.data[position].videoUrl)
                    )
                }
                R.id.cl_bottom, R.id.conLeft, R.id.conRight -> {
                    lin.visibility = View.GONE
                }
                // positionHongBao remembers the row so a later position-7 ShowEvent can update its
                // redEnvelopeType. A type of 0 opens KaiHongBaoDialog for the envelope; any other
                // value opens the detail screen.
                R.id.conHongBao -> {
                    lin.visibility = View.GONE
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        positionHongBao = position
                        if (mAdapter.data[position].redEnvelopeType == 0) {
                            val dialogFragment = KaiHongBaoDialog()
                            dialogFragment.newInstance(mAdapter.data[position].redEnvelopeId).show(supportFragmentManager, this::class.java.name)
                        } else {
                            startActivity(
                                Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra("id", mAdapter.data[position].redEnvelopeId)
                            )
                        }
                    }
                }
                // Right-side envelopes always open the detail screen, but still record
                // positionHongBao for the position-7 update.
                R.id.conHongBaoRight -> {
                    lin.visibility = View.GONE
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        positionHongBao = position
                        startActivity(
                            Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra("id", mAdapter.data[position].redEnvelopeId)
                        )
                    }
                }
                R.id.conShare -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        // Type 9 rows are resolved through getGroupByUser, and societyId is kept
                        // for getGroupByUserSuccess. Any other type copies the topic fields into
                        // the chatroom fields and continues in joinChatRoom.
                        if (mAdapter.data[position].type == 9) {
                            societyId = mAdapter.data[position].societyId
                            val mapSociety = HashMap<String, Any>()
                            mapSociety["groupId"] = mAdapter.data[position].societyId
                            mPresenter.getGroupByUser(JsonUtils.toJson(mapSociety))
                        } else {
                            chatroomId = mAdapter.data[position].topicId.toString()
                            chatroomName = mAdapter.data[position].topicName.toString()
                            chatroomUrl = mAdapter.data[position].topicUrl.toString()
                            joinChatRoom()
                        }
                    }
                }
                R.id.conShareRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        if (mAdapter.data[position].type == 9) {
                            societyId = mAdapter.data[position].societyId
                            val mapSociety = HashMap<String, Any>()
                            mapSociety["groupId"] = mAdapter.data[position].societyId
                            mPresenter.getGroupByUser(JsonUtils.toJson(mapSociety))
                        } else {
                            chatroomId = mAdapter.data[position].topicId.toString()
                            chatroomName = mAdapter.data[position].topicName.toString()
                            chatroomUrl = mAdapter.data[position].topicUrl.toString()
                            joinChatRoom()
                        }
                    }
                }
                // Both sides open the same collection detail screen by collectionId.
                R.id.conYiJia -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        startActivity(
                            Intent(mActivity, PostCollectionDetailActivity2::class.java).putExtra("id", mAdapter.data[position].collectionId)
                        )
                    }
                }
                R.id.conYiJiaRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        startActivity(
                            Intent(mActivity, PostCollectionDetailActivity2::class.java).putExtra("id", mAdapter.data[position].collectionId)
                        )
                    }
                }
                // A voip value of 0 redials as audio and anything else as video. Both branches
                // call receiveUserId, whichever side the record is on.
                R.id.conVoip -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        if (mAdapter.data[position].voip == 0) {
                            singleCall(0, receiveUserId.toString())
                        } else {
                            singleCall(1, receiveUserId.toString())
                        }
                    }
                }
                R.id.conVoipRight -> {
                    if (!verifiedBoolean) {
                        startActivity(
                            Intent(mActivity, VerifiedActivity::class.java)
                        )
                    } else {
                        if (mAdapter.data[position].voip == 0) {
                            singleCall(0, receiveUserId.toString())
                        } else {
                            singleCall(1, receiveUserId.toString())
                        }
                    }
                }
            }
        }
        // Same id list as the click set; the long-click listener below acts only on the text,
        // image and video ids.
        mAdapter.addChildLongClickViewIds(
            R.id.imgAvatarLeft,
            R.id.yiJia,
            R.id.liJiGouMai,
            R.id.jiaRu,
            R.id.videoJiaRu,
            R.id.conYuYin,
            R.id.image,
            R.id.video,
            R.id.video2,
            R.id.imgAvatarRight,
            R.id.yiJiaRight,
            R.id.liJiGouMaiRight,
            R.id.jiaRuRight,
            R.id.videoJiaRuRight,
            R.id.conYuYinRight,
            R.id.imageRight,
            R.id.videoRight,
            R.id.videoRight2,
            R.id.cl_bottom,
            R.id.conLeft,
            R.id.conRight,
            R.id.conHongBao,
            R.id.conHongBaoRight,
            R.id.conShare,
            R.id.conShareRight,
            R.id.conYiJia,
            R.id.conYiJiaRight,
            R.id.conVoip,
            R.id.conVoipRight,
            cn.jzvd.R.id.text,
            R.id.textRight,
            R.id.videoImg,
            R.id.videoImg2,
            R.id.videoImgRight,
            R.id.videoImgRight2,
        )
        // Returns true for every id, which consumes the long press.
        mAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            if (!verifiedBoolean) {
                startActivity(
                    Intent(mActivity, VerifiedActivity::class.java)
                )
            } else {
                if (view.id == cn.jzvd.R.id.text || view.id == R.id.textRight || view.id == R.id.image || view.id == R.id.imageRight || view.id == R.id.video || view.id == R.id.videoImg || view.id == R.id.video2 || view.id == R.id.videoImg2 || view.id == R.id.videoRight || view.id == R.id.videoImgRight || view.id == R.id.videoRight2 || view.id == R.id.videoImgRight2) {
                    // The coordinates come from dispatchTouchEvent. A negative x, possible for
                    // touches just past the 70 threshold there, skips the popup.
                    if (xZuoBiao >= 0 && yZuoBiao >= 0) {
                        // Plain text rows (type 0 whose message does not start with the 喊话#
                        // prefix) get the copy popup in mode 1. Other rows get the share popup in
                        // mode 0 only when their type is 4 or 5; any other type shows nothing.
                        if (mAdapter.data[position].type != 0 || mAdapter.data[position].message.startsWith("喊话#")) {
                            if (mAdapter.data[position].type == 4 || mAdapter.data[position].type == 5) {
                                val demo = DemoPopup2(
                                    mActivity, 0
                                )
                                // Only selection "2" acts. It forwards the row's type, imgUrl,
                                // imgUrlList and videoUrl to ShareFriendActivity.
                                demo.setDialogItemListener { s ->
                                    if (s == "2") {
                                        startActivity(
                                            Intent(mActivity, ShareFriendActivity::class.java).putExtra("type", mAdapter.data[position].type).putExtra("imgUrl", mAdapter.data[position].imgUrl).putExtra("imgUrlList", mAdapter.data[position].imgUrlList).putExtra("videoUrl", mAdapter.data[position].videoUrl)
                                        )
                                    }
                                }.showPopupWindow(xZuoBiao, yZuoBiao)
                            }
                        } else {
                            val demo = DemoPopup2(
                                mActivity, 1
                            )
                            // Only selection "1" acts; it copies the row's message text to the
                            // clipboard.
                            demo.setDialogItemListener { s ->
                                if (s == "1") {
                                    val clipboard =
                                        mContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                    val clipData =
                                        ClipData.newPlainText("Label", mAdapter.data[position].message)
                                    clipboard.setPrimaryClip(clipData)
                                    toast("已复制到剪贴板")
                                }
                            }.showPopupWindow(xZuoBiao, yZuoBiao)
                        }
                    }
                }
            }
            true
        }
        // Vertical and not reversed: index 0 is at the top and appended messages land at the
        // bottom, which is why scrolls target size - 1.
        linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        // Requests the first history page using the cursor set above.
        lode()
        // The record button needs the activity set on the static dialog manager and a cache
        // directory. onResume repeats these two lines.
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        mBtnAudioRecord.setRecordingListener(object : AudioRecordButton.OnRecordingListener {
            override fun recordFinish(audioFilePath: String, recordTime: Long) {
                Log.e(">>>>>>>>>>>", "录音成功" + audioFilePath + "...时间：" + recordTime)
                // Recordings with recordTime under 1000 (for example 800) are dropped with a
                // toast; 1000 or more is uploaded.
                if (recordTime < 1000) {
                    toast("时间过短")
                } else {
                    // A throwaway UploadImageVideoAdapter serves only as the list holder for the
                    // upload. isVideo is 2 for recordings here, 0 for images and 1 for videos.
                    val uploadImageVideoAdapter = UploadImageVideoAdapter()
                    val uploadImageVideo = UploadImageVideo()
                    uploadImageVideo.isVideo = 2
                    uploadImageVideo.pictureUrl = audioFilePath
                    uploadImageVideo.videoDuration = recordTime
                    uploadImageVideoAdapter.addData(uploadImageVideo)
                    // Recordings are uploaded with the "0" argument, while images and videos use
                    // "6". The callback object receives this activity and recordTime.
                    OkHttpUtils.getInstance()
                        .postMultiPicture(
                            AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                            "0",
                            uploadImageVideoAdapter.data,
                            PrivateLetterDetailActivityInitViewRecordFinishClosure5x1(this@PrivateLetterDetailActivity, recordTime)
                        )
                }
            }

            override fun recordError(message: String) {
                toast("录音失败")
                Log.e(">>>>>>>>>>>", "录音出错" + message)
            }
        })
        // Asks whether messaging with receiveUserId is allowed. isBlackSuccess combines the answer
        // with tabooState.
        val mapBlack = HashMap<String, Any>()
        mapBlack["userId"] = receiveUserId.toString()
        mapBlack["type"] = "1"
        mPresenter.isBlack(JsonUtils.toJson(mapBlack))
    }

    /**
     * Registers the bottom-bar listeners. Each checks verifiedBoolean before doing anything else.
     */
    override fun onClick() {
        rongJia.setOnClickListener(View.OnClickListener {
            if (!verifiedBoolean) {
                startActivity(
                    Intent(mActivity, VerifiedActivity::class.java)
                )
            } else {
                mBtnAudioRecord.visibility = View.GONE
                tv_sendmsg.visibility = View.VISIBLE
                // A second tap closes the panel. The first tap hides the keyboard before showing
                // the panel, so the two are not open together, then scrolls to the last message.
                if (lin.getVisibility() == View.VISIBLE) {
                    lin.visibility = View.GONE
                } else {
                    val imm =
                        mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        rongJia.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    lin.visibility = View.VISIBLE
                    linearLayoutManager!!.scrollToPositionWithOffset(mAdapter.data.size - 1, 0)
                }
            }
        })
        tv_sendmsgbtn.setOnClickListener(View.OnClickListener {
            if (!verifiedBoolean) {
                startActivity(
                    Intent(mActivity, VerifiedActivity::class.java)
                )
            } else {
                mBtnAudioRecord.visibility = View.GONE
                tv_sendmsg.visibility = View.VISIBLE
                lin.visibility = View.GONE
                // Empty input only shows a toast. The input is not cleared here; addOneChat clears
                // it when a message from the current user is appended.
                if (TextUtils.isEmpty(tv_sendmsg.getText())) {
                    toast("请输入内容")
                } else {
                    // sendMessage takes 30 positional arguments. The first carries the text and
                    // the rest are zero or empty; the second argument is 0 here, while bargain
                    // sends use 1 and other senders use 6, 11 or 12.
                    mPresenter.sendMessage(
                        tv_sendmsg.getText().toString(), 0, 0, 0, 0, "", "", "", "", "", 0, 0, "", 0, 0, "", 0, "", "", ""
                        , 0, "", "", "", "", "", "", 0, 0, ""
                    )
                }
            }
        })
        // Tapping the input area closes the panel and the keyboard and switches back to the text
        // input.
        cl_writeBottom.setOnClickListener(View.OnClickListener {
            if (!verifiedBoolean) {
                startActivity(
                    Intent(mActivity, VerifiedActivity::class.java)
                )
            } else {
                lin.visibility = View.GONE
                val imm =
                    mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    cl_writeBottom.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                mBtnAudioRecord.visibility = View.GONE
                tv_sendmsg.visibility = View.VISIBLE
            }
        })
        yuYin.setOnClickListener(View.OnClickListener {
            if (!verifiedBoolean) {
                startActivity(
                    Intent(mActivity, VerifiedActivity::class.java)
                )
            } else {
                lin.visibility = View.GONE
                val imm =
                    mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    yuYin.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // Toggles between the record button and text input. Showing the record button goes
                // through initPermission, which swaps the views only when the permissions are
                // already granted.
                if (mBtnAudioRecord.getVisibility() == View.VISIBLE) {
                    mBtnAudioRecord.visibility = View.GONE
                    tv_sendmsg.visibility = View.VISIBLE
                } else {
                    initPermission()
                }
            }
        })
    }

    /**
     * An empty chatroomId fails at once. Otherwise getTopicState checks the topic first, and
     * getTopicStateSuccess performs the actual join.
     */
    private fun joinChatRoom() {
        if (TextUtils.isEmpty(chatroomId)) {
            toast("加入失败")
        } else {
            val map = HashMap<String, Any>()
            map["id"] = chatroomId
            mPresenter.getTopicState(JsonUtils.toJson(map))
        }
    }

    /**
     * Requests one history page with groupType 1, target receiveUserId and the current
     * msgTimeStamp cursor. onRefresh builds the same request.
     */
    private fun lode() {
        val map = HashMap<String, Any>()
        map["groupType"] = "1"
        map["msgTimeStamp"] = msgTimeStamp.toString()
        map["targetId"] = receiveUserId.toString()
        mPresenter.getRecordList(JsonUtils.toJson(map))
    }

    /**
     * Pull-down also refreshes the taboo and certification state before requesting the page at the
     * current cursor. Setting type makes the reply keep the view at the boundary of the new page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getIsTabooStatePresenter.getIsTabooState()
        verifiedPresenter.getUserCertification()
        type = true
        val map = HashMap<String, Any>()
        map["groupType"] = "1"
        map["msgTimeStamp"] = msgTimeStamp.toString()
        map["targetId"] = receiveUserId.toString()
        mPresenter.getRecordList(JsonUtils.toJson(map))
    }

    /**
     * Stops both refresh animations, then prepends the page. Example: with 20 rows loaded, a
     * refresh that brings 15 inserts them at 0–14, and with type true the list scrolls to 14, the
     * last new row. On the initial load it scrolls to size - 1 instead.
     */
    override fun getRecordListSuccess(bean: BaseArrayBean<PrivateChatMsgBean>?) {
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
        // Even with no history, the pending intent bargain is still sent, so a bargain entry into
        // an empty conversation starts it with that message.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            if (bargainEntry == 1) {
                bargainEntry = 0
                hairCollectionUserId = intent.getIntExtra("hairCollectionUserId", 0)
                collectionId = intent.getIntExtra("collectionId", 0)
                bargainUrl = intent.getStringExtra("bargainUrl").toString()
                bargainTitle = intent.getStringExtra("bargainTitle").toString()
                bargainContent = intent.getStringExtra("bargainContent").toString()
                bargainMoney = intent.getStringExtra("bargainMoney").toString()
                currentPrice = intent.getStringExtra("currentPrice").toString()
                mPresenter.sendMessage("", 1, 0, hairCollectionUserId, collectionId, bargainUrl, bargainTitle, bargainContent, bargainMoney, currentPrice, 0, 0, "", 0, 0, "", 0, "", "", ""
                    , 0, "", "", "", "", "", "", 0, 0, "")
            }
        } else {
            // The first item of the page becomes the cursor for the next pull-down request.
            msgTimeStamp = bean.data[0].msgTimeStamp.toLong()
            mAdapter.addData(0, bean.data)
            if (type) {
                linearLayoutManager!!.scrollToPositionWithOffset(bean.data.size - 1, 0)
            } else {
                linearLayoutManager!!.scrollToPositionWithOffset(mAdapter.data.size - 1, 0)
            }
            if (bargainEntry == 1) {
                bargainEntry = 0
                hairCollectionUserId = intent.getIntExtra("hairCollectionUserId", 0)
                collectionId = intent.getIntExtra("collectionId", 0)
                bargainUrl = intent.getStringExtra("bargainUrl").toString()
                bargainTitle = intent.getStringExtra("bargainTitle").toString()
                bargainContent = intent.getStringExtra("bargainContent").toString()
                bargainMoney = intent.getStringExtra("bargainMoney").toString()
                currentPrice = intent.getStringExtra("currentPrice").toString()
                mPresenter.sendMessage("", 1, 0, hairCollectionUserId, collectionId, bargainUrl, bargainTitle, bargainContent, bargainMoney, currentPrice, 0, 0, "", 0, 0, "", 0, "", "", ""
                    , 0, "", "", "", "", "", "", 0, 0, "")
            }
        }
    }

    override fun getRecordListFail() {
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    /**
     * Stores the reply and recomputes the bottom bar: the input shows only when tabooState and
     * isBlack are both true, otherwise linJinYan shows. A null bean or null data keeps the
     * previous state.
     */
    override fun isBlackSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean != null && bean.data != null) {
            isBlack = bean.data!!
            if (tabooState && isBlack) {
                cl_writeBottom.visibility = View.VISIBLE
                linJinYan.visibility = View.GONE
            } else {
                cl_writeBottom.visibility = View.GONE
                linJinYan.visibility = View.VISIBLE
            }
        }
    }

    override fun isBlackFail() {
    }

    /**
     * Uses the same visibility rule as isBlackSuccess, with the reply's tabooState.
     */
    override fun getIsTabooStateSuccess(bean: BaseObjectBean<GetIsTabooStateBean>?) {
        if (bean != null && bean.data != null) {
            tabooState = bean.data.tabooState
            if (tabooState && isBlack) {
                cl_writeBottom.visibility = View.VISIBLE
                linJinYan.visibility = View.GONE
            } else {
                cl_writeBottom.visibility = View.GONE
                linJinYan.visibility = View.VISIBLE
            }
            // A false closeState ends the session. It removes the push alias for the user id under
            // type "personal", logs out of RongIM and clears the stored user data. It then starts
            // LoginActivity with NEW_TASK and CLEAR_TASK, which removes the activities of the
            // existing task.
            if (!bean.data.closeState) {
                //  解绑所有别名
                val mPushAgent = PushAgent.getInstance(App.getAPPLICATIONCONTEXT())
                mPushAgent?.deleteAlias(UserUtils.getUserId().toString(),
                    "personal",
                    UPushAliasCallback { _, _ -> })
                //退出融云聊天账号登录
                RongIMClient.getInstance().logout()
                UserUtils.setUserInfo(null)
                UserUtils.setToken("")
                UserUtils.setUserId(0)
                UserUtils.exitLogin()
                //关闭所有页面到登录页
                val intent = Intent(App.getAPPLICATIONCONTEXT(), LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    override fun getIsTabooStateFail() {
    }

    /**
     * Holds the topic pending a join. A share tap sets it, and each join outcome below clears it.
     */
    private var chatroomId = ""
    private var chatroomName = ""
    private var chatroomUrl = ""
    /**
     * When data is true, the code joins via joinExistChatRoom with -1 as the message-count
     * argument and opens LivingChatRoomMsgActivity on success. An error named
     * RC_CHATROOM_NOT_EXIST gets the closed-topic toast; any other error gets the generic failure
     * toast.
     */
    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean != null && bean.data != null) {
            if (bean.data!!) {
                RongChatRoomClient.getInstance()
                    .joinExistChatRoom(chatroomId, -1, object : IRongCoreCallback.OperationCallback() {
                        override fun onSuccess() {
                            // The intent extras read the chatroom fields, so the clearing below
                            // must stay after startActivity.
                            startActivity(
                                Intent(mActivity, LivingChatRoomMsgActivity::class.java).putExtra("chatroomId", chatroomId).putExtra("chatroomName", chatroomName).putExtra("chatroomUrl", chatroomUrl)
                            )
                            chatroomId = ""
                            chatroomName = ""
                            chatroomUrl = ""
                        }

                        override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                            if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                                toast("该话题聊天已关闭")
                            } else {
                                toast("加入失败")
                            }
                            chatroomId = ""
                            chatroomName = ""
                            chatroomUrl = ""
                        }
                    })
            } else {
                toast("该话题聊天已关闭")
            }
        } else {
            toast("加入失败")
            chatroomId = ""
            chatroomName = ""
            chatroomUrl = ""
        }
    }

    override fun getTopicStateFail() {
        toast("加入失败")
        chatroomId = ""
        chatroomName = ""
        chatroomUrl = ""
    }

    /**
     * Group id pending from a share tap. getGroupByUserSuccess reads it and then blanks it.
     */
    private var societyId: String? = null
    override fun getGroupByUserSuccess(bean: BaseObjectBean<GetGroupByUserBean>?) {
        if (bean != null && bean.data != null) {
            // userGrade 1 opens SocietyDetailsActivity2 with type 1, grades 2 and 3 open it
            // without type, and any other grade opens SocietyDetailsActivity.
            if (bean.data.userGrade == 1) {
                startActivity(
                    Intent(mActivity, SocietyDetailsActivity2::class.java).putExtra("groupChatId", societyId).putExtra("type", 1)
                )
            } else if (bean.data.userGrade == 2 || bean.data.userGrade == 3) {
                startActivity(
                    Intent(mActivity, SocietyDetailsActivity2::class.java).putExtra("groupChatId", societyId)
                )
            } else {
                startActivity(
                    Intent(mActivity, SocietyDetailsActivity::class.java).putExtra("groupChatId", societyId)
                )
            }
            societyId = ""
        } else {
            toast("数据出现未知错误，请退出重试")
            societyId = ""
        }
    }

    override fun getGroupByUserFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Chooses how bargainingSuccess acts. A yiJia tap sets it true, which opens BargainDialog for
     * a new price. A liJiGouMai tap sets it false, which sends currentPriceYiJia at once and then
     * resets the flag to true.
     */
    private var tongYi = true
    /**
     * Both paths require blackState true, and the dialog path also needs collectionState true. The
     * dialog's string s fills the price slot that currentPriceYiJia fills in the direct path. The
     * third argument is 0 on the dialog path and 1 on the direct one.
     */
    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean>?) {
        if (bean != null && bean.data != null) {
            if (tongYi) {
                if (bean.data.blackState) {
                    if (bean.data.collectionState) {
                        val dialogFragment = BargainDialog()
                        dialogFragment.setDialogItemListener { s ->
                            mPresenter.sendMessage("", 1, 0, hairCollectionUserIdYiJia, collectionIdYiJia, bargainUrlYiJia, bargainTitleYiJia, bargainContentYiJia, bargainMoneyYiJia, s, 0, 0, "", 0, 0, "", 0, "", "", ""
                                ,
                                0, "", "", "", "", "", "", 0, 0, "")
                        }.show(supportFragmentManager, this::class.java.name)
                    } else {
                        toast("等待对方同意或回价")
                    }
                } else {
                    toast("不能会价黑名单的好友")
                }
            } else {
                if (bean.data.blackState) {
                    tongYi = true
                    mPresenter.sendMessage("", 1, 1, hairCollectionUserIdYiJia, collectionIdYiJia, bargainUrlYiJia, bargainTitleYiJia, bargainContentYiJia, bargainMoneyYiJia, currentPriceYiJia, 0, 0, "", 0, 0, "", 0, "", "", ""
                        , 0, "", "", "", "", "", "", 0, 0, "")
                } else {
                    toast("不能同意黑名单的好友")
                }
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun bargainingFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Only a non-null reply changes verifiedBoolean, so a failed request keeps the last known
     * value.
     */
    override fun getUserCertificationSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean != null && bean.data != null) {
            verifiedBoolean = bean.data!!
        }
    }

    override fun getUserCertificationFail() {
    }

    override fun pushReadStateSuccess(bean: BaseObjectBean<*>?) {
    }

    override fun pushReadStateFail() {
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

    /**
     * Uses a white status bar with dark icons; fitsSystemWindows keeps the layout below the bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    /**
     * Records each touch before the child views see it, as the anchor for popups: x shifted left
     * by 70dp and y down by 25dp. Example: if dp2px gives 210 for 70 and 75 for 25, a touch at
     * (500, 300) stores (290, 375). A touch at x 50 stores x 0, and a touch at x 100 stores -110.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.x.toInt() > 70) {
            xZuoBiao = ev.x.toInt() - CommonUtils.dp2px(mContext, 70)
        } else {
            xZuoBiao = 0
        }
        yZuoBiao = ev.y.toInt() + CommonUtils.dp2px(mContext, 25)
        return super.dispatchTouchEvent(ev)
    }

    private var xZuoBiao = 0
    private var yZuoBiao = 0
    /**
     * Appends one live message. Type 11 is not shown, and a type-5 message from the current user
     * is skipped; that is the same type and sender as the local preview SendVideo2 inserts. A
     * message whose msgTimeStamp equals the last row's is treated as a duplicate, and only the
     * last row is compared.
     */
    override fun addOneChat(bean: PrivateChatMsgBean?) {
        if (bean != null) {
            if (bean.type != 11) {
                if (bean.type == 5 && bean.userId == UserUtils.getUserId()) {
                } else {
                    try {
                        // On an empty list the lookup at index -1 throws, and the catch appends
                        // the message instead.
                        if (bean.msgTimeStamp != mAdapter.data[mAdapter.data.size - 1].msgTimeStamp) {
                            mAdapter.addData(bean)
                        }
                    } catch (e: Exception) {
                        mAdapter.addData(bean)
                    }
                    // Scrolls to the new bottom row. When the sender is the current user, the text
                    // input is cleared.
                    recyclerView.smoothScrollToPosition(mAdapter.data.size - 1)
                    if (bean.userId == UserUtils.getUserId()) {
                        tv_sendmsg.setText("")
                    }
                }
            }
        }
    }

    /**
     * Pushes the read state for every incoming event before filtering by sender. Only messages
     * whose userId is receiveUserId are appended, and type 11 is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onShow(chatEvent: PrivateChatEvent?) {
        if (chatEvent != null && mActivity != null) {
            val map = HashMap<String, Any>()
            map["groupType"] = "1"
            map["msgTimeStamp"] = System.currentTimeMillis().toString()
            map["fromUserId"] = receiveUserId.toString()
            mPresenter.pushReadState(JsonUtils.toJson(map))
            mActivity.runOnUiThread { //运行在UI主线程
                if (chatEvent.bean.type != 11) {
                    if (chatEvent.bean.userId == receiveUserId) {
                        addOneChat(chatEvent.bean)
                    }
                }
            }
        }
    }

    /**
     * Dispatches on ShowEvent.position; each branch expects its own format in message and state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onShow(showEvent: ShowEvent?) {
        if (showEvent != null && showEvent.position == 18) {
            // Parses the message as PostCollectionFaBuBean JSON and sends a bargain-type message
            // (second argument 1) for it. The first listFile entry supplies the image URL, so the
            // list must not be empty.
            val bean =
                JsonUtils.fromJson(showEvent.message, PostCollectionFaBuBean::class.java) as PostCollectionFaBuBean
            mPresenter.sendMessage("", 1, 0, bean.hairCollectionUserId, bean.id, bean.listFile[0].fileUrl, bean.collectionName, bean.collectionDescribe, bean.collectionPrice, "", 0, bean.patternType, "", 0, 0, "", 0, "", "", ""
                ,
                0, "", "", "", "", "", "", 0, 0, "")
        } else if (showEvent != null && showEvent.position == 6) {
            // The message has the form "url~~~time". For example, "a~~~15" gives url "a" and time
            // 15. A message without the separator throws at index 1.
            val url = showEvent.message.split("~~~")[0]
            val time = Integer.parseInt(showEvent.message.split("~~~")[1])
            mPresenter.sendMessage("", 6, 0, 0, 0, "", "", "", "", "", 0, 0, url, 0, time, "", 0, "", "", ""
                ,
                0, "", "", "", "", "", "", 0, 0, "")
        } else if (showEvent != null && showEvent.position == 7) {
            // Maps the reply onto the tapped row: "3" sets redEnvelopeType 2, "2" sets 3, "1" sets
            // 1 and anything else sets 0. positionHongBao is then reset, so a later event needs a
            // new tap.
            if (positionHongBao != -1 && showEvent.message.equals("3")) {
                mAdapter.data[positionHongBao].redEnvelopeType = 2
                mAdapter.notifyItemChanged(positionHongBao)
            } else if (positionHongBao != -1 && showEvent.message.equals("2")) {
                mAdapter.data[positionHongBao].redEnvelopeType = 3
                mAdapter.notifyItemChanged(positionHongBao)
            } else if (positionHongBao != -1 && showEvent.message.equals("1")) {
                mAdapter.data[positionHongBao].redEnvelopeType = 1
                mAdapter.notifyItemChanged(positionHongBao)
            } else if (positionHongBao != -1) {
                mAdapter.data[positionHongBao].redEnvelopeType = 0
                mAdapter.notifyItemChanged(positionHongBao)
            }
            positionHongBao = -1
        } else if (showEvent != null && showEvent.position == 22) {
            // The message has the form "collectionId,flag". For example, "57,1" sends a type-11
            // message for collection 57. For any flag, rows with collectionId 57 are marked isSold
            // 1. The scan runs on a new thread and posts each row refresh to the UI thread; the
            // try covers only starting the thread.
            try {
                Thread {
                    val list: List<String> = showEvent.message.split(",")
                    if (list.size > 1 && list[1]
                            .equals("1")
                    ) {
                        mPresenter.sendMessage(
                            "", 11, 0, 0, Integer.parseInt(list[0]), "", "", "", "", "", 0, 0, "", 0, 0, "", 0, "", "", ""
                            ,
                            0, "", "", "", "", "", "", 0, 0, ""
                        )
                    }
                    for (i in 0 until mAdapter.data.size) {
                        if (mAdapter.data[i].collectionId.toString() == list[0]) {
                            mAdapter.data[i].isSold = 1
                            val finalI = i
                            this.runOnUiThread { mAdapter.notifyItemChanged(finalI) }
                        }
                    }
                }.start()
            } catch (e: Exception) {
                Log.e(">>>>>>>>>>>", e.toString())
            }
        } else if (showEvent != null && showEvent.position == 24) {
            // Stores the call time text for the type-12 message sent on position 25.
            ContentUtil.voipTime = showEvent.message
        } else if (showEvent != null && showEvent.position == 25) {
            // Sends one call record per call started here. singleCall sets voipType, and clearing
            // it here stops a repeated event from sending again. The last three arguments are
            // ContentUtil.voip, the event's state and voipTime.
            if (ContentUtil.voipType && ContentUtil.voipUserId == receiveUserId) {
                ContentUtil.voipType = false
                mPresenter.sendMessage(
                    "", 12, 0, 0, 0, "", "", "", "", "", 0, 0, "", 0, 0, "", 0, "", "", "", 0, "", "", "", "", "", "", ContentUtil.voip, showEvent.state, ContentUtil.voipTime
                )
            }
        } else if (showEvent != null && showEvent.position == 27) {
            // state is a row index; the share popup forwards that row's media.
            val demo = DemoPopup2(
                mActivity, 0
            )
            demo.setDialogItemListener { s ->
                if (s == "2") {
                    startActivity(
                        Intent(mActivity, ShareFriendActivity::class.java).putExtra("type", mAdapter.data[showEvent.state].type).putExtra("imgUrl", mAdapter.data[showEvent.state].imgUrl).putExtra("imgUrlList", mAdapter.data[showEvent.state].imgUrlList).putExtra("videoUrl", mAdapter.data[showEvent.state].videoUrl)
                    )
                }
            }.showPopupWindow(xZuoBiao, yZuoBiao)
        } else if (showEvent != null && showEvent.position == 39) {
            // Finds rows with redEnvelopeId equal to state on a background thread. "3" sets type 3
            // on any match. The "2", "1" and fallback branches run only while positionHongBao is
            // not -1, meaning after an envelope tap and before a position-7 event resets it.
            Thread {
                for (i in 0 until mAdapter.data.size) {
                    if (mAdapter.data[i].redEnvelopeId == showEvent.state) {
                        if (showEvent.message.equals("3")) {
                            mAdapter.data[i].redEnvelopeType = 3
                            this.runOnUiThread { mAdapter.notifyItemChanged(i) }
                        } else if (positionHongBao != -1 && showEvent.message.equals("2")) {
                            mAdapter.data[i].redEnvelopeType = 2
                            this.runOnUiThread { mAdapter.notifyItemChanged(i) }
                        } else if (positionHongBao != -1 && showEvent.message.equals("1")) {
                            mAdapter.data[i].redEnvelopeType = 1
                            this.runOnUiThread { mAdapter.notifyItemChanged(i) }
                        } else if (positionHongBao != -1) {
                            mAdapter.data[i].redEnvelopeType = 0
                            this.runOnUiThread { mAdapter.notifyItemChanged(i) }
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Unregisters from EventBus, releases the audio player and decrements isDanLiao, which is
     * never taken below 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AudioPlayManager.release()
        if (ContentUtil.isDanLiao > 0) {
            ContentUtil.isDanLiao--
        }
    }

    private fun SendImage() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    val fileList = java.util.ArrayList<String>()
                    for (i in result.indices) {
                        var pictureUrl: String? = result[i].path
                        if (pictureUrl!!.startsWith("content://")) {
                            pictureUrl = result[i].realPath
                        }
                        fileList.add(pictureUrl!!)
                    }
                    if (fileList.size == 0) {
                        return
                    }
                    val uploadImageVideoAdapter = UploadImageVideoAdapter()
                    for (j in fileList.indices) {
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = fileList[j]
                        uploadImageVideo.isVideo = 0
                        uploadImageVideoAdapter.addData(uploadImageVideo)
                    }
                    OkHttpUtils.getInstance()
                        .postMultiPicture(
                            AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                            "6",
                            uploadImageVideoAdapter.data,
                            PrivateLetterDetailActivitySendImageOnResultClosure1x1(this@PrivateLetterDetailActivity)
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * Single-video variant without a preview or compression. The adapter is wrapped in an
     * AtomicReference and handed to the callback along with this activity.
     */
    private fun SendVideo() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result != null) {
                        if (result.size == 0) {
                            return
                        }
                    }
                    val uploadImageVideoAdapter = AtomicReference<UploadImageVideoAdapter?>(UploadImageVideoAdapter())
                    for (j in result!!.indices) {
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
                            PrivateLetterDetailActivitySendVideoOnResultClosure1x1(
                                this@PrivateLetterDetailActivity, uploadImageVideoAdapter
                            )
                        )
                }

                override fun onCancel() {}
            })
    }

    /**
     * Picks one video and inserts a local preview row at once. It then uploads either the file
     * itself or, above 30 MB, a recompressed copy at half size. Each upload callback receives the
     * adapter reference and the preview row's index.
     */
    private fun SendVideo2() {
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    if (result != null) {
                        if (result.size == 0) {
                            return
                        }
                    }
                    val uploadImageVideoAdapter = AtomicReference<UploadImageVideoAdapter?>(UploadImageVideoAdapter())
                    val uploadImageVideo = UploadImageVideo()
                    var path = result!![0]!!.path
                    if (path.startsWith("content://")) {
                        path = result[0]!!.realPath
                    }
                    val it = path
                    // 1 = portrait, 0 = landscape; stays 1 when the metadata cannot be read
                    var orientationW = 1
                    // The frame size decides when a frame is available: 1080x1920 gives 1 and
                    // 1920x1080 gives 0. With no frame, a rotation of 90 or 270 gives 1 and other
                    // angles give 0. A null rotation makes parseInt throw, which leaves 1.
                    try {
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(it)
                        val rotation =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        var w: Int
                        var h: Int
                        if (retriever.frameAtTime != null) {
                            w = retriever.frameAtTime!!.width
                            h = retriever.frameAtTime!!.height
                            Log.e(">>>>>>>>>>>", w.toString() + "，，，" + h + "，，，，" + rotation)
                        } else {
                            w = 0
                            h = 0
                        }
                        if (w > 0 && h > 0) {
                            orientationW = if (w <= h) 1 else 0
                        } else {
                            orientationW =
                                if (Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) 1 else 0
                        }
                    } catch (e: Exception) {
                        orientationW = 1
                    }
                    // Builds the preview from the current user's profile. Among its positional
                    // arguments are the value 5, the local path and orientationW.
                    val bean =
                        PrivateChatMsgBean(
                            UserUtils.getUserInfo().userId,
                            UserUtils.getUserInfo().nickname,
                            UserUtils.getUserInfo().avatarUrl,
                            5,
                            UserUtils.getUserInfo().grade,
                            "",
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "",
                            0,
                            0,
                            "",
                            0,
                            "",
                            "",
                            it,
                            orientationW,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            ""
                        )
                    // Only this locally built row sets isVideoZhanShi in this file. Its timestamp
                    // is the current time.
                    bean.isVideoZhanShi = true
                    bean.msgTimeStamp = System.currentTimeMillis().toString()
                    mAdapter.addData(bean)
                    // Index of the preview row just appended; it is passed to both upload
                    // callbacks.
                    val itemCount = mAdapter.data.size - 1
                    recyclerView.smoothScrollToPosition(itemCount)
                    Log.e(
                        ">>>>>>>>>>>",
                        "压缩源文件" + FileUtils.fileSize(FileUtils.getFileSize(File(it)))
                    )
                    // Named with the current time under the Rong video save path, so each
                    // compression writes a new file.
                    val compressVideoPath =
                        KitStorageUtils.getVideoSavePath(mContext) + "/yaSuoCache_" + System.currentTimeMillis() + ".mp4"
                    val time = System.currentTimeMillis()
                    // The threshold is 30 * 1024 * 1024 = 31,457,280 bytes. Only larger files are
                    // compressed; smaller ones are uploaded directly.
                    if (FileUtils.getFileSize(File(it)) > 30 * 1024 * 1024) {
                        // Compression and the upload that follows both run on this thread, so the
                        // upload starts only after processing ends.
                        Thread {
                            var isCompress: Boolean
                            try {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(mContext, Uri.fromFile(File(it)))
                                val width = Integer.parseInt(
                                    retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                                    )
                                )
                                val height = Integer.parseInt(
                                    retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                                    )
                                )
                                val bitRate = Integer.parseInt(
                                    retriever.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_BITRATE
                                    )
                                )
                                // Example: 1920x1080 at bitrate 8,000,000 becomes 960x540 at
                                // 1,000,000. Any exception, including a missing metadata value,
                                // falls back to uploading the original file.
                                VideoProcessor.processor(mContext).input(it).output(compressVideoPath).outWidth(width / 2).outHeight(height / 2).bitrate(bitRate / 8).process()
                                isCompress = true
                            } catch (e: Exception) {
                                isCompress = false
                            }
                            uploadImageVideo.isVideo = 1
                            uploadImageVideo.videoDuration = result[0]!!.duration
                            if (isCompress) {
                                Log.e(">>>>>>>>>>>", "压缩耗时：" + (System.currentTimeMillis() - time) / 1000 + "秒")
                                Log.e(
                                    ">>>>>>>>>>>",
                                    "视频压缩后大小" + FileUtils.fileSize(FileUtils.getFileSize(File(compressVideoPath)))
                                )
                                uploadImageVideo.pictureUrl = compressVideoPath
                                uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                            } else {
                                uploadImageVideo.pictureUrl = it
                                uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                            }
                            OkHttpUtils.getInstance()
                                .postMultiPicture(
                                    AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                    "6",
                                    uploadImageVideoAdapter.get()!!.data,
                                    PrivateLetterDetailActivitySendVideo2OnResultClosure1x1x1(
                                        this@PrivateLetterDetailActivity,
                                        uploadImageVideoAdapter,
                                        itemCount
                                    )
                                )
                        }.start()
                    } else {
                        // The small-file path fills the same fields and starts the upload from the
                        // picker callback's thread, with a different callback class.
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = it
                        uploadImageVideo.videoDuration = result[0]!!.duration
                        uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                        OkHttpUtils.getInstance()
                            .postMultiPicture(
                                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                "6",
                                uploadImageVideoAdapter.get()!!.data,
                                PrivateLetterDetailActivitySendVideo2OnResultClosure1x2(
                                    this@PrivateLetterDetailActivity,
                                    uploadImageVideoAdapter,
                                    itemCount
                                )
                            )
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Type 0 means audio and any other value means video; the permission set is chosen by API
     * level. With all permissions granted, it records the call kind in ContentUtil.voip and sets
     * voipType so the position-25 event can send a call record, then starts the call. Otherwise it
     * only requests the permissions. Below API M neither branch runs.
     */
    private fun singleCall(type: Int, idNum: String) {
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkPermissions(mActivity, *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BASIC_PERMISSIONS2 else BASIC_PERMISSIONS))) {
                    ContentUtil.voip = 0
                    ContentUtil.voipType = true
                    RongCallKit.startSingleCall(
                        mActivity, idNum, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
                    )
                } else {
                    PermissionUtils.requestPermissions(
                        mActivity, PERMISSION_REQUEST_CODE, *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BASIC_PERMISSIONS2 else BASIC_PERMISSIONS)
                    )
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkPermissions(mActivity, *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BASIC_PERMISSIONS_VIDEO2 else BASIC_PERMISSIONS_VIDEO))) {
                    ContentUtil.voip = 1
                    ContentUtil.voipType = true
                    RongCallKit.startSingleCall(
                        mActivity, idNum, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
                    )
                } else {
                    PermissionUtils.requestPermissions(
                        mActivity, PERMISSION_REQUEST_CODE, *(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BASIC_PERMISSIONS_VIDEO2 else BASIC_PERMISSIONS_VIDEO)
                    )
                }
            }
        }
    }

    /**
     * Checks BASIC_PERMISSIONS only. When they are granted, it swaps the text input for the record
     * button; otherwise it requests them under the shared request code.
     */
    private fun initPermission() { //判断当前系统是不是Android6.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(this, *BASIC_PERMISSIONS)) {
                PermissionUtils.requestPermissions(
                    this,
                    PERMISSION_REQUEST_CODE,
                    *BASIC_PERMISSIONS
                )
            } else {
                mBtnAudioRecord.visibility = View.VISIBLE
                tv_sendmsg.visibility = View.GONE
            }
        }
    }

    /**
     * onGrant does nothing, so the action that asked for the permission is not resumed. Both
     * denial paths show the same dialog, whose positive button opens this app's settings page. The
     * title mentions Bluetooth when BLUETOOTH_CONNECT is among the denied permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.dealPermissionResult(
                mActivity,
                permissions,
                grantResults,
                object : PermissionUtils.RequestPermissionCallBack {
                    override fun onGrant(vararg permissions: String) { //权限通过

                    }

                    override fun onDenied(vararg permissions: String) { //用户没有允许该权限
                        var btA = false
                        for (s in permissions) {
                            if (Manifest.permission.BLUETOOTH_CONNECT == s) {
                                btA = true
                                break
                            }
                        }
                        if (btA) {
                            dialog = AlertDialog.Builder(mActivity).setTitle("申请权限(蓝牙连接附近设备)")
                        } else {
                            dialog = AlertDialog.Builder(mActivity).setTitle("权限申请")
                        }
                        dialog.setPositiveButton("授权") { dialog, _ ->
                            val intent = Intent() //跳到权限设置界面
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", mContext.packageName, null)
                            mContext.startActivity(intent)
                        }.setNegativeButton("拒绝") { dialog, _ -> toast("未能获取权限") }.show()
                    }

                    override fun onDeniedAndNeverAsk(vararg permissions: String) { //用户拒绝权限并且不再提示
                        var btA = false
                        for (s in permissions) {
                            if (Manifest.permission.BLUETOOTH_CONNECT == s) {
                                btA = true
                                break
                            }
                        }
                        if (btA) {
                            dialog = AlertDialog.Builder(mActivity).setTitle("申请权限(蓝牙连接附近设备)")
                        } else {
                            dialog = AlertDialog.Builder(mActivity).setTitle("权限申请")
                        }
                        dialog.setPositiveButton("授权") { dialog, _ ->
                            val intent = Intent() //跳到权限设置界面
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", mContext.packageName, null)
                            mContext.startActivity(intent)
                        }.setNegativeButton("拒绝") { dialog, _ -> toast("未能获取权限") }.show()
                    }
                })
        }
    }

    /**
     * Toggles voice playback. If a clip is playing, it is stopped and its row redrawn; tapping the
     * same row ends there. Example: with row 3 playing, tapping row 3 only stops it, while tapping
     * row 5 stops row 3 and starts row 5.
     */
    private fun playAudio(videoPath: String, position: Int) {
        if (isAudioPlay) {
            AudioPlayManager.pause()
            AudioPlayManager.release()
            mAdapter.type = false
            mAdapter.notifyItemChanged(mAdapter.pos)
            isAudioPlay = false
            if (mAdapter.pos == position) {
                return
            }
        }
        if (TextUtils.isEmpty(videoPath)) { // 无音频文件
            toast("音频附件失效，播放失败！")
            return
        }
        AudioPlayManager.playAudio(
            this@PrivateLetterDetailActivity,
            videoPath,
            object : AudioPlayManager.OnPlayAudioListener {
                // Redraws the previous pos first (skipped while pos is -1), then moves pos to this
                // row and redraws it with type true.
                override fun onPlay() {
                    isAudioPlay = true
                    if (mAdapter.pos != -1) {
                        mAdapter.notifyItemChanged(mAdapter.pos)
                    }
                    mAdapter.type = true
                    mAdapter.pos = position
                    mAdapter.notifyItemChanged(mAdapter.pos)
                }

                // Completion and errors both clear the playing state and redraw the current row.
                // Errors also show the message.
                override fun onComplete() {
                    isAudioPlay = false
                    mAdapter.type = false
                    mAdapter.notifyItemChanged(mAdapter.pos)
                }

                override fun onError(message: String) {
                    isAudioPlay = false
                    mAdapter.type = false
                    mAdapter.notifyItemChanged(mAdapter.pos)
                    toast(message)
                }
            })
    }

    /**
     * Pauses playback and reports the conversation with receiveUserId as read up to the current
     * time.
     */
    override fun onPause() {
        super.onPause()
        AudioPlayManager.pause()
        val map = HashMap<String, Any>()
        map["groupType"] = "1"
        map["msgTimeStamp"] = System.currentTimeMillis().toString()
        map["fromUserId"] = receiveUserId.toString()
        mPresenter.pushReadState(JsonUtils.toJson(map))
    }

    /**
     * Re-binds the record button to this activity and resumes audio. It re-queries taboo,
     * certification and blacklist state, so changes made on other screens apply on return.
     */
    override fun onResume() {
        super.onResume()
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        AudioPlayManager.resume()
        getIsTabooStatePresenter.getIsTabooState()
        verifiedPresenter.getUserCertification()
        val mapBlack = HashMap<String, Any>()
        mapBlack["userId"] = receiveUserId.toString()
        mapBlack["type"] = "1"
        mPresenter.isBlack(JsonUtils.toJson(mapBlack))
        Log.e(">>>>>>>>>>>", "isDanLiao:" + ContentUtil.isDanLiao)
    }
}

/*
 * Runs a topic chat room screen. It loads the topic title and the message history through the
 * presenter, then keeps the list current with messages that arrive as EventBus posts. Text and
 * gifts are sent through presenter.sendMessage. Recorded audio, picked images and picked videos go
 * through a multipart upload to the common upload endpoint, and each upload's callback object
 * receives this activity. mAdapter is the shared state: history replaces its data, live messages
 * and local video placeholders are appended to it, and its type and pos fields mark the audio item
 * that is playing. Leaving by the toolbar text or the back key opens a confirm dialog, and
 * confirming asks the chat room client to quit.
 */
package com.bf.starling.activity.home

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.video.SimplePlayerActivity
import com.bf.starling.activity.video.SimplePlayerActivity2
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.adapter.mine.LivingChatRoomAdapter
import com.bf.starling.adapter.mine.PrivateLetterBottomAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.livingChatRoom.GetTopicByIdBean
import com.bf.starling.bean.mine.PrivateLetterBottom
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.ShareDialog
import com.bf.starling.mvp.contract.LivingChatRoomMsgContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.LivingChatRoomMsgPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.LivingChatRoomMsgBean
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ChatEvent
import com.bf.starling.widget.FileUtils
import com.bf.starling.widget.GlideEngine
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
import io.rong.imlib.chatroom.base.RongChatRoomClient

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.activity_living_chat_room_msg.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 话题聊天室
 */
class LivingChatRoomMsgActivity : BaseMvpActivity<LivingChatRoomMsgPresenter>(), LivingChatRoomMsgContract.View {

    /**
     * Message list adapter used by nearly every callback below. It is created in initView, so the
     * !! dereferences elsewhere assume initView has already run.
     */
    var mAdapter: LivingChatRoomAdapter? = null
    /**
     * Chat room id from the intent; it stays empty when the extra is missing. It is sent as the
     * topic id and as targetId, and incoming ChatEvent beans are matched against it as a string.
     */
    private var chatroomId = ""
    private var chatroomName = ""
    /**
     * Set to true in AudioPlayManager's onPlay and back to false on completion, error or a manual
     * stop. playAudio checks it to stop the current clip before starting another.
     */
    private var isAudioPlay = false
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var privateLetterBottomAdapter: PrivateLetterBottomAdapter
    /**
     * Request code and permission set checked before the record button is shown. On API 23 and
     * above, a tap without these permissions only requests them.
     */
    private val PERMISSION_REQUEST_CODE = 100001
    private val BASIC_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_living_chat_room_msg
    }

    override fun initView() {
        // Registered before any request is sent so that ChatEvent and ShowEvent posts reach the
        // onShow handlers; it is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        chatroomId = intent.getStringExtra("chatroomId") ?: ""
        chatroomName = intent.getStringExtra("chatroomName") ?: ""
        if (StringUtils.isNotEmpty(chatroomName)) {
            toolbar.setMidTitle(chatroomName)
        }
        if (TextUtils.isEmpty(chatroomId)) {
            toast("数据出现未知错误，请退出重试")
        }
        // The toolbar's right-hand text view becomes the quit entry. onClick wires its click to
        // the confirm dialog.
        val quit = toolbar.findViewById<TextView>(R.id.iv_bar_right_text)!!
        quit.text = "退出"
        quit.setTextColor(resources.getColor(R.color.text_33))
        toolbar.setVisibleRightText(View.VISIBLE)
        mPresenter = LivingChatRoomMsgPresenter(chatroomId, mActivity)
        mPresenter.attachView(this)
        privateLetterBottomAdapter = PrivateLetterBottomAdapter()
        // Position 0 of the bottom grid is the image entry and position 1 is the video entry, in
        // the order of the two addData calls below. Any other position does nothing.
        privateLetterBottomAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> SendImage()
                1 -> SendVideo2()
            }
        }
        recyclerViewBottom.setLayoutManager(GridLayoutManager(mActivity, 4))
        recyclerViewBottom.setAdapter(privateLetterBottomAdapter)
        privateLetterBottomAdapter.addData(PrivateLetterBottom(0, "图片", R.mipmap.rong_img))
        privateLetterBottomAdapter.addData(PrivateLetterBottom(1, "视频", R.mipmap.rong_video))
        mAdapter = LivingChatRoomAdapter()
        mAdapter!!.addChildClickViewIds(
            R.id.imgAvatarLeft,
            R.id.imgAvatarRight,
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
        )
        // Any tap on a message child first hides the bottom panel lin. The two groups of video
        // views open different player activities with the same videoUrl.
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            lin.visibility = View.GONE
            val item = mAdapter!!.data[position]
            when (view.id) {
                R.id.imgAvatarLeft, R.id.imgAvatarRight -> {
                    startActivity(
                        Intent(mActivity, PersonalInformationActivity::class.java).putExtra("id", item.userId).putExtra("type", 2).putExtra("chatroomId", chatroomId)
                    )
                }
                R.id.conYuYin, R.id.conYuYinRight -> {
                    playAudio(item.voiceUrl, position)
                }
                R.id.image, R.id.imageRight -> {
                    // The viewer gets a one-item list and starts at index 0, so only this
                    // message's image is browsable.
                    val imageList = java.util.ArrayList<String>()
                    imageList.add(item.imgUrl)
                    PhotoViewActivity.actionStart(mActivity, imageList, 0)
                }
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
            }
        }
        linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        // Sends two independent requests. The first fetches the topic, whose title may replace the
        // intent's title. The second fetches the history before now, sent with groupType "3",
        // targetId and the current time in milliseconds as msgTimeStamp.
        val mapTopic = HashMap<String, Any>()
        mapTopic["id"] = chatroomId
        mPresenter.getTopicById(JsonUtils.toJson(mapTopic))
        val map = HashMap<String, Any>()
        map["groupType"] = "3"
        map["msgTimeStamp"] = System.currentTimeMillis().toString()
        map["targetId"] = chatroomId
        mPresenter.getRecordList(JsonUtils.toJson(map))
        // The record dialog manager and the record button are bound to this activity and to its
        // music cache directory; onResume repeats both steps.
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        mBtnAudioRecord.setRecordingListener(object : AudioRecordButton.OnRecordingListener {
            override fun recordFinish(audioFilePath: String, recordTime: Long) {
                // Recordings under 1000 ms are rejected: an 800 ms take only shows a toast and
                // uploads nothing.
                if (recordTime < 1000) {
                    toast("时间过短")
                } else {
                    // A new adapter serves only as the list for the upload. It holds one item with
                    // isVideo 2, the local audio file path and the duration in milliseconds. The
                    // callback object also receives recordTime.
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
                            LivingChatRoomMsgActivityInitViewRecordFinishClosure5x1(this@LivingChatRoomMsgActivity, recordTime)
                        )
                }
            }

            override fun recordError(message: String) {
                toast("录音失败")
            }
        })
    }

    override fun onClick() {
        // The quit text opens the dialog built with newInstance(6). Only its item listener calls
        // quitChatRoom, so dismissing the dialog keeps the user in the room.
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                BottomUniversalDialog().newInstance(
                    6
                ).setDialogItemListener {
                    RongChatRoomClient.getInstance()
                        .quitChatRoom(chatroomId, LivingChatRoomMsgActivityOnClickClosure1x1x1(this@LivingChatRoomMsgActivity))
                }.show(supportFragmentManager, javaClass.name)
            }
        })
        share.setOnClickListener {
            // The share URL is read from the intent at click time, and the title is prefixed for
            // the share text.
            ShareDialog().newInstance(0, chatroomName, intent.getStringExtra("chatroomUrl"), chatroomId, "", "话题-" + chatroomName).show(supportFragmentManager, javaClass.name)
        }
        rongJia.setOnClickListener {
            // Switches back to text input and toggles the attachment panel. Tapping twice hides
            // the panel again.
            mBtnAudioRecord.visibility = View.GONE
            tv_sendmsg.visibility = View.VISIBLE
            lin.visibility = if (lin.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tv_sendmsgbtn.setOnClickListener {
            lin.visibility = View.GONE
            // Empty input only shows a toast. Otherwise the text goes out with type argument 0 and
            // every other field zero or empty. The input box is cleared later, in addOneChat, when
            // the sent message comes back for the current user.
            if (TextUtils.isEmpty(tv_sendmsg.text)) {
                toast("请输入内容")
            } else {
                mPresenter.sendMessage(
                    tv_sendmsg.text.toString(), 0, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0
                )
            }
        }
        yuYin.setOnClickListener {
            lin.visibility = View.GONE
            // There are three outcomes. If the record button is showing, the screen returns to
            // text input. If permissions are missing on API 23 or above, they are requested and
            // nothing else changes, so the user taps again after granting. Otherwise the record
            // button replaces the text box.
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

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed, so the activity never closes directly. The same confirm dialog
        // as the quit text decides whether the room is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BottomUniversalDialog().newInstance(
                6
            ).setDialogItemListener {
                RongChatRoomClient.getInstance()
                    .quitChatRoom(chatroomId, LivingChatRoomMsgActivityOnKeyDownClosure1x1(this))
            }.show(supportFragmentManager, javaClass.name)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getTopicByIdSuccess(model: BaseObjectBean<GetTopicByIdBean>?) {
        // The server title replaces the intent title only when it is non-empty.
        if (model != null && model.data != null && StringUtils.isNotEmpty(model.data.topicTitle)) {
            toolbar.setMidTitle(model.data.topicTitle)
        }
    }

    override fun getTopicByIdFail() {
    }

    override fun getRecordListSuccess(model: BaseArrayBean<LivingChatRoomMsgBean>?) {
        if (model != null && model.data != null) {
            // History replaces the whole list, then the list jumps to the last item with no
            // animation.
            mAdapter!!.setNewInstance(model.data)
            linearLayoutManager!!.scrollToPositionWithOffset(mAdapter!!.data.size - 1, 0)
        }
    }

    override fun getRecordListFail() {
    }

    override fun addOneChat(message: LivingChatRoomMsgBean?) {
        // Messages of type 11 are always dropped, and type 5 is dropped only when the sender is
        // the current user. Another message is appended unless it has the same msgTimeStamp as the
        // last item, which filters an immediate repeat. With an empty list, data[-1] throws and
        // the catch appends the message instead.
        val bean = message ?: return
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
        // The list scrolls to the end even when a duplicate was skipped. Only an echo of the
        // current user's own message clears the input box.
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

    override fun showTip(message: String?) {
        toast(message)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(chatEvent: ChatEvent?) {
        // The event's bean id is compared as text, so an id of 25 matches chatroomId "25". Events
        // for other rooms are ignored.
        if (chatEvent != null && chatEvent.bean != null && chatEvent.bean.id.toString() == chatroomId) {
            addOneChat(chatEvent.bean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
        // Only position 12 is handled. Its message text is forwarded with type argument 8 and
        // every other field zero or empty.
        if (showEvent != null && showEvent.position == 12) {
            // 送礼物（个人主页的礼物弹窗）
            mPresenter.sendMessage(
                showEvent.message, 8, 0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", "", 0, "", "", "", 0, 0, 0
            )
        }
    }

    /**
     * Rebinds the recorder to this activity and resumes any paused clip. This mirrors onPause,
     * which pauses playback.
     */
    override fun onResume() {
        super.onResume()
        RecordDialogManager.mActivity = mActivity
        mBtnAudioRecord.init(FileUtils.getCacheDirectory(mActivity, Environment.DIRECTORY_MUSIC), mActivity)
        AudioPlayManager.resume()
    }

    override fun onPause() {
        super.onPause()
        AudioPlayManager.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // EventBus is unregistered and the audio player released, so no more messages or playback
        // callbacks reach this activity.
        AudioPlayManager.release()
    }

    /**
     * If a clip is playing, it is stopped and its row redrawn as idle. Tapping the same row (pos
     * equals position) ends there, which works as a stop toggle. Tapping another row falls through
     * and starts the new clip. For example, while row 3 plays, tapping row 5 stops 3 and plays 5.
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
        AudioPlayManager.playAudio(this@LivingChatRoomMsgActivity, videoPath, object : AudioPlayManager.OnPlayAudioListener {
            override fun onPlay() {
                isAudioPlay = true
                // The previous row is redrawn before pos moves, so only one row shows the playing
                // state; -1 means no row has played yet.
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
        // Up to 9 images from the gallery or camera. Each becomes an isVideo 0 upload item, and
        // all are sent in one request with the type argument "6".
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
                            LivingChatRoomMsgActivitySendImageOnResultClosure1x1(this@LivingChatRoomMsgActivity)
                        )
                }

                override fun onCancel() {}
            })
    }

    private fun SendVideo() {
        // Picks one video and uploads it unchanged as an isVideo 1 item with its duration. The
        // adapter is passed to the callback inside an AtomicReference.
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
                            LivingChatRoomMsgActivitySendVideoOnResultClosure1x1(this@LivingChatRoomMsgActivity, uploadImageVideoAdapter)
                        )
                }

                override fun onCancel() {}
            })
    }

    private fun SendVideo2() {
        // Picks one video and adds a local placeholder message to the list before any upload. It
        // then uploads the file, compressed first when it is large, and passes the placeholder's
        // index to the callback.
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
                        // The frame size decides first when both sides are positive: 1080x1920
                        // gives 1 and 1920x1080 gives 0, and a square frame counts as portrait.
                        // Otherwise a rotation of 90 or 270 gives 1. A missing rotation makes
                        // parseInt throw, and the catch keeps 1.
                        val w = if (retriever.frameAtTime != null) retriever.frameAtTime!!.width else 0
                        val h = if (retriever.frameAtTime != null) retriever.frameAtTime!!.height else 0
                        orientationW = if (w > 0 && h > 0) {
                            if (w <= h) 1 else 0
                        } else {
                            if (Integer.parseInt(rotation) == 90 || Integer.parseInt(rotation) == 270) 1 else 0
                        }
                    } catch (e: Exception) {
                        orientationW = 1
                    }
                    val userInfo = UserUtils.getUserInfo()
                    val bean = LivingChatRoomMsgBean(
                        chatroomId.toIntOrNull() ?: 0, userInfo.userId, userInfo.nickname, userInfo.avatarUrl, 5, userInfo.grade, "",
                        0, "", "", "", "", 0, 0, "", 0, "", 0, "", 0, "", "", it, orientationW, "", "", "", 0, 0, 0
                    )
                    // The placeholder is flagged isVideoZhanShi and stamped with the current time.
                    // itemCount, its index right after appending, is handed to the upload
                    // callback.
                    bean.isVideoZhanShi = true
                    bean.msgTimeStamp = System.currentTimeMillis().toString()
                    mAdapter!!.addData(bean)
                    val itemCount = mAdapter!!.data.size - 1
                    recyclerView.smoothScrollToPosition(itemCount)
                    // The compressed output file is named with the current millisecond under the
                    // kit's video save directory.
                    val compressVideoPath =
                        KitStorageUtils.getVideoSavePath(mContext) + "/yaSuoCache_" + System.currentTimeMillis() + ".mp4"
                    // Files over 30 * 1024 * 1024 = 31,457,280 bytes are compressed on a new
                    // background thread, so the main thread does not block. Smaller files upload
                    // as picked.
                    if (FileUtils.getFileSize(File(it)) > 30 * 1024 * 1024) {
                        Thread {
                            var isCompress: Boolean
                            try {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(mContext, Uri.fromFile(File(it)))
                                val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                val bitRate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
                                // Width, height and bitrate are read from metadata and reduced:
                                // 1920x1080 at 8,000,000 bps becomes 960x540 at 1,000,000 bps.
                                // Missing metadata makes parseInt throw, and the catch falls back
                                // to uploading the original file.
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
                            // This upload is started from the worker thread, and its callback
                            // object receives the activity, the adapter reference and the
                            // placeholder index.
                            OkHttpUtils.getInstance()
                                .postMultiPicture(
                                    AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                    "6",
                                    uploadImageVideoAdapter.get()!!.data,
                                    LivingChatRoomMsgActivitySendVideo2OnResultClosure1x1x1(this@LivingChatRoomMsgActivity, uploadImageVideoAdapter, itemCount)
                                )
                        }.start()
                    } else {
                        // For files of 30 MiB or less, the same item is filled with the original
                        // path and uploaded directly from the picker callback.
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = it
                        uploadImageVideo.videoDuration = result[0]!!.duration
                        uploadImageVideoAdapter.get()!!.addData(uploadImageVideo)
                        OkHttpUtils.getInstance()
                            .postMultiPicture(
                                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                                "6",
                                uploadImageVideoAdapter.get()!!.data,
                                LivingChatRoomMsgActivitySendVideo2OnResultClosure1x2(this@LivingChatRoomMsgActivity, uploadImageVideoAdapter, itemCount)
                            )
                    }
                }

                override fun onCancel() {}
            })
    }
}

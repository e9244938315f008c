/*
 * A dialog fragment for rejecting a review: the user types a reason, records an MP3 voice note, or
 * does both, then submits. The recording state is held in startRecording, mCount and
 * mRecordingPath. Start and stop go through initPermission to startRecording or stopRecording,
 * while the mCounter runnable ticks the elapsed seconds. The RecordManager result listener keeps
 * the file path only for long enough recordings. On submit, a saved recording is uploaded through
 * OkHttpUtils. Otherwise the typed text goes to the presenter as JSON, and auctionExamineSuccess
 * dismisses the dialog and notifies the DialogItemListener.
 */
package com.bf.starling.dialog

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.ReviewRejectionContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.ReviewRejectionPresenter
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.LogUtil
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.FileUtils
import com.bf.starling.widget.MediaManager
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

/**
 * Description:驳回弹窗 (详情不通过)
 */
class ReviewRejectionDialog : BaseDialogFragment<ReviewRejectionPresenter>(), ReviewRejectionContract.View {

    override fun getLayoutId(): Int = R.layout.dialog_review_rejection
    private var dialogItemListener: DialogItemListener? = null

    /**
     * 输入框数字
     */
    private var wordNum: CharSequence? = null
    /**
     * Review id read from the "id" argument in initView; any value of 0 or less blocks submission.
     */
    var idNum: Int = 0

    /***************录音相关*********************/
    private val PERMISSION_REQUEST_CODE = 100001
    /**
     * Recording starts only when both storage-write and audio-record permissions are granted.
     */
    private val BASIC_PERMISSIONS =
        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    private var mRecordManager: RecordManager? = null
    /**
     * True from startRecording until stopRecording or a recorder error; while set, playback and
     * submission are refused.
     */
    private var startRecording = false
    /**
     * Set only by the record result listener; a non-empty value sends the submit button down the
     * upload path instead of the text-only path.
     */
    var mRecordingPath: String? = null
    private var dialog: AlertDialog.Builder? = null
    /**
     * The one animation is shared by recording and playback, which is why each flow stops it and
     * resets it to frame 0.
     */
    private var drawable: AnimationDrawable? = null
    private val mHander = Handler()
    /**
     * Elapsed whole seconds of the current recording, reset in startRecording and sent as
     * videoDuration on upload.
     */
    var mCount: Long = 0
    private val mSbTime = StringBuilder()
    /**
     * Each run shows mCount as mm:ss, increments it and reposts itself after 1000 ms; for example
     * mCount 75 gives minute 1 and second 15, shown as "01:15".
     */
    private val mCounter = object : Runnable {
        override fun run() {
            val minute = mCount / 60
            val second = mCount % 60
            // The builder is cleared and reused on every tick, so the text never piles up.
            mSbTime.delete(0, mSbTime.length)
            mSbTime.append(if (minute > 9) minute.toString() else "0$minute")
            mSbTime.append(":")
            mSbTime.append(if (second > 9) second.toString() else "0$second")
            requireView().findViewById<TextView>(R.id.tvPleaseGiveYourOpinion).text =
                mSbTime.toString()
            mCount++
            mHander.postDelayed(this, 1000)
        }
    }


    /**
     * Stores the id under the "id" key, which initView reads with a default of 0.
     */
    fun newInstance(agrs: Int): ReviewRejectionDialog{
        val args = Bundle().apply {
            putInt("id",agrs)
        }
        return ReviewRejectionDialog().apply {
            arguments = args
        }
    }

    /**
     * Returns the dialog so the setter can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?) : ReviewRejectionDialog{
        this.dialogItemListener = dialogItemListener
        return this
    }


    /**
     * Keeps the host activity's screen on while recording, attaches a new presenter and warns at
     * once on a bad id; the sure button checks the id again.
     */
    override fun initView() {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter = ReviewRejectionPresenter()
        mPresenter.attachView(this)
        idNum = requireArguments().getInt("id", 0)
        if (idNum <= 0) {
            toast("数据出现未知错误，请退出重试")
        }
        initAudioRecord()
        val mAnimation = requireView().findViewById<ImageView>(R.id.ivAnim)
        // The ivAnim background must be an AnimationDrawable, or this cast throws.
        drawable = mAnimation.background as AnimationDrawable
        requireView().findViewById<EditText>(R.id.collectionMiaoShuEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Holds the whole current text rather than a count; afterTextChanged shows its
                // length, e.g. 1000 characters give "1000/1000" plus the limit toast.
                wordNum = s //实时记录输入的字数
            }

            override fun afterTextChanged(s: Editable) {
                requireView().findViewById<TextView>(R.id.textViewNum).text = "${wordNum!!.length}/1000"
                if (wordNum!!.length >= 1000) {
                    //这里用的是吐司来提醒
                    toast("上限了，亲")
                }
            }
        })
    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.tv_recording).setOnClickListener {
            initPermission()
        }
        // Playback toggle: refused while recording and ignored when no recording is saved; the
        // completion callback restores the idle icon and colour.
        requireView().findViewById<ConstraintLayout>(R.id.cl_audition).setOnClickListener {
            if (startRecording) {
                toast("录制中...")
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(mRecordingPath)) {
                if (MediaManager.isPlaying()) {
                    drawable!!.stop()
                    drawable!!.selectDrawable(0)
                    requireView().findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img)
                    requireView().findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#333333"))
                    MediaManager.stop()
                } else {
                    drawable!!.start()
                    requireView().findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img2)
                    requireView().findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#FAC03D"))
                    MediaManager.playSound(mContext, mRecordingPath) { //结束播放
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                        requireView().findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img)
                        requireView().findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#333333"))
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // The submit body runs only when AppUtils.isFastClick() returns true.
            if (AppUtils.isFastClick()) {
                if (startRecording) {
                    toast("录制中,请先停止录制")
                    return@setOnClickListener
                }
                if (idNum <= 0) {
                    toast("数据出现未知错误，请退出重试")
                    return@setOnClickListener
                }
                // At least one of a saved recording or typed text is required.
                if ((mRecordingPath == null || mRecordingPath == "") && TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.collectionMiaoShuEdit).text)) {
                    toast("请输入您的观点或者录制语音")
                    return@setOnClickListener
                }

                // With a recording, only the audio is sent here, wrapped as an UploadImageVideo
                // with isVideo 2 and duration mCount; the response goes to
                // ReviewRejectionDialogOnClickClosure4x1 with this dialog.
                if (!TextUtils.isEmpty(mRecordingPath)) {
                    //上传语音文件
                    val adapter = UploadImageVideoAdapter()
                    UploadImageVideo().run {
                        isVideo = 2
                        pictureUrl = mRecordingPath.toString()
                        videoDuration = mCount
                        adapter.addData(this)
                    }
                    OkHttpUtils.getInstance().postMultiPicture(AppConstants.SERVER_URL + "/common/uploadFileListUrl", "0", adapter.data, ReviewRejectionDialogOnClickClosure4x1(this@ReviewRejectionDialog))
                } else {
                    // Text-only path: id, state "1" and the typed description are sent as JSON,
                    // and the result comes back through auctionExamineSuccess or
                    // auctionExamineFail.
                    val params = HashMap<String, String>()
                    params["id"] = idNum.toString()
                    params["state"] = "1"
                    params["examineDescribe"] = requireView().findViewById<EditText>(R.id.collectionMiaoShuEdit).text.toString()
                    val json = JsonUtils.toJson(params)
                    mPresenter.auctionExamine(json)
                }
            }

        }
    }

    /**
     * 初始化录音器
     */
    private fun initAudioRecord() {
        // Sets up the RecordManager instance for MP3 output into the cache music directory and
        // wires its state and result callbacks to this dialog's views.
        mRecordManager = RecordManager.getInstance()
        mRecordManager!!.init(requireActivity().application, false)
        mRecordManager!!.changeFormat(RecordConfig.RecordFormat.MP3)
        val recordDir = FileUtils.getCacheDirectory(requireActivity().applicationContext, Environment.DIRECTORY_MUSIC)
        mRecordManager!!.changeRecordDir(recordDir);
        mRecordManager!!.setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState?) {
                // RECORDING starts the animation and turns the record button into a stop button;
                // FINISH resets the animation and relabels the button for re-recording; other
                // states change nothing.
                when (state) {
                    RecordHelper.RecordState.RECORDING -> {
                        drawable!!.start()
                        requireView().findViewById<ImageView>(R.id.tv_record_icon).setImageResource(R.mipmap.audit_play2)
                        requireView().findViewById<TextView>(R.id.tv_record_start).setTextColor(Color.parseColor("#FAC03D"));
                        requireView().findViewById<TextView>(R.id.tv_record_start).text = "停止"
                    }
                    RecordHelper.RecordState.FINISH -> {
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                        requireView().findViewById<ImageView>(R.id.tv_record_icon).setImageResource(R.mipmap.audit_play)
                        requireView().findViewById<TextView>(R.id.tv_record_start).setTextColor(Color.parseColor("#333333"));
                        requireView().findViewById<TextView>(R.id.tv_record_start).text = "重新录音"
                    }
                    else ->{

                    }
                }
            }

            // Only the flag is cleared here; the views keep their current state.
            override fun onError(error: String?) {
                startRecording = false
            }
        })
        mRecordManager!!.setRecordResultListener { file ->
            LogUtil.getInstance().e("FileName:" + file.name + ",absPath:" + file.absolutePath)
            // Recordings shorter than 2 ticks are deleted and mRecordingPath is not updated. The
            // first tick shows "00:00" and sets mCount to 1, and the next, a second later, shows
            // "00:01" and sets it to 2. So stopping before "00:01" appears discards the file.
            if (mCount < 2) {
                showTip("录音时长太短！")
                file.absoluteFile.delete()
            } else {
                mRecordingPath = file.absolutePath
            }
        }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        mRecordManager!!.start()
        startRecording = true
        // Resetting mCount after post still works: post only queues the runnable on this thread's
        // looper, so the first tick reads 0.
        mHander.post(mCounter)
        mCount = 0
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        // The recorded file arrives later through the result listener set in initAudioRecord.
        mRecordManager!!.stop()
        startRecording = false
        mHander.removeCallbacks(mCounter)
    }

    /**
     * The state listener is removed before stopping, so the FINISH callback does not call
     * requireView on a destroyed view; the timer and any playback are stopped too.
     */
    override fun onDestroyView() {
        mHander.removeCallbacks(mCounter)
        if (startRecording) {
            mRecordManager?.setRecordStateListener(null)
            stopRecording()
        }
        if (MediaManager.isPlaying()) {
            MediaManager.stop()
        }
        super.onDestroyView()
    }

    private fun initPermission() {
        // Below API 23 this whole branch is skipped, so tapping record does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(mContext, *BASIC_PERMISSIONS)) {
                PermissionUtils.requestPermissions(requireActivity(), PERMISSION_REQUEST_CODE, *BASIC_PERMISSIONS)
            } else {
                //录音
                if (MediaManager.isPlaying()) {
                    drawable!!.stop()
                    drawable!!.selectDrawable(0)
                    MediaManager.stop()
                }
                if (!startRecording) {
                    startRecording()
                } else {
                    stopRecording()
                }
            }
        }
    }

    /**
     * onGrant does nothing, so after granting, the user taps record again to start.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.dealPermissionResult(mContext, permissions, grantResults, object : PermissionUtils.RequestPermissionCallBack {
                override fun onGrant(vararg permission: String?) {}
                override fun onDenied(vararg permission: String?) {
                    // Offers the system app-details settings screen for this package; declining
                    // only shows a toast.
                    dialog = AlertDialog.Builder(requireActivity()).setTitle("权限申请")
                    dialog?.apply {
                        dialog!!.setPositiveButton("授权") { dialog, which ->
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", mContext.packageName, null)
                            intent.data = uri
                            mContext.startActivity(intent)
                        }
                        dialog!!.setNegativeButton("拒绝") { _, _ -> toast("未能获取权限") }
                        dialog!!.show()
                    }
                }

                // Same prompt as onDenied, built on mContext instead of the activity.
                override fun onDeniedAndNeverAsk(vararg permission: String?) {
                    dialog = AlertDialog.Builder(mContext).setTitle("权限申请")
                    dialog?.apply {
                        dialog!!.setPositiveButton("授权") { dialog, which ->
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", mContext.packageName, null)
                            intent.data = uri
                            mContext.startActivity(intent)
                        }
                        dialog!!.setNegativeButton("拒绝") { _, _ -> toast("未能获取权限") }
                        dialog!!.show()
                    }
                }
            })
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * Dismisses first, then reports "1" to the listener set through setDialogItemListener.
     */
    override fun auctionExamineSuccess(bean: BaseObjectBean<*>?) {
        toast("审核拒绝成功")
        dismiss()
        dialogItemListener!!.itemClick("1")
    }

    /**
     * The dialog stays open, so the user can submit again.
     */
    override fun auctionExamineFail() {
        toast("审核失败")
    }
}

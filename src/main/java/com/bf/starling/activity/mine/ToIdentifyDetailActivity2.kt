/*
 * Screen for submitting an appraisal result: the user enters the era and estimated value, then
 * either types a description or records a voice note, and submits the result for the appraisal
 * whose id came in the intent. Recording goes through the RecordManager singleton, which writes
 * MP3 files to a cache music folder, while a Handler loop counts seconds on screen. Playback of
 * the recording goes through MediaManager. The flag startRecording, the counter mCount and
 * mRecordingPath are shared by the recorder callbacks, the timer, playback and submission. With a
 * recording, submission uploads the file through OkHttpUtils; without one, it sends a JSON body
 * through the presenter, whose result returns in identificationResultsSuccess or
 * identificationResultsFail.
 */
package com.bf.starling.activity.mine

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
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
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.ToIdentifyDetailContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.ToIdentifyDetailPresenter
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.LogUtil
import com.bf.starling.utils.PermissionUtils
import com.bf.starling.widget.FileUtils
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.MediaManager
import com.gyf.immersionbar.ImmersionBar
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import io.rong.callkit.util.ShowEvent

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class ToIdentifyDetailActivity2 : BaseMvpActivity<ToIdentifyDetailPresenter>(),ToIdentifyDetailContract.View {

    /**
     * Background animation of ivAnim, shared by the recording and playback controls, so starting
     * one path's animation also animates the other.
     */
    private var drawable: AnimationDrawable? = null
    /**
     * Latest text from onTextChanged; it is always set before afterTextChanged reads it, so the
     * non-null assertions there hold.
     */
    private var wordNum: CharSequence? =null
    /**
     * Appraisal id from the "id" extra, 0 when absent; sent as appraisalId.
     */
    var id_2=0
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's storage and audio request.
     */
    private val PERMISSION_REQUEST_CODE = 100001
    private val BASIC_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    private var dialog: AlertDialog.Builder? = null

    /**
     * Bound to the thread that builds the activity; it runs mCounter there, the same thread that
     * changes mCount in startRecording.
     */
    private val mHander = Handler()

    private var mRecordManager: RecordManager? = null
    /**
     * True from startRecording() until stopRecording() or a recorder error; while true, audition
     * and submit only show a toast.
     */
    private  var startRecording=false
    private val mSbTime = java.lang.StringBuilder()
    /**
     * Elapsed recording seconds, raised by one per tick of mCounter. It becomes the uploaded
     * videoDuration and the minimum-length check.
     */
    var mCount: Long = 0
    /**
     * Set only when a recording passes the length check; a rejected recording leaves any earlier
     * path in place.
     */
    var mRecordingPath //记录录音的音频路径
            : String? = null

    /**
     * Shows a toast when id is 0 but still builds the screen, so a submit would then send
     * appraisalId "0".
     */
    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter= ToIdentifyDetailPresenter()
        mPresenter.attachView(this)
        initAudioRecord()
        drawable = findViewById<ImageView>(R.id.ivAnim).background as AnimationDrawable
        id_2=intent.getIntExtra("id",0)
        if(id_2==0){
            toast("数据出现未知错误，请退出重试")
        }
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener { toast("年代说明") }
        findViewById<EditText>(R.id.collectionMiaoShuEdit).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum=s
            }

            override fun afterTextChanged(s: Editable) {
                // Shows the count against 1000, e.g. 12 characters gives "12/1000"; reaching 1000
                // only warns, and this code does not limit the input.
                findViewById<TextView>(R.id.textViewNum).setText(wordNum!!.length.toString() + "/1000")
                if (wordNum!!.length >= 1000) {
                    toast("上限了，亲")
                }
            }

        })
        
    }

    /**
     * Wires the record toggle, playback toggle and submit button.
     */
    override fun onClick() {
        findViewById<ConstraintLayout>(R.id.tv_recording).setOnClickListener { initPermission() }
        findViewById<ConstraintLayout>(R.id.cl_audition).setOnClickListener {
            if(startRecording){
                toast("录制中...")
            }else{
                // With no accepted recording, tapping audition does nothing.
                if(!TextUtils.isEmpty(mRecordingPath)){
                    if(MediaManager.isPlaying()){
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                        findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img)
                        findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#333333"))
                        MediaManager.stop()
                    }else{
                        drawable!!.start()
                        findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img2)
                        findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#FAC03D"))
                        // The completion callback resets the animation and icon to the idle look,
                        // the same steps as a manual stop.
                        MediaManager.playSound(mContext, mRecordingPath) {
                            drawable!!.stop()
                            drawable!!.selectDrawable(0)
                            findViewById<ImageView>(R.id.tv_audition_icon).setImageResource(R.mipmap.audition_img)
                            findViewById<TextView>(R.id.tv_record_listen).setTextColor(Color.parseColor("#333333"))
                        }
                    }

                }
            }
        }
        // Runs only when AppUtils.isFastClick() returns true. Checks run in order: not recording,
        // era given, value given, then a description or recording.
        findViewById<TextView>(R.id.tvApplyForAppraisal).setOnClickListener {
            if(AppUtils.isFastClick()){
                if(startRecording){
                    toast("录制中,请先停止录制")
                }else{
                    if(TextUtils.isEmpty(findViewById<EditText>(R.id.nianDaiEdit).text)){
                        toast("请输入藏品的年代")
                    }else if(TextUtils.isEmpty(findViewById<EditText>(R.id.guJiaEdit).text)){
                        toast("请输入预估价值")
                    }else if((mRecordingPath==null||mRecordingPath=="")&&TextUtils.isEmpty(findViewById<EditText>(R.id.collectionMiaoShuEdit).text)){
                        toast("请输入描述或者录制语音")
                    }else{
                        // The adapter only holds one UploadImageVideo for the multipart upload:
                        // isVideo 2, the file path and mCount as duration. The upload response is
                        // handled by the ToIdentifyDetailActivity2OnClickClosure3x1 callback.
                        if(!TextUtils.isEmpty(mRecordingPath)){
                                val adapter = UploadImageVideoAdapter()
                                val uploadBean=UploadImageVideo()
                                uploadBean.isVideo=2
                                uploadBean.pictureUrl=mRecordingPath.toString()
                                uploadBean.videoDuration=mCount
                                adapter.addData(uploadBean)

                                OkHttpUtils.getInstance().postMultiPicture(AppConstants.SERVER_URL + "/common/uploadFileListUrl"
                                        , "0", adapter.data, ToIdentifyDetailActivity2OnClickClosure3x1(this@ToIdentifyDetailActivity2))
                        }else{
                            // Without a recording, the four form fields are serialized to JSON and
                            // sent via identificationResults; the outcome arrives in the two
                            // callbacks below.
                            val map1 = HashMap<String, String>()
                            map1["appraisalDescribe"] = findViewById<EditText>(R.id.collectionMiaoShuEdit).text.toString()
                            map1["appraisalId"] = id_2.toString()
                            map1["evaluateMoney"] = findViewById<EditText>(R.id.guJiaEdit).text.toString()
                            map1["years"] = findViewById<EditText>(R.id.nianDaiEdit).text.toString()
                            val requestJson = JsonUtils.toJson(map1)
                            mPresenter.identificationResults(requestJson)
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the screen, then posts ShowEvent.getInstance("1", 8) on the default EventBus for any
     * subscribers.
     */
    override fun identificationResultsSuccess(bean: BaseObjectBean<*>?) {
        toast("鉴定成功")
        finish()
        EventBus.getDefault().post(ShowEvent.getInstance("1", 8))
    }

    override fun identificationResultsFail() {
        toast("鉴定失败")
    }

    /**
     * 初始化录音相关
     */
    private fun initAudioRecord() {
        // Configures the shared recorder for MP3 output into the cache music folder and installs
        // the state and result listeners.
        mRecordManager = RecordManager.getInstance()
        mRecordManager!!.init(application, false)
        mRecordManager!!.changeFormat(RecordConfig.RecordFormat.MP3)
        val recordDir = FileUtils.getCacheDirectory(applicationContext,
                Environment.DIRECTORY_MUSIC)
        mRecordManager!!.changeRecordDir(recordDir)

        mRecordManager!!.setRecordStateListener(object :
                RecordStateListener {
            // RECORDING switches the record control to its active look with the label "停止"; FINISH
            // resets it with "重新录音"; other states change nothing.
            override fun onStateChange(state: RecordHelper.RecordState?) {

                when (state) {
                    RecordHelper.RecordState.RECORDING -> {
                        drawable!!.start()
                        findViewById<ImageView>(R.id.tv_record_icon).setImageResource(R.mipmap.audit_play2)
                        findViewById<TextView>(R.id.tv_record_start).setTextColor(Color.parseColor("#FAC03D"))
                        findViewById<TextView>(R.id.tv_record_start).text = "停止"
                    }
                    RecordHelper.RecordState.FINISH -> {
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                        findViewById<ImageView>(R.id.tv_record_icon).setImageResource(R.mipmap.audit_play)
                        findViewById<TextView>(R.id.tv_record_start).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.tv_record_start).text = "重新录音"

                    }
                    else -> {
                    }
                }
            }
            override fun onError(error: String?) {
                startRecording=false

            }
        })
        // Rejects recordings under two counted seconds by deleting the file. Example: the first
        // tick shows 00:00 and makes mCount 1, the next, one second later, makes it 2, so stopping
        // within about a second leaves 1 and the file is dropped.
        mRecordManager!!.setRecordResultListener { result ->
            LogUtil.getInstance().e("FileName:" + result.name + ",absPath:" + result.absolutePath)
            if (mCount < 2) {
                showTip("录音时长太短！")
                val absoluteFile = result.absoluteFile
                absoluteFile.delete()
            } else {
                mRecordingPath =result.absolutePath

            }
        }
    }

    /**
     * Shows mCount as mm:ss, then counts up and schedules itself again after 1000 ms. Example:
     * mCount 75 gives minute 1 and second 15, shown as "01:15"; minutes over 99 show three digits.
     */
    private val mCounter: Runnable = object : Runnable {
        override fun run() {
            val minute = mCount / 60 //分钟
            val second = mCount % 60 //秒
            mSbTime.delete(0, mSbTime.length)
            mSbTime.append(if (minute > 9) minute else "0$minute")
            mSbTime.append(":")
            mSbTime.append(if (second > 9) second else "0$second")
            findViewById<TextView>(R.id.tvPleaseGiveYourOpinion).text = mSbTime.toString()
            mCount++

            mHander.postDelayed(this, (1000).toLong())
        }
    }

    /**
     * Resetting mCount after post() still comes before the first tick, because the posted runnable
     * runs later on this same thread.
     */
    private fun startRecording() {
        mRecordManager!!.start()
        startRecording = true
        mHander.post(mCounter)
        mCount = 0

    }
    /**
     * Removes the pending tick; mCount keeps its value as the recording's duration.
     */
    private fun stopRecording() {
        mRecordManager!!.stop()
        startRecording = false
        mHander.removeCallbacks(mCounter)
    }

    /**
     * Stops a running recording and its timer before the activity is torn down.
     */
    override fun onDestroy() {
        if (startRecording) {
            stopRecording()
        }
        super.onDestroy()
    }

    /**
     * Toggles recording once both permissions are held; otherwise it asks for them. Below API 23
     * this does nothing.
     */
    private fun initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkPermissions(this, *BASIC_PERMISSIONS)) {
                PermissionUtils.requestPermissions(this, PERMISSION_REQUEST_CODE, *BASIC_PERMISSIONS)
            } else {
                // Stops any playback first, since playback and recording share the animation.
                if(MediaManager.isPlaying()){
                    drawable!!.stop()
                    drawable!!.selectDrawable(0)
                    MediaManager.stop()
                }
                if(!startRecording){
                    startRecording()
                }else{
                    stopRecording()
                }
            }
        }
    }

    /**
     * A grant triggers no action, so the user taps record again afterwards.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            PermissionUtils.dealPermissionResult(mActivity, permissions, grantResults, object : PermissionUtils.RequestPermissionCallBack {
                override fun onGrant(vararg permissions: String) {

                }

                // Opens a dialog whose positive button opens this app's system settings page so
                // permissions can be granted by hand.
                override fun onDenied(vararg permissions: String) { //弹出对话框引导用户去设置
                    dialog = AlertDialog.Builder(mActivity).setTitle("权限申请")
                    dialog!!.setPositiveButton("授权") { dialog, which ->
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", mContext.packageName, null)
                        mContext.startActivity(intent)
                    }.setNegativeButton("拒绝"){ dialog, which ->
                        toast("未能获取权限")
                    }
                    dialog!!.show()
                }

                // Same dialog and settings route as onDenied, used when the system will no longer
                // prompt.
                override fun onDeniedAndNeverAsk(vararg permissions: String) {
                    dialog = AlertDialog.Builder(mActivity).setTitle("权限申请")
                    dialog!!.setPositiveButton("授权") { dialog, which ->
                        val intent = Intent()
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", mContext.packageName, null)
                        mContext.startActivity(intent)
                    }.setNegativeButton("拒绝"){ dialog, which ->
                        toast("未能获取权限")
                    }
                    dialog!!.show()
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
     * Also used by the recorder result listener for the too-short warning.
     */
    override fun showTip(tip: String?) {
        toast(tip)
    }
    /**
     * White status bar with dark icons; the content is laid out below it.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_to_identify_detail2
    }

}

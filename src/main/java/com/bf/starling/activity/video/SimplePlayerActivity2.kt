/*
 * Plays one video, passed as the "videoUrl" extra, in a GSY player, and lets the user save it or
 * long-press it to open a sharing popup. initView attaches a VerifiedPresenter and registers with
 * EventBus. The certification result, or the "verifiedBoolean" extra until that arrives, decides
 * whether a long press goes to VerifiedActivity or shows the popup. dispatchTouchEvent records
 * each touch position before the long press fires, so the popup opens near the finger. Download
 * completion arrives as a ShowEvent on the main thread, which hides the progress view and reports
 * the outcome.
 */
package com.bf.starling.activity.video

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.activity.login.VerifiedActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.VerifiedContract
import com.bf.starling.mvp.presenter.VerifiedPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.SaveUtils
import com.bf.starling.widget.DemoPopup2
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import io.rong.callkit.util.ShowEvent

import kotlinx.android.synthetic.main.activity_simple_play.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimplePlayerActivity2 : BaseMvpActivity<VerifiedPresenter>(), VerifiedContract.View {

    private var source: String? = null

    var orientationUtils: OrientationUtils? = null
    private var xZuoBiao: Int = 0
    private var yZuoBiao: Int = 0
    /**
     * Starts as true, is replaced by the intent extra, then by the server's certification result
     * when that arrives with non-null data. Only false sends a long press to VerifiedActivity.
     */
    private var verifiedBoolean :Boolean= true
    override fun initView() {

        mPresenter=VerifiedPresenter()
        mPresenter.attachView(this)
        mPresenter.getUserCertification()

        // Paired with the unregister in onDestroy, so onShow receives download events only while
        // this activity exists.
        EventBus.getDefault().register(this)
        
        source=intent.getStringExtra("videoUrl")
        verifiedBoolean=intent.getBooleanExtra("verifiedBoolean",true)
        // With no URL the player is never set up or started, and only a toast is shown.
        if (TextUtils.isEmpty(source)){
            toast("数据出现未知错误，请退出重试")
        }else{
            videoPlayer.setUp(source, true, "")

            val imageView = ImageView(this)
            imageView.scaleType=ImageView.ScaleType.CENTER_CROP

            videoPlayer.setAutoFullWithSize(true)

            videoPlayer.isShowFullAnimation = true

            videoPlayer.playTag = "JZVD"
            videoPlayer.setThumbImageView(imageView)
            videoPlayer.titleTextView.visibility = View.VISIBLE
            videoPlayer.backButton.visibility = View.VISIBLE
            //设置旋转
            orientationUtils = OrientationUtils(this, videoPlayer)
            // The fullscreen button is hidden, so the click listener below runs only if the button
            // is shown again.
            videoPlayer.fullscreenButton.visibility=View.GONE
        //设置全屏按键功能
            videoPlayer.fullscreenButton.setOnClickListener {
                //直接横屏
                orientationUtils!!.resolveByClick()
            }

            videoPlayer.setIsTouchWiget(true)
            videoPlayer.backButton.visibility=View.GONE
            videoPlayer.isNeedOrientationUtils = false
            videoPlayer.startPlayLogic()

        }
    }

    override fun onClick() {
        backImg.setOnClickListener {
            finish()
        }

        // linXiaZai is shown as soon as the download is requested and stays visible until onShow
        // gets the matching ShowEvent. A synchronous exception only shows a toast and leaves it
        // hidden.
        baoCun.setOnClickListener {
            try {
                SaveUtils.downLoadVideo(mContext,source)
                linXiaZai.visibility=View.VISIBLE
            }catch (e:Exception){
                toast("视频下载失败，请重新下载！")
            }
          
        }


        // Returning true consumes the long press, so it is not also handled as a click.
        videoPlayer.setOnLongClickListener {
            if (!verifiedBoolean){
                startActivity(Intent(mActivity,VerifiedActivity::class.java))
            }else{
                // Negative coordinates from dispatchTouchEvent suppress the popup entirely.
                if (xZuoBiao>=0&&yZuoBiao>=0){
                    DemoPopup2(mActivity!!, 0)
                            .setDialogItemListener { item ->
                                if (item == "2"){
                                    startActivity(Intent(mActivity,ShareFriendActivity::class.java).putExtra("type",5).putExtra("imgUrl","").putExtra("imgUrlList","").putExtra("videoUrl",source))
                                }
                            }
                            .showPopupWindow(xZuoBiao, yZuoBiao)
                }

            }

            true
        }

    }


    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_play

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event == null)
            return
        // Only position 30 is handled here and other positions are ignored. A message of "1" means
        // the video was saved; anything else is treated as a failure.
        if (event.position == 30){
            linXiaZai.visibility=View.GONE
            if (event.message=="1"){
                toast("视频已保存到相册")
            }else{
                toast("视频下载失败，请重新下载！")
            }
        }
    }

    override fun onBackPressed() {
        // Player callbacks are cleared before the default back handling finishes the activity.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    //记录触摸位置，用于长按弹窗定位
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If dp2px(mContext, 70) returns 210, a touch at x=300 gives 90, and a touch at x=100
        // gives -110, which blocks the popup. A touch at x=70 or less gives 0.
        if (ev.x.toInt()>70){
            xZuoBiao= ev.x.toInt()-CommonUtils.dp2px(mContext,70)
        }else{
            xZuoBiao=0
        }

        yZuoBiao=ev.y.toInt()+CommonUtils.dp2px(mContext,25)
        return super.dispatchTouchEvent(ev)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showTip(tip: String) {
    }

    override fun getUserCertificationSuccess(info: BaseObjectBean<Boolean>?) {
        // A null response or null data leaves the current value unchanged.
        if (info != null && info.data!=null){
           verifiedBoolean=info.data
        }
    }

    override fun getUserCertificationFail() {
       
    }
}

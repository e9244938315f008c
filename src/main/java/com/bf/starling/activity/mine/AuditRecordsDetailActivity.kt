/*
 * Shows the details of one audit or auction record picked by an id from the launching intent.
 * initView reads the extras, attaches the presenter and calls lode, which sends the id as JSON to
 * the presenter; the presenter replies through auctionDetailSuccess or auctionDetailFail, and
 * pull-to-refresh calls lode again. A success fills the title, the media banner and list, the text
 * fields and an optional audio attachment, and stores the audio path in videoPath for the click
 * handler. playAudio and its listener share isAudioPlay and the animation drawable, and the
 * lifecycle overrides pause, resume and release the audio and video players.
 */
package com.bf.starling.activity.mine

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.banner.SendRecordDetailBannerVideoAdapter
import com.bf.starling.adapter.image.ImageDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionDetailBean
import com.bf.starling.bean.mine.ReleaseDetailBean
import com.bf.starling.mvp.contract.SendRecordDetailContract
import com.bf.starling.mvp.presenter.SendRecordDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.MainToolbar
import com.velvaza.audiorecordbutton.AudioPlayManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.ArrayList
import java.util.HashMap

class AuditRecordsDetailActivity : BaseMvpActivity<SendRecordDetailPresenter>(), SendRecordDetailContract.View, OnRefreshListener {
    /**
     * Both come from intent extras and default to 0; id picks the record to load, and type 1
     * changes the toolbar title.
     */
    private var id = 0
    private  var type =0

    private var mAdapter: ImageDetailAdapter? = null


    /**
     * Holds examineFile from the latest success; it stays empty until a response has a non-empty
     * examineFile, and the click handler refuses to play while it is empty.
     */
    private var videoPath:String=""


    override fun initView() {
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type",0)



        // A bad id only shows a toast; the request below still goes out, with id "0".
        if (id <= 0) {
            toast("数据出现未知错误，请退出重试")
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        // The ivAnim background must be an AnimationDrawable or this cast throws; playAudio and
        // its callbacks use it with !!.
        drawable = findViewById<ImageView>(R.id.ivAnim).background as AnimationDrawable

        // The presenter is attached before lode, because lode calls mPresenter.auctionDetail.
        mPresenter = SendRecordDetailPresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = ImageDetailAdapter()
        mAdapter!!.mContext = mActivity
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Collects every item's fileUrl and opens the viewer at the tapped index i; with three
        // images, tapping the second opens the viewer at position 1.
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val list = ArrayList<String>()

            for (index in 0 until  mAdapter!!.data.size) {
                // An item whose fileUrl cannot be read is logged and left out of the list.
                try {
                    val fileUrl = mAdapter!!.data[index].fileUrl
                    list.add(fileUrl)
                }catch (e: Exception) {
                    Log.e(">>>>>>>>>>>", e.toString())
                }
            }


            // Stops all video playback before the full-screen image viewer opens.
            GSYVideoManager.releaseAllVideos()
            PhotoViewActivity.actionStart(mActivity, list, i)
        }
    }

    /**
     * Wraps the id in a one-entry map and serialises it, so id 42 becomes a map with "id" set to
     * "42" before it goes to the presenter.
     */
    private fun lode() {
        val map: MutableMap<String, String?> = HashMap()
        map["id"] = id.toString() + ""
        val json: String = JsonUtils.toJson(map)
        mPresenter.auctionDetail(json)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_audit_record_detail
    }

    /**
     * Refresh reloads the same id; load-more is switched off in initView, so this is the only way
     * to reload.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onClick() {
        // Plays or stops the audio attachment, using the path saved by the last successful load.
        findViewById<LinearLayout>(R.id.boHuiLiYouMP3).setOnClickListener {
            if (TextUtils.isEmpty(videoPath)) {
                toast("出现未知错误")
                return@setOnClickListener
            }
            playAudio(videoPath)
        }
    }

    override fun auctionDetailSuccess(bean: BaseObjectBean<AuctionDetailBean?>?) {
        // Refresh is finished first, so the spinner stops even when the data is null.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }

        // State 1 shows the rejected title and the conBoHuiYuanYin section; any other state, 0
        // included, shows the approved title and conShenHeTongGuo.
        if (bean.data!!.state == 1){

            findViewById<MainToolbar>(R.id.toolbar).setMidTitle("已驳回")
            findViewById<ConstraintLayout>(R.id.conBoHuiYuanYin).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.conShenHeTongGuo).visibility = View.GONE

        }else{
            findViewById<MainToolbar>(R.id.toolbar).setMidTitle("审核通过")
            findViewById<ConstraintLayout>(R.id.conBoHuiYuanYin).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.conShenHeTongGuo).visibility = View.VISIBLE
        }

        // Type 1 replaces only the title set above; the section visibility chosen by state stays.
        if (type == 1){
            findViewById<MainToolbar>(R.id.toolbar).setMidTitle("拍品详情")

        }

        // Each file's duration, type and URL are copied into ListUrlBean items for the list
        // adapter, while the banner uses the original baseFileList; a null or empty list hides the
        // banner.
        if (bean.data!!.baseFileList!= null && bean.data!!.baseFileList.size > 0) {
            val list = ArrayList<ReleaseDetailBean.ListUrlBean>()
            for (index in 0 until bean.data!!.baseFileList.size) {
                val bean1 = ReleaseDetailBean.ListUrlBean()
                bean1.fileDuration = bean.data!!.baseFileList[index].fileDuration
                bean1.fileType = bean.data!!.baseFileList[index].fileType
                bean1.fileUrl = bean.data!!.baseFileList[index].fileUrl
                list.add(bean1)
            }

            mAdapter!!.setNewInstance(list)

            findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
            // A banner tap opens the viewer at banner position i with the URLs of this response's
            // baseFileList.
            findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this).setAdapter(SendRecordDetailBannerVideoAdapter(bean.data!!.baseFileList)).setIndicator(CircleIndicator(mContext)).setOnBannerListener { o, i ->
                val list = ArrayList<String>()
                for (index in 0 until  bean.data!!.baseFileList.size) {
                    try {
                        val fileUrl = bean.data!!.baseFileList[index].fileUrl
                        list.add(fileUrl)
                    }catch (e: Exception) {
                        Log.e(">>>>>>>>>>>", e.toString())
                    }
                }
                PhotoViewActivity.actionStart(mActivity, list, i)
            }
        } else {
            findViewById<Banner<*, *>>(R.id.banner).visibility = View.GONE
        }

        findViewById<TextView>(R.id.cangPinNameText).text = bean.data!!.collectionName
        findViewById<TextView>(R.id.cangPinChiCunText).text = bean.data!!.collectionSize
        findViewById<TextView>(R.id.cangPinNianDaiText).text = bean.data!!.collectionYears
        findViewById<TextView>(R.id.cangPinPinXiangText).text = bean.data!!.phaseName
        // The starting price uses plain toString, while the markup and the bond go through
        // StringUtils.getDoubleString; all three get the same suffix.
        findViewById<TextView>(R.id.qiPaiJiaMoney).text = bean.data!!.collectionStartingPrice.toString() + "元"
        findViewById<TextView>(R.id.meiCiJiaJiaMoney).text = StringUtils.getDoubleString(bean.data!!.markUp) + "元"
        findViewById<TextView>(R.id.baoZhengJinMoney).text = StringUtils.getDoubleString(bean.data!!.collectionBond) + "元"
        findViewById<TextView>(R.id.cangPinMiaoShuText).text = bean.data!!.collectionDescribe
        findViewById<TextView>(R.id.boHuiRenText).text = bean.data!!.examineName
        findViewById<TextView>(R.id.suoShuSheTuanText).text = bean.data!!.examineTime



        // With no examineFile the audio row is hidden and videoPath keeps its old value; otherwise
        // the path is stored and the duration shown with "s", so 12 becomes "12s".
        val isEmpty = TextUtils.isEmpty(bean.data!!.examineFile)
        if (isEmpty) {
            findViewById<LinearLayout>(R.id.boHuiLiYouMP3).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.boHuiLiYouMP3).visibility = View.VISIBLE
            videoPath = bean.data!!.examineFile!!
            findViewById<TextView>(R.id.miao).text = bean.data!!.examineFileDuration.toString() + "s"
        }


        // The examineDescribe text view is shown only when the description is non-empty.
        if (!TextUtils.isEmpty(bean.data!!.examineDescribe)) {
            findViewById<TextView>(R.id.jianDingBaoGaoText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.jianDingBaoGaoText).text = bean.data!!.examineDescribe
        } else {
            findViewById<TextView>(R.id.jianDingBaoGaoText).visibility = View.GONE
        }

        findViewById<TextView>(R.id.shenHeRenText2).text = bean.data!!.examineName
        findViewById<TextView>(R.id.shenHeTimeText).text = bean.data!!.examineTime
        findViewById<TextView>(R.id.paiMaiRiQiText).text = bean.data!!.shootingTime
    }

    override fun auctionDetailFail() {
        // Failure also ends the refresh, so the spinner never stays on.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        toast("数据出现未知错误，请退出重试")
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String) {
        toast(tip)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    /**
     * Set to true in onPlay and back to false on completion, on error or when playback is stopped
     * by a second tap.
     */
    private var isAudioPlay = false
    var drawable: AnimationDrawable? = null
    /**
     * Works as a toggle: while audio plays, a tap pauses and releases the player, stops the
     * animation, rewinds it to frame 0 and returns without restarting.
     */
    private fun playAudio(videoPath: String) {
        if (isAudioPlay) {
            AudioPlayManager.pause()
            AudioPlayManager.release()
            isAudioPlay = false
            drawable!!.stop()
            drawable!!.selectDrawable(0)
            return
        }
        if (TextUtils.isEmpty(videoPath)) {
            toast("音频附件失效，播放失败！")
            return
        }
        // onPlay starts the animation; onComplete and onError stop it and reset it to frame 0, and
        // onError also shows the message.
        AudioPlayManager.playAudio(this, videoPath, object : AudioPlayManager.OnPlayAudioListener {
            override fun onPlay() {
                isAudioPlay = true
                drawable!!.start()
            }

            override fun onComplete() {
                isAudioPlay = false
                drawable!!.stop()
                drawable!!.selectDrawable(0)
            }

            override fun onError(message: String) {
                isAudioPlay = false
                drawable!!.stop()
                drawable!!.selectDrawable(0)
                toast(message)
            }
        })
    }

    /**
     * Pauses video and audio together; onResume below resumes both.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
        AudioPlayManager.pause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
        AudioPlayManager.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are released when the screen is destroyed.
        AudioPlayManager.release()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onBackPressed() {
        // If a video is in full-screen mode, back only leaves full screen and does not close the
        // screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }
}

/*
 * Shows the details of one appraisal record, chosen by the "id" intent extra. initView reads the
 * id, sets up pull-to-refresh and the sample image grid, attaches the presenter and requests the
 * record through lode. The presenter answers through getAppraisalInfoSuccess or
 * getAppraisalInfoFail, which fill the text fields, the grid and the audio commentary row. Audio
 * playback goes through AudioPlayManager, and isAudioPlay plus the frame animation track whether
 * it is playing. The activity lifecycle pauses, resumes and releases the player.
 */
package com.bf.starling.activity.mine

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.certificate.CollectCertificateActivity
import com.bf.starling.adapter.image.MyIdentificationDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.mvp.contract.MyIdentificationDetailContract
import com.bf.starling.mvp.presenter.MyIdentificationDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velvaza.audiorecordbutton.AudioPlayManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_identification_detail.*

/**
 * 描述: 我的鉴定详情
 */
class MyIdentificationDetailActivity : BaseMvpActivity<MyIdentificationDetailPresenter>(), MyIdentificationDetailContract.View, OnRefreshListener {
    // Set from the intent in initView. A value of 0 means the extra was absent; a tip is shown,
    // but the request is still sent.
    private var id = 0

    //定义一个RecyclerView适配器
    private var mAdapter: MyIdentificationDetailAdapter? = null

    // Frame animation taken from ivAnim's background. It starts when playback begins and is
    // stopped and reset to frame 0 on stop, completion or error.
    var drawable: AnimationDrawable? = null
    // Becomes true only when the listener reports onPlay, and false on stop, completion or error.
    // While true, the next press stops playback instead of starting it.
    private var isAudioPlay = false
    // Audio commentary URL, set only when a response has a non-empty appraisalCommentFileUrl.
    // While it stays empty, pressing the audio row shows an error tip.
    private var videoPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_my_identification_detail
    }

    override fun initView() {
        // Hidden until a response carries an audio URL.
        jianDingBaoGaoMP3.visibility = View.GONE
        id = intent.getIntExtra("id", 0)
        //      id==0说明数据出错
        if (id == 0) {
            showTip("数据出现未知错误，请退出重试")
        }
        refreshLayout.setOnRefreshListener(this)
        // The screen holds a single record, so only refresh is enabled.
        refreshLayout.setEnableLoadMore(false)
        mPresenter = MyIdentificationDetailPresenter()
        mPresenter.attachView(this)
        lode()
        drawable = ivAnim.background as AnimationDrawable?
        /******************设置鉴定样品图片adapter****************/
        //实例化适配器
        mAdapter = MyIdentificationDetailAdapter()
        //声明布局管理器
        val layoutManager = GridLayoutManager(mContext, 4)
        //设置布局管理器
        recyclerView.layoutManager = layoutManager
        // Collects the fileUrl of every image in the adapter, so the photo viewer can page through
        // all images, opening at the tapped position.
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->

            val list: MutableList<String> = ArrayList()
            for (i in 0 until mAdapter!!.data.size) {
                try {
                    list.add(mAdapter!!.data[i].fileUrl)
                } catch (e: Exception) {
                    Log.e(">>>>>>>>>>>", e.toString())
                }
            }
            PhotoViewActivity.actionStart(mActivity, list, position)
        }
        //设置适配器
        recyclerView.adapter = mAdapter
    }

    private fun lode() {
        //        {"appraisalId":2}
        val map = HashMap<String, String>()
        // The id is sent as a string, so id 2 puts "2" into the JSON body.
        map["appraisalId"] = id.toString()
        val json = JsonUtils.toJson(map)
        mPresenter.getAppraisalInfo(json)
    }

    override fun onClick() {
        // Opens the certificate screen for the same appraisal id.
        jianDingJieGuoText.setOnClickListener { startActivity(Intent(mActivity, CollectCertificateActivity::class.java).putExtra("id", id)) }
        jianDingBaoGaoMP3.setOnClickListener { v: View? ->
            if (TextUtils.isEmpty(videoPath)) {
                showTip("出现未知错误")
                return@setOnClickListener
            }
            playAudio(videoPath)
        }
    }

    override fun getAppraisalInfoSuccess(bean: BaseObjectBean<GetMyAppraisalBean>?) {
        // Ends the refresh indicator on both success and failure, so the spinner never stays on.
        refreshLayout.finishRefresh(true)
        if (bean == null || bean.data == null) {
            showTip("数据出现未知错误，请退出重试")
            return
        }
        titleText.text = bean.data.title
        // An empty file list leaves the adapter untouched, so the grid keeps whatever images it
        // already had.
        if (bean.data.fileList.size > 0) {
            mAdapter!!.setNewInstance(bean.data.fileList)
        }
        time.text = bean.data.createTime
        jianDingRenText.text = bean.data.expertName
        guJiaText.text = bean.data.evaluateMoney.toString()
        nianDaiText.text = bean.data.years
        // The audio row appears only when a URL is present. The duration is shown with an "s"
        // suffix, e.g. 15 becomes "15s".
        if (TextUtils.isEmpty(bean.data.appraisalCommentFileUrl)) {
            jianDingBaoGaoMP3.visibility = View.GONE
        } else {
            jianDingBaoGaoMP3.visibility = View.VISIBLE
            videoPath = bean.data.appraisalCommentFileUrl
            miao.text = "${bean.data.appraisalCommentFileTime}s"
        }
        // The written report is hidden when the description is empty.
        if (!TextUtils.isEmpty(bean.data.appraisalDescribe)) {
            jianDingBaoGaoText.visibility = View.VISIBLE
            jianDingBaoGaoText.text = bean.data.appraisalDescribe
        } else {
            jianDingBaoGaoText.visibility = View.GONE
        }
    }

    override fun getAppraisalInfoFail() {
        refreshLayout.finishRefresh(true)
        showTip("数据出现未知错误，请退出重试")
    }


    /**
     * 显示加载
     */
    override fun showLoading() {
        showProgress()
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        hideProgress()
    }

    /**
     * toast提示
     */
    override fun showTip(tip: String) {
        toast(tip)
    }

    /**
     * 初始化顶部系统栏状态
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }

    // Pull-to-refresh requests the same appraisal id again.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    /**
     * 播放语音
     *
     * @param url
     */
    private fun playAudio(url: String) {
        // A press during playback pauses and releases the player, then resets the animation to its
        // first frame, and does not start new playback.
        if (isAudioPlay) {
            AudioPlayManager.pause()
            AudioPlayManager.release()
            isAudioPlay = false
            drawable!!.stop()
            drawable!!.selectDrawable(0)
            return
        }
        if (TextUtils.isEmpty(url)) {
            showTip("音频附件失效，播放失败！")
            return
        }
        // Playback state changes only in these callbacks. Each end path clears the flag and resets
        // the animation; an error also shows the message.
        AudioPlayManager.playAudio(this,
                url,
                object : AudioPlayManager.OnPlayAudioListener {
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
                        showTip(message)
                    }
                })
    }

    // Pauses audio when the screen leaves the foreground.
    override fun onPause() {
        super.onPause()
        AudioPlayManager.pause()
    }

    // Resumes audio when the screen returns.
    override fun onResume() {
        super.onResume()
        AudioPlayManager.resume()
    }

    // Releases the player so audio does not outlive the screen.
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayManager.release()
    }
}

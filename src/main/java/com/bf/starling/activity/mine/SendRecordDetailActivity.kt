/*
 * Shows the detail of one submitted auction record and lets the user play an audio review note or
 * go on to republish or pay. initView reads the record id, sets up pull-to-refresh, takes the
 * animation drawable, attaches the presenter and sends the first request; the presenter answers
 * through auctionDetailSuccess or auctionDetailFail. On success the response is kept in
 * detailBean, which the bottom button later copies into the publish screen's bean. Audio playback
 * is a toggle shared by isAudioPlay and drawable, and is paused, resumed and released with the
 * activity's lifecycle. EventBus is registered for the activity's lifetime, and a ShowEvent with
 * position 36 closes the screen.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.bf.starling.R
import com.bf.starling.activity.home.SendAShotActivity
import com.bf.starling.adapter.banner.SendRecordDetailBannerVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.SendAShotFaBuBean
import com.bf.starling.bean.mine.AuctionDetailBean
import com.bf.starling.mvp.contract.SendRecordDetailContract
import com.bf.starling.mvp.presenter.SendRecordDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.velvaza.audiorecordbutton.AudioPlayManager
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.youth.banner.indicator.CircleIndicator

import io.rong.callkit.util.ShowEvent

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_send_record_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendRecordDetailActivity : BaseMvpActivity<SendRecordDetailPresenter>(), OnRefreshListener, SendRecordDetailContract.View {

    /**
     * Taken from the "id" extra and set to 0 when the extra is missing; it is the only key sent to
     * auctionDetail.
     */
    private var recordId: Int = 0
    /**
     * True from onPlay until onComplete, onError or a second tap; it decides whether the next tap
     * stops playback or starts it.
     */
    private var isAudioPlay: Boolean = false
    /**
     * Set once in initView; the playback callbacks dereference it with !!, so playAudio must not
     * run before initView.
     */
    var drawable: AnimationDrawable? = null
    /**
     * Null until the first successful response; the sure button reads it and toasts an error while
     * it is null.
     */
    private var detailBean: AuctionDetailBean? = null
    /**
     * Holds examineFile from the last response that had one; the audio row's click handler reads
     * it.
     */
    private var videoPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_send_record_detail
    }

    override fun initView() {
        // Paired with unregister in onDestroy, so onShow gets events only while this activity
        // exists.
        EventBus.getDefault().register(this)
        recordId = intent.getIntExtra("id", 0)
        // A non-positive id only shows a toast; lode below still sends the request with that
        // value.
        if (recordId <= 0) {
            toast("数据出现未知错误，请退出重试")
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)// 禁止加载更多
        // The cast throws if ivAnim's background in the layout is not an AnimationDrawable.
        drawable = ivAnim.background as AnimationDrawable
        // The presenter must be created and attached before lode, because lode calls mPresenter
        // directly.
        mPresenter = SendRecordDetailPresenter()
        mPresenter.attachView(this)
        lode()
    }

    /**
     * Builds a one-entry map and sends it as JSON, e.g. recordId 12 becomes the map id="12".
     */
    private fun lode() {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = recordId.toString()
        val json = JsonUtils.toJson(map)
        mPresenter.auctionDetail(json)
    }

    /**
     * Pull-to-refresh sends the same request again; both result callbacks call finishRefresh to
     * end the spinner.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    override fun onClick() {
        boHuiLiYouMP3.setOnClickListener {
            if (TextUtils.isEmpty(videoPath)) {
                toast("出现未知错误")
                return@setOnClickListener
            }
            playAudio(videoPath)
        }
        sureButton.setOnClickListener {
            if (detailBean != null) {

                // Only a positive groupId leads on; the detail is copied field by field into the
                // publish bean, and markUp, collectionBond and groupId are turned into strings.
                if (detailBean!!.groupId > 0) {

                    val bean = SendAShotFaBuBean()
                    bean.listFile = detailBean!!.baseFileList
                    bean.collectionName = detailBean!!.collectionName
                    bean.collectionSize = detailBean!!.collectionSize
                    bean.collectionYears = detailBean!!.collectionYears
                    bean.phaseId = detailBean!!.phaseId
                    bean.markUp = detailBean!!.markUp.toString()
                    bean.collectionStartingPrice = detailBean!!.collectionStartingPrice
                    bean.collectionDescribe = detailBean!!.collectionDescribe
                    bean.collectionBond = detailBean!!.collectionBond.toString()
                    bean.groupId = detailBean!!.groupId.toString()
                    bean.phaseName = detailBean!!.phaseName
                    bean.id = detailBean!!.id

                    // The bean goes over as a JSON string, together with the group id and type 1.
                    val json = JsonUtils.toJson(bean)
                    val intent = Intent(mActivity, SendAShotActivity::class.java)
                    startActivity(
                        intent.putExtra("groupChatId", detailBean!!.groupId.toString())
                            .putExtra("type", 1)
                            .putExtra("sengAShotFaBuBean", json)
                    )

                } else {
                    toast("数据出现未知错误，请退出重试")
                }


            } else {
                toast("数据出现未知错误，请退出重试")
            }
        }
    }

    override fun auctionDetailSuccess(bean: BaseObjectBean<AuctionDetailBean>?) {
        refreshLayout.finishRefresh()
        if (bean != null) {
            if (bean.data != null) {

                detailBean = bean.data
                // Maps state to title and sections: 0 pending, 1 rejected with the reason shown, 2
                // or 3 approved and waiting, 4 approved and auctioning, -1 unpaid, any other value
                // ended.
                if (bean.data.state == 0) {
                    toolbar.setMidTitle("待审核")
                    conBoHuiYuanYin.visibility = View.GONE
                    conDaiPaiMai.visibility = View.GONE
                } else if (bean.data.state == 1) {
                    toolbar.setMidTitle("已驳回")
                    conBoHuiYuanYin.visibility = View.VISIBLE
                    // sureButton is made visible only for states 1 and -1 and is never hidden
                    // here, so in other states its visibility stays as the layout or an earlier
                    // response left it.
                    sureButton.visibility = View.VISIBLE
                    conDaiPaiMai.visibility = View.GONE
                } else if (bean.data.state == 2 || bean.data.state == 3) {
                    toolbar.setMidTitle("已通过，待拍卖")
                    conBoHuiYuanYin.visibility = View.GONE
                    conDaiPaiMai.visibility = View.VISIBLE
                } else if (bean.data.state == 4) {
                    toolbar.setMidTitle("已通过，正在拍卖")
                    conBoHuiYuanYin.visibility = View.GONE
                    conDaiPaiMai.visibility = View.VISIBLE
                } else if (bean.data.state == -1) {
                    toolbar.setMidTitle("未支付")
                    conBoHuiYuanYin.visibility = View.GONE
                    conDaiPaiMai.visibility = View.GONE
                    sureButton.visibility = View.VISIBLE
                    // Only the unpaid state changes the button text; it opens the same publish
                    // flow as the rejected state.
                    sureButton.text = "去付款"
                } else {
                    toolbar.setMidTitle("已结束")
                    conBoHuiYuanYin.visibility = View.GONE
                    conDaiPaiMai.visibility = View.VISIBLE
                }


                // The banner shows only when there is at least one file; a null or empty list
                // hides it.
                if (bean.data.baseFileList != null && bean.data.baseFileList.size > 0) {
                    banner.visibility = View.VISIBLE
                    banner.addBannerLifecycleObserver(this) //添加生命周期观察者
                        .setAdapter(SendRecordDetailBannerVideoAdapter(bean.data.baseFileList))
                        .setIndicator(CircleIndicator(mContext))
                        .setOnBannerListener { _, position ->
                            val list = arrayListOf<String>()
                            // Builds the full URL list on each tap so the viewer can page through
                            // every file, starting at the tapped position.
                            for (i in bean.data.baseFileList.indices) {
                                // A failing entry is logged and skipped, so the remaining images
                                // still open.
                                try {
                                    list.add(bean.data.baseFileList[i].fileUrl)
                                } catch (e: Exception) {
                                    Log.e(">>>>>>>>>>>", e.toString())
                                }
                            }
                            PhotoViewActivity.actionStart(
                                mActivity,
                                list,
                                position
                            )
                        }
                } else {
                    banner.visibility = View.GONE
                }


                cangPinNameText.text = bean.data.collectionName
                cangPinChiCunText.text = bean.data.collectionSize
                cangPinNianDaiText.text = bean.data.collectionYears
                cangPinPinXiangText.text = bean.data.phaseName
                // The starting price is printed with plain toString, while the markup and bond go
                // through StringUtils.getDoubleString.
                qiPaiJiaMoney.text = bean.data.collectionStartingPrice.toString() + "元"//起拍价 元
                meiCiJiaJiaMoney.text =
                    StringUtils.getDoubleString(bean.data.markUp) + "元"  //每次加价金额 元
                baoZhengJinMoney.text =
                    StringUtils.getDoubleString(bean.data.collectionBond) + "元"//藏品保证金 元

                cangPinMiaoShuText.text = bean.data.collectionDescribe
                // Both boHuiRenText and shenHeRenText show examineName, and suoShuSheTuanText
                // shows examineTime.
                boHuiRenText.text = bean.data.examineName
                suoShuSheTuanText.text = bean.data.examineTime
                // With no audio file the row is hidden and videoPath keeps its earlier value;
                // otherwise the duration is shown in seconds, e.g. 15 becomes "15s".
                if (TextUtils.isEmpty(bean.data.examineFile)) {
                    boHuiLiYouMP3.visibility = View.GONE
                } else {
                    boHuiLiYouMP3.visibility = View.VISIBLE
                    videoPath = bean.data.examineFile
                    miao.text = bean.data.examineFileDuration.toString() + "s"
                }
                // The review text shows only when it is non-empty.
                if (!TextUtils.isEmpty(bean.data.examineDescribe)) {
                    jianDingBaoGaoText.visibility = View.VISIBLE
                    jianDingBaoGaoText.text = bean.data.examineDescribe
                } else {
                    jianDingBaoGaoText.visibility = View.GONE
                }

                shenHeRenText.text = bean.data.examineName
                suoShuSheTuanText2.text = bean.data.groupName

            } else {
                toast("数据出现未知错误，请退出重试")
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }

    }

    /**
     * Ends the refresh spinner so a failed request does not leave it running.
     */
    override fun auctionDetailFail() {
        refreshLayout.finishRefresh()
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
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * 播放音频
     */
    private fun playAudio(path: String?) {
        // A tap during playback pauses and releases the player and resets the animation to its
        // first frame; it does not start a new playback.
        if (isAudioPlay) {
            AudioPlayManager.pause()
            AudioPlayManager.release()
            isAudioPlay = false
            drawable!!.stop()
            drawable!!.selectDrawable(0)
            return
        }
        // Only reached when nothing is playing; an empty path stops here before the player is
        // called.
        if (TextUtils.isEmpty(path)) {
            toast("音频附件失效，播放失败！")
            return
        }
        AudioPlayManager.playAudio(
            this,
            path,
            object : AudioPlayManager.OnPlayAudioListener {
                override fun onPlay() {
                    // The flag is set only once playback has actually started, so a tap before
                    // then starts another play request.
                    isAudioPlay = true
                    drawable!!.start()
                }

                // Completion and error both reset the flag and show frame 0, so the next tap plays
                // again from the start.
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
            }
        )
    }

    /**
     * isAudioPlay is left as it is here, so a tap after returning still takes the stop branch.
     */
    override fun onPause() {
        super.onPause()
        //当后台暂停时，也停止播放
        AudioPlayManager.pause()
    }

    override fun onResume() {
        super.onResume()
        // Continues audio that onPause paused.
        AudioPlayManager.resume()
    }

    /**
     * Delivered on the main thread because finish must run there; any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event != null) {
            if (event.position == 36) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Frees the player when the screen closes, whether or not audio was playing.
        AudioPlayManager.release()
    }
}

/*
 * Shows a red-envelope dialog that is keyed by an id taken from its arguments and attaches a
 * KaiHongBaoPresenter to itself in initView. Tapping the image plays a raw sound and then sends
 * the id as JSON through the presenter's rob call. The presenter reports back through robSuccess
 * or robFail. On success the dialog posts a ShowEvent chosen from the response code, dismisses
 * itself and opens RedEnvelopesDetailActivity with the same id.
 */
package com.bf.starling.dialog

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import com.bf.starling.R
import com.bf.starling.activity.home.redEnvelopes.RedEnvelopesDetailActivity
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.KaiHongBaoContract
import com.bf.starling.mvp.presenter.KaiHongBaoPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

/**
 * 类 说 明：开红包
 */
class KaiHongBaoDialog : BaseDialogFragment<KaiHongBaoPresenter>(), KaiHongBaoContract.View {

    /**
     * Set from the "id" argument in initView, so initView must run before a click; the same value
     * goes into the rob request and the detail screen extra.
     */
    private var idNum = 0
    var mediaPlayer= MediaPlayer()  //音效


    private var dialogItemListener: DialogItemListener? = null
    /**
     * Builds and returns a separate dialog that carries the id in its bundle; the receiver is left
     * unchanged, so callers must use the returned instance.
     */
    fun newInstance(id: Int): KaiHongBaoDialog {

        val args = Bundle()
        args.putInt("id", id)
        val fragment = KaiHongBaoDialog()
        fragment.arguments = args
        return fragment
    }


    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): KaiHongBaoDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_kai_hong_bao

    override fun initView() {
        // requireArguments throws if no bundle was set; a missing "id" key reads as 0 and fails
        // the check below.
        idNum = requireArguments().getInt("id")

        if (idNum <= 0) {
            toast("数据出现未知错误，请退出重试")
            dismiss()
        }

        mPresenter = KaiHongBaoPresenter()
        mPresenter!!.attachView(this)

    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.img).setOnClickListener {
            try {
                // Playback starts only while the player is idle, and any exception from loading or
                // preparing is just logged, so the rob request below is still sent.
                if (!mediaPlayer.isPlaying) {
                    val fileDescriptor = resources.openRawResourceFd(R.raw.yinxiao)

                    mediaPlayer.setDataSource(
                        fileDescriptor.fileDescriptor,
                        fileDescriptor.startOffset,
                        fileDescriptor.length
                    )
                    // The descriptor can be closed once setDataSource has its offset and length.
                    fileDescriptor.close()
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                }
            } catch (e: Exception) {
                Log.e(">>>>>>>>>>>", e.toString())
            }
            val params = HashMap<String, String>()
            // The id is stored as a string, so id 12 goes under "id" as "12" before JsonUtils
            // serializes the map.
            params["id"] = idNum.toString()
            val json = JsonUtils.toJson(params)
            mPresenter!!.rob(json)

        }

    }


    /**
     * A null bean and any code other than 51002 or 51003 both post "1", code 51003 posts "2" and
     * code 51002 posts "3". Every path then dismisses and opens the detail screen with idNum.
     */
    override fun robSuccess(bean: BaseObjectBean<*>?) {
        if (null == bean) { //抢红包
            EventBus.getDefault().post(ShowEvent.getInstance("1", 7))
            dismiss()
            startActivity(
                Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra(
                    "id", idNum
                )
            )
            return
        }

        if (bean.code == 51003) {
            EventBus.getDefault().post(ShowEvent.getInstance("2", 7))
        } else if (bean.code == 51001) {
            EventBus.getDefault().post(ShowEvent.getInstance("1", 7))
        } else if (bean.code == 51002) {
            EventBus.getDefault().post(ShowEvent.getInstance("3", 7))
        }else{
            EventBus.getDefault().post(ShowEvent.getInstance("1", 7))
        }
        dismiss()
        startActivity(
            Intent(mContext, RedEnvelopesDetailActivity::class.java).putExtra(
                "id", idNum
            )
        )
    }


    override fun robFail() {
        toast("抢红包失败")
    }


    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun onStart() {
        // Width is applied before super.onStart; for example, a 1080 px wide screen gives 756 px.
        this.setWidth((CommonUtils.getScreenWidth(mContext) * 0.7).toInt())
        super.onStart()
    }
}

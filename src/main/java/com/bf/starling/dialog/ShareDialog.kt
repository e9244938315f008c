/*
 * Bottom sheet that shares a topic, a circle or a bargain, either with in-app friends through
 * ShareFriendActivity or to QQ and WeChat through the Umeng ShareAction API. One of two
 * newInstance builders packs the payload into the fragment arguments. initView copies every key
 * back into fields and registers with EventBus, and onClick wires the buttons. Umeng's success,
 * error and cancel callbacks all dismiss the dialog, and so does a ShowEvent with position 18 from
 * EventBus. onDestroy undoes the EventBus registration made in initView and releases UMShareAPI.
 */
package com.bf.starling.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.home.society.ShareFriendActivity
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.CommonUtils
import com.bf.starling.widget.DialogItemListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareDialog : BaseDialogFragment<TemplatePresenter?>(){
    /**
     * Null or empty makes the QQ and WeChat buttons share mTitle as plain text; otherwise it
     * becomes the link of the UMWeb built in shareUrl.
     */
    private  var mShareUrl: String?=null
    private  var mTitle: String?=null
    /**
     * Bargain values, set only by the second newInstance; with the first builder initView reads
     * them back as 0 or null.
     */
    private var hairCollectionUserId: Int = 0
    private var collectionId: Int = 0
    private var bargainUrl: String?=null
    private var bargainTitle: String?=null
    private var bargainContent: String?=null
    private var bargainMoney: String?=null
    private var patternType: String?=null
    private var state: Int = 0

    //0 话题分享  1 圈子分享  其他 砍价分享
    private  var type: Int=0
    /**
     * Topic or circle values, set only by the first newInstance; with the bargain builder initView
     * reads them back as null.
     */
    private  var name: String?=null
    private  var url: String?=null
    private  var idNum :String?=null

    private var dialogItemListener: DialogItemListener? = null
    /**
     * Builds a dialog for topic or circle sharing; the bundle keys must match the ones initView
     * reads, and the bargain keys are not stored.
     */
    fun newInstance(
        type: Int,
        name: String?,
        url: String?,
        idNum :String,
        mShareUrl: String ,
        mTitle: String
    ): ShareDialog {
        val agent = Bundle()
        agent.putInt("type", type)
        agent.putString("name", name)
        agent.putString("url", url)
        agent.putString("idNum", idNum)
        agent.putString("mShareUrl", mShareUrl)
        agent.putString("mTitle", mTitle)
        val fragment = ShareDialog()
        fragment.arguments = agent
        return fragment
    }

    /**
     * Builds a dialog for bargain sharing; name, url and idNum are not stored, so initView reads
     * them as null.
     */
    fun newInstance(
        type: Int,
        mShareUrl: String ,
        mTitle: String,
        hairCollectionUserId: Int,
        collectionId: Int,
        bargainUrl: String ,
        bargainTitle: String,
        bargainContent: String,
        bargainMoney: String,
        patternType: String,
        state: Int
    ): ShareDialog {
        val agent = Bundle()
        agent.putInt("type", type)
        agent.putString("mShareUrl", mShareUrl)
        agent.putString("mTitle", mTitle)
        agent.putInt("hairCollectionUserId", hairCollectionUserId)
        agent.putInt("collectionId", collectionId)
        agent.putString("bargainUrl", bargainUrl)
        agent.putString("bargainTitle", bargainTitle)
        agent.putString("bargainContent", bargainContent)
        agent.putString("bargainMoney", bargainMoney)
        agent.putString("patternType", patternType)
        agent.putInt("state", state)
        val fragment = ShareDialog()
        fragment.arguments = agent
        return fragment
    }

    /**
     * Stores the listener and returns this so the call can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): ShareDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_share

    /**
     * Registers with EventBus here so onShow can receive ShowEvent; the matching unregister is in
     * onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        name = requireArguments().getString("name")
        url = requireArguments().getString("url")
        idNum = requireArguments().getString("idNum")
        // Defaults to 0, so a missing key behaves as a topic share in the friend button handler.
        type = requireArguments().getInt("type", 0)
        mShareUrl = requireArguments().getString("mShareUrl", )
        mTitle = requireArguments().getString("mTitle", )
        hairCollectionUserId = requireArguments().getInt("hairCollectionUserId", 0)
        collectionId = requireArguments().getInt("collectionId", 0)
        bargainUrl = requireArguments().getString("bargainUrl")
        bargainTitle = requireArguments().getString("bargainTitle")
        bargainContent = requireArguments().getString("bargainContent")
        bargainMoney = requireArguments().getString("bargainMoney")
        patternType = requireArguments().getString("patternType")
        state = requireArguments().getInt("state", 0)
    }

    override fun onClick() {
        requireView().findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Chooses the ShareFriendActivity extras by type: 0 sends the topic extras with no type
        // extra, 1 sends type 1 with the circle extras, and any other value sends type 2 with all
        // the bargain fields.
        requireView().findViewById<View>(R.id.linFriend).setOnClickListener {
            when(type){
                0->{
                    startActivity(
                        Intent(mContext, ShareFriendActivity::class.java)
                            .putExtra("topicName", name)
                            .putExtra("topicUrl", url).putExtra("topicId", idNum)
                    )
                }
                1->{
                    startActivity(
                        Intent(mContext, ShareFriendActivity::class.java)
                            .putExtra("type", 1)
                            .putExtra("societyName", name)
                            .putExtra("societyUrl", url)
                            .putExtra("societyId", idNum)
                    )
                }
                else->{
                    startActivity(
                        Intent(mContext, ShareFriendActivity::class.java)
                            .putExtra("type", 2)
                            .putExtra("hairCollectionUserId", hairCollectionUserId)
                            .putExtra("collectionId", collectionId)
                            .putExtra("bargainUrl", bargainUrl)
                            .putExtra("bargainTitle", bargainTitle)
                            .putExtra("bargainContent", bargainContent)
                            .putExtra("bargainMoney", bargainMoney)
                            .putExtra("patternType", patternType)
                            .putExtra("state", state)
                    )
                }
            }

        }
        requireView().findViewById<View>(R.id.linQQ).setOnClickListener {
            // Continues only when AppUtils.isFastClick() returns true; otherwise the tap is
            // dropped.
            if (!AppUtils.isFastClick()) return@setOnClickListener
            // Example: with mShareUrl null or "", mTitle goes to QQ as plain text; with a
            // non-empty URL, QQ gets a web card whose title and description are both mTitle.
            if (TextUtils.isEmpty(mShareUrl)){
                shareText(SHARE_MEDIA.QQ,mTitle)
            }else{
                shareUrl(SHARE_MEDIA.QQ,mTitle)
            }
        }
        requireView().findViewById<View>(R.id.linWX).setOnClickListener {
            if (!AppUtils.isFastClick()) return@setOnClickListener
            if (TextUtils.isEmpty(mShareUrl)){
                shareText(SHARE_MEDIA.WEIXIN,mTitle)
                return@setOnClickListener
            }else{
                shareUrl(SHARE_MEDIA.WEIXIN,mTitle)
            }
        }
    }
    /**
     * Builds a web card from mShareUrl with the app launcher icon as thumbnail and the same text
     * as title and description, and routes the outcome to shareListener.
     */
    private fun shareUrl(share_media: SHARE_MEDIA, title: String?) {
        val web = UMWeb(mShareUrl)
        web.title = title //标题
        web.setThumb(UMImage(mContext, R.mipmap.ic_launcher)) //缩略图
        web.description = title //描述
        ShareAction(requireActivity() as Activity).withMedia(web)
            .setPlatform(share_media)
            .setCallback(shareListener)
            .share()
    }
    /**
     * Plain-text share used when there is no link; its outcome also goes to shareListener.
     */
    private fun shareText(share_media: SHARE_MEDIA, text: String?) {
        ShareAction(requireActivity() as Activity).withText(text)
            .setPlatform(share_media)
            .setCallback(shareListener)
            .share()
    }
    //回调
    private  val shareListener: UMShareListener = object  : UMShareListener{
        override fun onStart(share_media: SHARE_MEDIA) {
            Log.e(">>>>>>>>>>>", "onStart:")
        }

        // Success, error and cancel all dismiss the dialog, so it closes whatever the outcome;
        // onStart only logs.
        override fun onResult(platform: SHARE_MEDIA) {
            Log.e(">>>>>>>>>>>", "onResult:")
            dismiss()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            Log.e(">>>>>>>>>>>", "onError:")
            dismiss()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Log.e(">>>>>>>>>>>", "onCancel:")
            dismiss()
        }

    }
    /**
     * Forwards activity results to UMShareAPI, which the Umeng SDK uses to report the share
     * outcome back to shareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**回调分享信息 */
        UMShareAPI.get(requireActivity() as Context).onActivityResult(requestCode, resultCode, data)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }


    /**
     * Releases UMShareAPI for this context and unregisters from EventBus, pairing with the
     * register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(mContext).release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Anchors the dialog to the bottom with the Bottom_Anim style at full screen width; these are
     * set before super.onStart() runs.
     */
    override fun onStart() {
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }

    /**
     * Runs on the main thread. Position 18 matches the ShowEvent posted by
     * ShareFriendDialog.addOneChat after a friend share, so this dialog closes as well; null
     * events and other positions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
        if (showEvent != null && showEvent.position == 18) {
            dismiss()
        }
    }
}

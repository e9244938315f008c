/*
 * Renders a detail gallery where each ListUrlBean is shown either in a SampleCoverVideo player
 * (fileType 2) or as an uncropped image (any other fileType), with the other view of the row
 * hidden. The owner may set mContext before rows are bound so that video rows also create an
 * OrientationUtils tied to that Activity.
 */
package com.bf.starling.adapter.image

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.bean.mine.ReleaseDetailBean
import com.bf.starling.widget.ImageLoaderManager
import com.bf.starling.widget.SampleCoverVideo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.utils.ToastUtils
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

class ImageDetailAdapter :
    BaseQuickAdapter<ReleaseDetailBean.ListUrlBean, BaseViewHolder>(R.layout.view_item_image_detail) {


    /**
     * When this stays null, video rows are still set up but no OrientationUtils is created.
     */
    var mContext: Activity? = null
    /**
     * Holds the OrientationUtils from the most recently bound video row that had a usable URL;
     * each such bind replaces it.
     */
    var orientationUtils: OrientationUtils? = null
    override fun convert(holder: BaseViewHolder, item: ReleaseDetailBean.ListUrlBean) {
        val jzVideo = holder.getView<SampleCoverVideo>(R.id.jzVideo)
        val ivProductPicture = holder.getView<ImageView>(R.id.iv_product_picture)
        if (item.fileType == 2) {
            ivProductPicture.visibility = View.GONE
            jzVideo.visibility = View.VISIBLE
            jzVideo.fullscreenButton.visibility = View.VISIBLE
            // An empty or null fileUrl only shows a toast, leaving the player visible but without
            // a cover or a source.
            if (TextUtils.isEmpty(item.fileUrl)) ToastUtils.showToast(
                context,
                "视频加载失败"
            ) else {
                jzVideo.loadCoverImage(item.fileUrl, R.mipmap.morentu)
                jzVideo.backButton.visibility = View.GONE
                // The same fileUrl serves as both cover image and video source.
                jzVideo.setUpLazy(item.fileUrl, true, null, null, "")
                jzVideo.titleTextView.visibility = View.VISIBLE
                jzVideo.titleTextView.textSize = 12f
                if (mContext != null) {
                    orientationUtils = OrientationUtils(mContext, jzVideo)
                }
                // Fullscreen opens from the adapter's own context, not from mContext.
                jzVideo.fullscreenButton.setOnClickListener { view: View? ->
                    jzVideo.startWindowFullscreen(
                        context,
                        false,
                        true
                    )
                }
                jzVideo.setAutoFullWithSize(false)
                jzVideo.setReleaseWhenLossAudio(false)
                jzVideo.setShowFullAnimation(true) //打开动画
                jzVideo.setIsTouchWiget(false)
            }
        } else {
            ivProductPicture.visibility = View.VISIBLE
            jzVideo.visibility = View.GONE
            // Image rows load without center-crop, so the whole picture stays visible.
            ImageLoaderManager.loadImageNoCenterCrop(item.fileUrl, ivProductPicture)
        }
    }
}

/*
 * Binds upload slots by type: type 0 is a chosen file, shown as a rounded thumbnail with a close
 * icon, where videos (isVideo 1) use a first-frame cover and a play marker. Types 1 and 2 show the
 * fixed images picture_select_img and picture_select_video, with no close icon and no play marker.
 * Any other type only hides the close icon.
 */
package com.bf.starling.adapter.image

import android.view.View
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description:发布图片视频
 */
class UploadImageVideoAdapter :
    BaseQuickAdapter<UploadImageVideo, BaseViewHolder>(R.layout.view_item_upload_image_video){
    override fun convert(holder: BaseViewHolder, item: UploadImageVideo) {
        val ivImageVideo = holder.getView<ImageView>(R.id.ivImageVideo)
        val tvPaly = holder.getView<ImageView>(R.id.tv_paly)
        val ivcoverclose = holder.getView<ImageView>(R.id.ivcoverclose)
        // Only type 0 gets the close icon; every other type hides it.
        if (item.type == 0) {
            ivcoverclose.visibility = View.VISIBLE
        } else {
            ivcoverclose.visibility = View.GONE
        }
        if (item.type == 0) {
            if (item.isVideo == 1) {
                //如果是视频，获取视频第一帧作为封面
                ImageLoaderManager.loadSquareRoundImage( item.pictureUrl+"?x-oss-process=video/snapshot,t_0,m_fast",ivImageVideo)
                tvPaly.visibility = View.VISIBLE
            } else {
                tvPaly.visibility = View.GONE
                ImageLoaderManager.loadSquareRoundImage(item.pictureUrl,ivImageVideo)
            }
        } else if (item.type == 1) {
            tvPaly.visibility = View.GONE
            ImageLoaderManager.loadImage(R.mipmap.picture_select_img,ivImageVideo)
        } else if (item.type == 2) {
            tvPaly.visibility = View.GONE
            ImageLoaderManager.loadImage(R.mipmap.picture_select_video,ivImageVideo)
        }
    }
}

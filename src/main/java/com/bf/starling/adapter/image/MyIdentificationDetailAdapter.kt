/*
 * Lists an appraisal's files as rounded square thumbnails capped at eight rows: positions 0 to 7
 * are shown and position 8 onward has its image hidden. Video files (fileType 2) show a play
 * marker over a snapshot loaded from a suffixed fileUrl, while other files load fileUrl directly
 * with the marker hidden.
 */
package com.bf.starling.adapter.image

import android.view.View
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * description: 我的鉴定图片列表适配器
 */
class MyIdentificationDetailAdapter :
    BaseQuickAdapter<GetMyAppraisalBean.FileListBean, BaseViewHolder>(R.layout.view_item_personal_information_image) {
    override fun convert(holder: BaseViewHolder, item: GetMyAppraisalBean.FileListBean) {
        if (holder.layoutPosition < 8){
            holder.getView<ImageView>(R.id.iv_image_video).visibility = View.VISIBLE
            if (item.fileType == 2){
                holder.getView<ImageView>(R.id.tv_paly).visibility = View.VISIBLE
                // The suffix is the same one the upload adapter uses to take a video's first frame
                // as its cover.
                ImageLoaderManager.loadSquareRoundImage(item.fileUrl+"?x-oss-process=video/snapshot,t_0,m_fast",holder.getView<ImageView>(R.id.iv_image_video))
            }else{
                ImageLoaderManager.loadSquareRoundImage(item.fileUrl,holder.getView<ImageView>(R.id.iv_image_video))
                // The marker is hidden for non-video rows so a recycled video row does not leave
                // it showing.
                holder.getView<ImageView>(R.id.tv_paly).visibility = View.GONE
            }
        }else{
            holder.getView<ImageView>(R.id.iv_image_video).visibility = View.GONE
        }
    }
}

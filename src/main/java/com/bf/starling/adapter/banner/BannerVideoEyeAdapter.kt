/*
 * Feeds a banner with image and video items, each drawn in the same banner_image3 layout. fileType
 * 2 is treated as video: the play icon shows, and the image view loads the file URL with a
 * snapshot query appended, so a still frame is displayed rather than the video. Any other fileType
 * loads the URL directly with the icon hidden.
 */
package com.bf.starling.adapter.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.bean.eyeKill.FileListBean
import com.bf.starling.widget.ImageLoaderManager
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * 眼力杀题目轮播：图片、视频（视频显示首帧和播放图标）
 */
class BannerVideoEyeAdapter(mDatas: MutableList<FileListBean>) :
    BannerAdapter<FileListBean, BannerVideoEyeAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(BannerUtils.getView(parent, R.layout.banner_image3))
    }

    override fun onBindView(holder: BannerViewHolder, data: FileListBean, position: Int, size: Int) {
        if (data.fileType == 2) {
            // Visibility is set in both branches because holders are reused. Setting it in only
            // one branch would leave a stale play icon on a recycled image item.
            holder.play.visibility = View.VISIBLE
            ImageLoaderManager.loadImage(data.fileUrl + "?x-oss-process=video/snapshot,t_0,m_fast", holder.imageView)
        } else {
            holder.play.visibility = View.GONE
            ImageLoaderManager.loadImage(data.fileUrl, holder.imageView)
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById<View>(R.id.image) as ImageView
        val play: ImageView = view.findViewById<View>(R.id.tv_paly) as ImageView
    }
}

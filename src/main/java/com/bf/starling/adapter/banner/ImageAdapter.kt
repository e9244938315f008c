/*
 * Banner page adapter that shows one image URL per page: onCreateHolder inflates banner_image2
 * through BannerUtils, and onBindView passes each URL string to ImageLoaderManager to load into
 * that holder's image view.
 */
package com.bf.starling.adapter.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.widget.ImageLoaderManager
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

/**
 * 图片轮播
 */
class ImageAdapter(mDatas: MutableList<String>) :
    BannerAdapter<String, ImageAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(BannerUtils.getView(parent, R.layout.banner_image2))
    }

    override fun onBindView(holder: BannerViewHolder, data: String, position: Int, size: Int) {
        ImageLoaderManager.loadImage(data, holder.imageView)
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The image view is looked up once per holder, so a recycled page only starts a new image
         * load when rebound.
         */
        val imageView: ImageView = view.findViewById<View>(R.id.image) as ImageView
    }
}

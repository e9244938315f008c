/*
 * Lists GetMyAppraisalBean entries with their first image, title, a time and a result badge whose
 * selected state and text depend on whether appraisalState is 0.
 */
package com.bf.starling.adapter

import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyReleaseIdentificationAdapter :
    BaseQuickAdapter<GetMyAppraisalBean, BaseViewHolder>(
        R.layout.item_my_release_identification
    ) {



    override fun convert(holder: BaseViewHolder, item: GetMyAppraisalBean) {
        // Loads only the first file and skips loading when the list is null or empty, so such a
        // row keeps whatever image the view already held.
        if (item.fileList != null && item.fileList.size > 0) {
            ImageLoaderManager.loadRectangleRoundImage(
                item.fileList[0].fileUrl, holder.getView(R.id.imageView6), 8
            )
        }
        holder.getView<TextView>(R.id.title).text = item.title
        // State 0 shows createTime with the badge unselected; any other state shows
        // identificationTime with the badge selected.
        if (item.appraisalState == 0) {
            holder.getView<TextView>(R.id.time).text = item.createTime
            holder.getView<TextView>(R.id.identificationResults).isSelected = false
            holder.getView<TextView>(R.id.identificationResults).text = "等待平台鉴定"
        } else {
            holder.getView<TextView>(R.id.time).text = item.identificationTime
            holder.getView<TextView>(R.id.identificationResults).isSelected = true
            holder.getView<TextView>(R.id.identificationResults).text = "鉴定结果"
        }
    }
}

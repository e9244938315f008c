/*
 * Shows each CertificationAuditBean as an item_certification_audit row with the applicant's
 * rounded avatar, nickname and creation time, without any state handling or click logic.
 */
package com.bf.starling.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.home.CertificationAuditBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CertificationAuditAdapter : BaseQuickAdapter<CertificationAuditBean, BaseViewHolder>(R.layout.item_certification_audit) {
    override fun convert(holder: BaseViewHolder, item: CertificationAuditBean) {
        ImageLoaderManager.loadRectangleRoundImage(
            item.avatarUrl,
            holder.getView<ImageView>(R.id.img),
            8
        )
        holder.getView<TextView>(R.id.xfgzfsXfqtfy).text = item.nickName


        // As in the other adapters, this time view id resolves through the cn.jzvd R class.
        holder.getView<TextView>(cn.jzvd.R.id.time).text = item.createTime
    }

}

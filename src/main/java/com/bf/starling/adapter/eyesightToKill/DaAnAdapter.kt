/*
 * Binds each MuseumInfo quiz item into an answer-review row: a numbered title, the correct
 * dynasty, two rounded images with their dynasty labels, and a check mark on each side whose
 * dynasty matches the correct answer. Tapping the row serializes the item to JSON and opens
 * EyesightSubjectActivity with it under the "museumInfo" extra.
 */
package com.bf.starling.adapter.eyesightToKill

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.activity.home.EyesightSubjectActivity
import com.bf.starling.bean.eyeKill.MuseumInfo
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaAnAdapter : BaseQuickAdapter<MuseumInfo, BaseViewHolder>(R.layout.item_da_an) {

    override fun convert(holder: BaseViewHolder, item: MuseumInfo) {
        var tiMunNum = holder.getView<TextView>(R.id.tiMuNum)
        // The number is 1-based from layoutPosition, so the row at position 0 reads "第1题".
        tiMunNum.text = "第" + (holder.layoutPosition + 1) + "题"

        var tiDaAn = holder.getView<TextView>(R.id.tiDaAn)
        tiDaAn.text = "正确答案：" + item.dynastyName


        var ivImg1 = holder.getView<ImageView>(R.id.ivImg1)
        ImageLoaderManager.loadCircleImage(item.landlordUrl, ivImg1)
        var textLeft = holder.getView<TextView>(R.id.textLeft)
        textLeft.text = item.landlordDynasty


        var ivImg2 = holder.getView<ImageView>(R.id.ivImg2)
        ImageLoaderManager.loadCircleImage(item.duelUrl, ivImg2)
        var textRight = holder.getView<TextView>(R.id.textRight)
        textRight.text = item.duelDynasty


        var imgDuiHao1 = holder.getView<ImageView>(R.id.imgDuiHao1)
        // Selected state is set true or false on every bind, so a recycled row never keeps an old
        // mark; if both dynasties equal dynastyName, both sides are marked.
        imgDuiHao1.isSelected = item.landlordDynasty == item.dynastyName


        var imgDuiHao2 = holder.getView<ImageView>(R.id.imgDuiHao2)
        imgDuiHao2.isSelected = item.duelDynasty == item.dynastyName



        holder.getView<ConstraintLayout>(R.id.daanti).setOnClickListener {

            // The item travels as a JSON string, so the opened screen has to parse it back into
            // the same MuseumInfo shape.
            val jsonStr = JsonUtils.toJson(item)
            context.startActivity(Intent(context, EyesightSubjectActivity::class.java).putExtra("museumInfo",jsonStr))

        }


    }

}

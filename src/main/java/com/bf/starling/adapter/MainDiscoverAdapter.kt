/*
 * Binds FindCollectBean items into discover cards showing the collection picture, name, price and
 * the owner's avatar and nickname, with both images drawn at corner radius 8.
 */
package com.bf.starling.adapter

import android.view.View
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.bean.collect.FindCollectBean
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MainDiscoverAdapter :
    BaseQuickAdapter<FindCollectBean, BaseViewHolder>(R.layout.item_main_discover)  {


    override fun convert(holder: BaseViewHolder, item: FindCollectBean) {
        ImageLoaderManager.loadRectangleRoundImage(item.fileUrl,holder.getView(R.id.imageView6),8)
        holder.getView<TextView>(R.id.title).text = item.collectionName
        holder.getView<TextView>(R.id.price_).text ="￥"+ item.collectionPrice
        // yiJia appears only when patternType is 0; any other value, such as 1, hides it, and both
        // branches run so recycled cards are reset.
        if (item.patternType==0){
            holder.getView<TextView>(R.id.yiJia).visibility=View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.yiJia).visibility=View.GONE
        }
        ImageLoaderManager.loadRectangleRoundImage(item.avatarUrl,holder.getView(R.id.avatarUrl),8)
        holder.getView<TextView>(R.id.userName).text = item.nickName
    }
}

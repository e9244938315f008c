/*
 * Indexed friend picker for sharing, built on IndexableAdapter. The library asks for a title
 * holder for each index letter and a content holder for each friend, and this class inflates
 * item_index_contact and item_contact for them. Each friend row shows avatar, nickname and a check
 * mark driven by the bean's type field, so changing a pick means changing type and rebinding that
 * row.
 */
package com.bf.starling.adapter.friend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.widget.ImageLoaderManager
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 分享给好友：选择好友（按昵称索引）
 */
class ShareFriendAdapter(context: Context) : IndexableAdapter<MyFriendListsBean>() {
    /**
     * The inflater is built once from the constructor context and reused for every holder.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return IndexVH(mInflater.inflate(R.layout.item_index_contact, parent, false))
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContentVH(mInflater.inflate(R.layout.item_contact, parent, false))
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as IndexVH).tv.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: MyFriendListsBean) {
        val vh = holder as ContentVH
        ImageLoaderManager.loadRectangleRoundImage(entity.avatarUrl, vh.imgAvatar, 8)
        vh.tvName.text = entity.nickName
        vh.imgCheck.visibility = View.VISIBLE
        // The check image is always made visible here; any type other than 0 shows it selected, so
        // type 1 is checked and type 0 is not.
        vh.imgCheck.isSelected = entity.type != 0
    }

    private class IndexVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById<View>(R.id.tv_index) as TextView
    }

    private class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: ImageView = itemView.findViewById<View>(R.id.img_avatar) as ImageView
        val tvName: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView
        val imgCheck: ImageView = itemView.findViewById<View>(R.id.img_check) as ImageView
    }
}

/*
 * Builds a feed of posts, each row showing the author's avatar, name, time and text, plus a delete
 * view only for the user's own posts. Every row also holds a nested four-column grid of the post's
 * files, backed by a DynamicImageAdapter created afresh on each bind. Tapping a cell opens
 * PhotoViewActivity over all file URLs of that grid, starting at the tapped one. A long press
 * posts a ShowEvent on EventBus whose last argument depends on the file type.
 */
package com.bf.starling.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.image.DynamicImageAdapter
import com.bf.starling.bean.mine.PostNewsBean
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

class DynamicAdapter : BaseQuickAdapter<PostNewsBean, BaseViewHolder>( R.layout.item_dynamic) {

    /**
     * Holds only the grid adapter of the most recently bound row; each convert call replaces it.
     */
    private var mAdapter: DynamicImageAdapter? = null

    override fun convert(holder: BaseViewHolder, item: PostNewsBean) {
        ImageLoaderManager.loadSquareRoundImage(
            item.avatarUrl,
            holder.getView<ImageView>(R.id.img),
            5
        )
        holder.getView<TextView>(R.id.xfgzfsXfqtfy).text = item.nickName
        holder.getView<TextView>(cn.jzvd.R.id.time).text = item.createTime
        holder.getView<TextView>(com.lihang.R.id.content).text = item.content


        // ifMe decides the delete view; both branches set visibility since rows are recycled.
        if (item.ifMe) {
            holder.getView<TextView>(R.id.delete).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.delete).visibility = View.GONE
        }

        //图片 item 设置
        mAdapter = DynamicImageAdapter()

        holder.getView<RecyclerView>(R.id.image_recyclerView)
            .layoutManager = GridLayoutManager(context, 4)

        //图片 item 点击事件
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            // The listener reads the adapter handed to it rather than mAdapter, so a tap uses the
            // tapped grid's data even after mAdapter points to another row's grid.
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val imagesList: MutableList<String> = ArrayList()
                // Collects every fileUrl in order. An element that fails the cast or is null
                // throws, is logged and skipped, and the loop goes on.
                for (i in 0 until adapter.data.size) {
                    try {
                        imagesList.add(((adapter.data[i]) as PostNewsBean.ImgUrlsBean?)!!.fileUrl)
                    } catch (e: Exception) {
                        Log.e(">>>>>>>>>>>", e.toString())
                    }
                }
                // position is the index of the tapped cell and is passed as the starting image.
                PhotoViewActivity.actionStart(context, imagesList, position)
            }
        })
        // fileType 2 posts a ShowEvent with last argument 5, and any other type posts one with 4;
        // both pass the fileUrl and 31.
        mAdapter!!.setOnItemLongClickListener { adapter, view, position ->
            val image = adapter.data[position] as PostNewsBean.ImgUrlsBean
            if (image.fileType == 2) {
                EventBus.getDefault().post(
                    ShowEvent.getInstance(
                        image.fileUrl,
                        31,
                        5
                    )
                )
            } else {
                EventBus.getDefault().post(
                    ShowEvent.getInstance(
                        image.fileUrl,
                        31,
                        4
                    )
                )
            }
            // Returning true consumes the long press, so no ordinary click fires after it.
            true
        }
        holder.getView<RecyclerView>(R.id.image_recyclerView).adapter = mAdapter

        // Files are added after the adapter is attached. Because the grid adapter is new on each
        // bind, addData starts from an empty list and old files do not pile up.
        mAdapter!!.addData(item.imgUrls)
    }
}

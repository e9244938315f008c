/*
 * Handles a video upload reply for PrivateLetterDetailActivity while a row at videoPosition
 * already exists in the activity's mAdapter. For each returned URL it works out videoTverse from
 * the local video held by the first item of uploadImageVideoAdapter. It then updates that row and
 * sends one message through the presenter's sendMessage. It first measures a decoded frame and
 * uses rotation metadata only when no frame size is found.
 */
package com.bf.starling.activity.home

import android.media.MediaMetadataRetriever
import android.util.Log

import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.utils.JsonUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * The adapter is read through get() when the reply arrives, so it must be set and hold at least
 * one item by then.
 */
class PrivateLetterDetailActivitySendVideo2OnResultClosure1x1x1(private val activity: PrivateLetterDetailActivity, private val uploadImageVideoAdapter: AtomicReference<UploadImageVideoAdapter?>, private val videoPosition: Int) : StringCallback {
    override fun onStart() {
    }

    override fun onResponse(json: String) {
        //上传成功回调
        Log.e(">>>>>>>>>>>", ":$json")
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        try {
            // The outer try means any later exception is only logged, with no toast.
            val uploadFile = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
            val data = uploadFile.data

            if (data == null || data.size == 0) {
                activity.hideLoading()
                activity.toast("视频发送失败")
                return
            }
            if (data.size == 0) {
                return
            }
            // One message is sent per returned URL.
            for (i in data.indices) {
                // 1 is the default kept when probing fails, as the existing comment says.
                var videoTverse = 1
                try {
                    val mmr = MediaMetadataRetriever()
                    // Item 0's pictureUrl is read on every pass, so all URLs get the same
                    // orientation.
                    mmr.setDataSource(uploadImageVideoAdapter.get()!!.data[0].pictureUrl)
                    val ra: String? = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) //视频旋转角度
                    var width = 0
                    var higth = 0
                    if (mmr.frameAtTime != null) {
                        width = mmr.frameAtTime!!.width
                        higth = mmr.frameAtTime!!.height
                        Log.e(">>>>>>>>>>>", "$width，，，$higth，，，，$ra")
                    }

                    // A 720×1280 frame gives 1 because width <= height, and a 1920×1080 frame
                    // gives 0. With no frame, rotation "90" or "270" gives 1 and other values give
                    // 0. A null rotation throws and keeps the default 1.
                    videoTverse = if (width > 0 && higth > 0) {
                        if (width <= higth) 1 else 0
                    } else {
                        if (ra!!.toInt() == 90 || ra.toInt() == 270) 1 else 0
                    }
                } catch (e: Exception) {
                    //设置播放source失败时返回默认竖屏
                    Log.e(">>>>>>>>>>>", e.toString())
                }
                // The same row is rewritten on every pass, so with several URLs its videoUrl ends
                // as the last one.
                activity.mAdapter!!.data[videoPosition].isVideoZhanShi = false
                activity.mAdapter!!.notifyItemChanged(videoPosition)
                activity.mAdapter!!.data[videoPosition].videoUrl = data[i]
                (activity.mPresenter as PrivateLetterDetailPresenter).sendMessage(
                        "", 5, 0, 0, 0,
                        "",
                        "", "",
                        "", "", 0,
                        0,
                        "",
                        0,
                        0,
                        "",
                        0,
                        "",
                        "",
                        data[i],
                        videoTverse,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        0,
                        0,""
                )


            }
        } catch (e: Exception) {
            Log.e(">>>>>>>>>>>", e.toString())

        }
    }

    /**
     * No overlay is touched on this path, so failure only shows a toast.
     */
    override fun onFailure() {
        //上传失败回调
        activity.toast("视频发送失败")
    }
}

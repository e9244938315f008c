/*
 * Handles the server reply to a video upload. The reply is parsed as UploadFile. The code decides
 * whether the local video is portrait from its first frame or its rotation metadata, then updates
 * the chat item at videoPosition in MainActivity's adapter. Each returned URL is sent through
 * MainPresenter.sendMessage with type code 5 and a 1/0 orientation flag. The upload adapter
 * arrives in an AtomicReference that is read with get() at response time, and its first item
 * supplies the local video path.
 */
package com.bf.starling.activity

import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.MainPresenter
import com.bf.starling.rong.GroupChatMsgBean
import com.bf.starling.utils.JsonUtils

import java.util.concurrent.atomic.AtomicReference

import kotlin.text.startsWith

class MainActivitySendVideo2OnResultClosure1x2(activity: MainActivity,
                                val uploadImageVideoAdapter: AtomicReference<UploadImageVideoAdapter?>,
                                val videoPosition:Int
) : StringCallback {
    private val activity: MainActivity = activity
    /**
     * Nothing happens on start, but onResponse and onFailure still hide the loading view.
     */
    override fun onStart() {

    }

    override fun onResponse(json: String) {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
        // As in the audio callback, this chain always yields the literal "<html", so an HTML reply
        // counts as a failed upload and ends the callback before parsing.
        json?.let { "<html" }?.let {
            Log.e(">>>>>>>>>>>", ":$json")
            if (json.startsWith(it)) {
                activity.toast("上传失败")
                return
            }
            // Errors from parsing, adapter access or sendMessage are only logged by the outer
            // catch, and no toast is shown for them.
            try {
                val file = JsonUtils.fromJson(
                    json,
                    UploadFile::class.java
                ) ?: return
                val list = file.data
                if (list == null || list.size == 0) {
                    activity.hideLoading()
                    activity.toast("视频发送失败")
                } else {
                    if (list.size == 0) {
                        return
                    }
                    // Each returned URL is handled in turn, but orientation is always probed on
                    // the upload adapter's first item, so every iteration computes the same flag.
                    for (i in list.indices) {
                        var isDirection: Boolean
                        try {
                            val retriever = MediaMetadataRetriever()
                            retriever.setDataSource((uploadImageVideoAdapter.get()!!.data[0] as UploadImageVideo).pictureUrl)
                            val degree =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) //视频旋转方向

                            val imageWidth: Int
                            val imageHeight: Int
                            // When no frame is available, both sizes stay 0, so the rotation
                            // metadata decides the flag.
                            if(retriever.frameAtTime!=null){
                                imageWidth = retriever.frameAtTime!!.width
                                imageHeight = retriever.frameAtTime!!.height
                                Log.e(">>>>>>>>>>>","$imageWidth，，，$imageHeight，，，，$degree")
                            }else{
                                imageWidth = 0
                                imageHeight = 0
                            }

                            // Prefer the frame size; fall back to the rotation metadata
                            isDirection = if(imageWidth>0&&imageHeight>0){
                                // A width no greater than the height counts as portrait: 720x1280
                                // gives true, 1920x1080 gives false, and a square frame gives
                                // true.
                                imageWidth<=imageHeight
                            }else{
                                // Only a rotation of 90 or 270 counts as portrait here. A null
                                // rotation throws at degree!! and lands in the catch below.
                                degree!!.toInt() == 90 || degree.toInt() == 270
                            }
                        } catch (e: java.lang.Exception) {
                            Log.e(">>>>>>>>>>>", "$e")
                            // Any failure while probing the video defaults the flag to portrait,
                            // which is sent as 1.
                            isDirection = true
                        }
                        // Before sending, the view lin is hidden and the message at videoPosition
                        // has isVideoZhanShi cleared and is redrawn. That message then takes the
                        // uploaded URL as its videoUrl. A null mAdapter or an index out of range
                        // ends in the outer catch.
                        activity.findViewById<LinearLayout>(R.id.lin).visibility = View.GONE
                        (activity.mAdapter!!.data[videoPosition] as GroupChatMsgBean).isVideoZhanShi = false
                        activity.mAdapter!!.notifyItemChanged(videoPosition)
                        (activity.mAdapter!!.data[videoPosition] as GroupChatMsgBean).videoUrl = list[i]
                        (activity.mPresenter as MainPresenter).sendMessage(
                            "",
                            5,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "",
                            0,
                            "",
                            0,
                            "",
                            0,
                            "",
                            "",
                            list[i],
                            if (isDirection) 1 else 0,
                            "",
                            "",
                            "",
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            0
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                Log.e(">>>>>>>>>>>", "$e")
            }
        }
    }

    /**
     * A failed request shows the video-send-failed toast and hides the loading view.
     */
    override fun onFailure() {
        activity.toast("视频发送失败")
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
    }

}

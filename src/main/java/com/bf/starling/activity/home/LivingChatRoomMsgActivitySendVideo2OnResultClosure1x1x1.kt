/*
 * Handles the server reply to a video upload for the chat message already placed at videoPosition
 * in the activity's adapter. For each returned entry, the loop works out an orientation flag from
 * the video's metadata. It then hides the R.id.lin panel, clears that row's video display flag and
 * refreshes the row. Last, it stores the entry as the row's video URL and sends a presenter
 * message carrying the entry and the flag. Unlike the image callback, onStart does nothing and
 * views are changed directly, not through runOnUiThread.
 */
package com.bf.starling.activity.home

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
import com.bf.starling.mvp.presenter.LivingChatRoomMsgPresenter
import com.bf.starling.rong.LivingChatRoomMsgBean
import com.bf.starling.utils.JsonUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * uploadImageVideoAdapter is read with get()!! at the time of the response. The pictureUrl of its
 * first item is the only source the metadata is read from.
 */
class LivingChatRoomMsgActivitySendVideo2OnResultClosure1x1x1(
    private val activity: LivingChatRoomMsgActivity,
    private val uploadImageVideoAdapter: AtomicReference<UploadImageVideoAdapter?>,
    private val videoPosition: Int
) : StringCallback {
    override fun onStart() {}
    override fun onResponse(response: String) {
        activity.findViewById<ConstraintLayout>(R.id.linLoading)
            .setVisibility(View.GONE)
        Log.e(">>>>>>>>>>>", ":$response")
        if (response.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        // This outer try catches any exception thrown by parsing or by the loop. Such an exception
        // is only logged, so the entries after the failing one are not sent.
        try {
            val uploadFile: UploadFile? =
                JsonUtils.fromJson(response, UploadFile::class.java)
            if (uploadFile == null) return
            if (uploadFile.data == null || uploadFile.data!!.size == 0) {
                activity.hideLoading()
                activity.toast("视频发送失败")
                return
            }
            if (uploadFile.data!!.size == 0) return
            for (i in uploadFile.data!!.indices) {
                // 1 when the video is portrait (by frame size, else by rotation) or can't be read
                var zhengFang = 1
                try {
                    val media = MediaMetadataRetriever()
                    // The metadata is always read from item 0 of the adapter, whatever the value
                    // of i.
                    media.setDataSource((uploadImageVideoAdapter.get()!!.data[0] as UploadImageVideo).pictureUrl)
                    val rotation =
                        media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) //判断视频旋转的角度
                    var w = 0
                    var h = 0
                    if (media.getFrameAtTime() != null) {
                        w = media.getFrameAtTime()!!.width
                        h = media.getFrameAtTime()!!.height
                        Log.e(">>>>>>>>>>>", w.toString() + "，，，" + h + "，，，，" + rotation)
                    }
                    // The frame size decides first. A 1080×1920 frame gives 1 and a 1920×1080
                    // frame gives 0; a square frame gives 1 because the test is <=. With no frame,
                    // rotation "90" or "270" gives 1 and "0" gives 0.
                    if (w > 0 && h > 0)
                        zhengFang = if (w <= h) 1 else 0
                    else
                        zhengFang = if (rotation!!.toInt() == 90 || rotation.toInt() == 270) 1 else 0
                } catch (e: Exception) {
                    // A null rotation or an unreadable source lands here. The flag then keeps the
                    // value it had when the exception was thrown.
                    Log.e(">>>>>>>>>>>", e.toString() + "")
                }
                activity.findViewById<LinearLayout>(R.id.lin).setVisibility(View.GONE)
                (activity.mAdapter!!.data[videoPosition] as LivingChatRoomMsgBean?)!!.setVideoZhanShi(
                    false
                )
                // The row is redrawn right after its display flag is cleared. Its video URL is set
                // only after this, on the next line.
                activity.mAdapter!!.notifyItemChanged(videoPosition)
                (activity.mAdapter!!.data[videoPosition] as LivingChatRoomMsgBean?)!!.setVideoUrl(
                    uploadFile.data!![i]
                )
                (activity.mPresenter as LivingChatRoomMsgPresenter).sendMessage(
                    "",
                    5,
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
                    uploadFile.data!![i],
                    zhengFang,
                    "",
                    "",
                    "",
                    0,
                    0,
                    0
                )
            }
        } catch (e: Exception) {
            // This logs any exception from the parse or the send loop; the user sees no toast.
            Log.e(">>>>>>>>>>>", e.toString() + "")
        }
    }

    /**
     * Failure shows a toast and hides the overlay directly, on whatever thread delivers this
     * callback.
     */
    override fun onFailure() {
        activity.toast("视频发送失败")
        activity.findViewById<ConstraintLayout>(R.id.linLoading).setVisibility(View.GONE)
    }

}

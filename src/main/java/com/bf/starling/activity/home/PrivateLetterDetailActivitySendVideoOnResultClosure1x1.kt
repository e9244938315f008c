/*
 * Handles a video upload reply for PrivateLetterDetailActivity. linLoading is shown during the
 * upload and hidden on reply or failure. For each returned URL it sends one message through the
 * presenter's sendMessage. videoTverse comes only from the rotation metadata of the local video
 * held by uploadImageVideoAdapter's first item, and the activity's message list is not modified.
 */
package com.bf.starling.activity.home

import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.utils.JsonUtils

import java.util.concurrent.atomic.AtomicReference

/**
 * The adapter is read through get() when the reply arrives, so it must be set and non-empty then.
 */
class PrivateLetterDetailActivitySendVideoOnResultClosure1x1(private val activity: PrivateLetterDetailActivity, private val uploadImageVideoAdapter: AtomicReference<UploadImageVideoAdapter?>) : StringCallback {
    override fun onStart() {
        //开始上传
        (activity.findViewById(R.id.linLoading) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun onResponse(json: String) {
        //上传成功回调
        (activity.findViewById(R.id.linLoading) as ConstraintLayout).visibility = View.GONE
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply that begins with "<html" is an error page, so it is reported and not parsed.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        // Exceptions after this point are only logged, and the overlay is already hidden.
        try {
            val uploadFile: UploadFile? = JsonUtils.fromJson(json, UploadFile::class.java)
            if (uploadFile == null) {
                return
            }
            val data = uploadFile.data

            // Empty data calls hideLoading and shows a toast before returning, and no message is
            // sent.
            if (data == null || data.size == 0) {
                activity.hideLoading()
                activity.toast("视频发送失败")
                return
            }
            if (data.size == 0) {
                return
            }
            // lin is hidden on every pass, which has the same effect as hiding it once.
            for (i in data.indices) {
                (activity.findViewById(R.id.lin) as LinearLayout).visibility = View.GONE
                // 1 is the default kept whenever the probe below throws.
                var videoTverse = 1
                try {
                    val mmr = MediaMetadataRetriever()
                    // Item 0's pictureUrl is used for every i, so all URLs share one orientation.
                    mmr.setDataSource(uploadImageVideoAdapter.get()!!.data[0].pictureUrl)
                    val ra: String? = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) //视频旋转角度

                    // Rotation "90" or "270" gives 1, and "0" or "180" gives 0. A null value fails
                    // the !! and a non-numeric one fails toInt, and both are caught, which keeps
                    // 1.
                    videoTverse = if (ra!!.toInt() == 90 || ra.toInt() == 270) 1 else 0
                } catch (e: Exception) {
                    //设置播放source失败时返回默认竖屏
                    Log.e(">>>>>>>>>>>", e.toString())
                }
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
     * Failure also hides the overlay, matching the reply path.
     */
    override fun onFailure() {
        //上传失败回调
        activity.toast("视频发送失败")
        (activity.findViewById(R.id.linLoading) as ConstraintLayout).visibility =
                View.GONE
    }
}

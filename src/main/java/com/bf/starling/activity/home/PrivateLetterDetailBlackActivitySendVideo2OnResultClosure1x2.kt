/*
 * Receives the upload result for a chat video. For each returned URL, it updates the chat item at
 * videoPosition and sends a type 5 message through the presenter with an orientation flag. The
 * flag comes from the rotation metadata of the first entry in the UploadImageVideoAdapter, which
 * is held in an AtomicReference and read only when the reply arrives. Exceptions during handling
 * are logged, and they stop any remaining work without a toast.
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
import com.bf.starling.mvp.presenter.PrivateLetterDetailBlackPresenter
import com.bf.starling.rong.GroupChatMsgBean
import com.bf.starling.utils.JsonUtils

import java.util.concurrent.atomic.AtomicReference

class PrivateLetterDetailBlackActivitySendVideo2OnResultClosure1x2(private val activity: PrivateLetterDetailBlackActivity, private val uploadImageVideoAdapter: AtomicReference<UploadImageVideoAdapter?>, private val videoPosition: Int) : StringCallback {

    override fun onStart() {
    }

    override fun onResponse(json: String) {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply beginning with "<html" is treated as a failed upload.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        try {
            val uploadImageBean = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
            val datas: List<String>? = uploadImageBean.data
            if (datas == null || datas.size == 0) {
                activity.hideLoading()
                activity.toast("视频发送失败")
                return
            }
            if (datas.size == 0) {
                return
            }
            //多张
            for (i in datas.indices) {
                // w starts at 1 and stays 1 if the adapter reference is null, the source cannot be
                // read or the rotation is missing, because the catch below only logs.
                var w = 1
                try {
                    val metadataRetriever = MediaMetadataRetriever()
                    metadataRetriever.setDataSource((uploadImageVideoAdapter.get()!!.data[0] as UploadImageVideo).pictureUrl)
                    val degree = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()
                    // A rotation of 90 or 270 gives 1, and 0 or 180 gives 0.
                    w = if (degree == 90 || degree == 270) 1 else 0
                } catch (e: Exception) {
                    Log.e(">>>>>>>>>>>", e.toString())
                }
                activity.findViewById<LinearLayout>(R.id.lin).visibility = View.GONE
                (activity.mAdapter!!.data[videoPosition] as GroupChatMsgBean).isVideoZhanShi = false
                // Every pass of the loop updates the same item at videoPosition, so with several
                // URLs it ends up holding the last one.
                activity.mAdapter!!.notifyItemChanged(videoPosition)
                (activity.mAdapter!!.data[videoPosition] as GroupChatMsgBean).videoUrl = datas[i]
                (activity.mPresenter as PrivateLetterDetailBlackPresenter).sendMessage("", 5, activity.getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "",
                        0, "", "", 0, "", "", datas[i], w, "", "", "", 0, 0, 1, 0)
            }
        } catch (e: Exception) {
            // Reached by failures such as a null mAdapter or a videoPosition outside the list; the
            // loading overlay was already hidden at the top.
            Log.e(">>>>>>>>>>>", e.toString())
        }
    }

    override fun onFailure() {
        activity.toast("视频发送失败")
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
    }
}

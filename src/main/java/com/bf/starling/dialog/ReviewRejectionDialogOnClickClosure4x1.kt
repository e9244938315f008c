/*
 * Handles the server reply to an audio upload made from a review-rejection dialog, showing
 * progress while the request runs. On a usable reply it builds a JSON request from the dialog's
 * id, description text and, when a recording exists, the first returned file and its duration,
 * then passes it to the presenter's auctionExamine.
 */
package com.bf.starling.dialog

import android.util.Log
import android.widget.EditText
import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.ReviewRejectionPresenter
import com.bf.starling.utils.JsonUtils
import java.util.HashMap

class ReviewRejectionDialogOnClickClosure4x1(private val dialog: ReviewRejectionDialog) : StringCallback {
    override fun onStart() {
        dialog.showProgress()
    }

    override fun onResponse(json: String) {
        dialog.hideProgress()
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply starting with <html is treated as a failed upload and is never parsed as JSON.
        if (json.startsWith("<html")) {
            dialog.toast("上传失败")
            return
        }
        val uploadFile = JsonUtils.fromJson(json, UploadFile::class.java)
        // A null parse result returns silently, with no toast shown.
        if (uploadFile == null) {
            return
        } else if (uploadFile.data == null || uploadFile.data!!.size == 0) {
            dialog.hideLoading()
            dialog.toast("音频上传失败")
            return
        }
        when (uploadFile.data!!.size) {
            0 -> {
                return
            }

            else -> {}
        }
        val params: MutableMap<String?, String?> =
            HashMap()
        // File and duration are sent only when a recording path is set and non-empty; id, state
        // and description are always sent.
        if (dialog.mRecordingPath != null && dialog.mRecordingPath != "") {
            params["examineFile"] = uploadFile.data!![0]
            params["examineFileDuration"] = dialog.mCount.toString() + ""
        }
        params["id"] = dialog.idNum.toString()
        params["state"] = "1"
        // requireView throws if the dialog's view is not available when the reply arrives.
        params["examineDescribe"] =
            dialog.requireView().findViewById<EditText>(R.id.collectionMiaoShuEdit).text.toString()
        val requestStr = JsonUtils.toJson(params)
        (dialog.mPresenter as ReviewRejectionPresenter).auctionExamine(requestStr)
    }

    override fun onFailure() {
        dialog.toast("发布失败，请重新发布")
        dialog.hideProgress()
    }
}

/*
 * Handles an image upload for PrivateLetterDetailActivity, showing the linLoading overlay during
 * the upload and hiding it on any reply or failure. The returned URLs are sent through the
 * presenter's sendMessage. How many URLs come back decides which argument slot carries them, and
 * either way each upload sends a single message.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.utils.JsonUtils

class PrivateLetterDetailActivitySendImageOnResultClosure1x1(private val activity: PrivateLetterDetailActivity) : StringCallback {
    /**
     * The cast needs R.id.linLoading to be a ConstraintLayout in the activity's layout, otherwise
     * it throws.
     */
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
        val uploadFile: UploadFile? = JsonUtils.fromJson(json, UploadFile::class.java)
        // A body that cannot be parsed returns silently, with no toast.
        if (uploadFile == null) {
            return
        }
        val data = uploadFile.data

        // On empty data hideLoading is called as well, even though the overlay was already hidden
        // above.
        if (data == null || data.size == 0) {
            activity.hideLoading()
            activity.toast("图片发送失败")
            return
        }
        if (data.size == 0) {
            return
        }
        (activity.findViewById(R.id.lin) as LinearLayout).visibility = View.GONE
        // The lin panel is hidden only once URLs have arrived. With several URLs, such as [a, b],
        // JsonUtils.toJson(data) fills the slot after the single-image slot. With exactly one,
        // data[0] fills the single-image slot and the list slot stays "".
        if (data.size > 1) {
            (activity.mPresenter as PrivateLetterDetailPresenter).sendMessage(
                    "", 4, 0, 0, 0,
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
                    JsonUtils.toJson(data),
                    "",
                    0,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    0,""
            )
        } else {
            (activity.mPresenter as PrivateLetterDetailPresenter).sendMessage(
                    "", 4, 0, 0, 0,
                    "",
                    "", "",
                    "", "", 0,
                    0,
                    "",
                    0,
                    0,
                    "",
                    0,
                    data[0],
                    "",
                    "",
                    0,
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
    }

    /**
     * Failure hides the overlay too, so it never stays visible after an upload attempt.
     */
    override fun onFailure() {
        //上传失败回调
        activity.toast("图片发送失败")
        (activity.findViewById(R.id.linLoading) as ConstraintLayout).visibility = View.GONE
    }
}

/*
 * Handles the server reply to an image upload. The loading overlay R.id.linLoading is shown on
 * start and hidden on response or failure. Each of those view changes is posted through
 * runOnUiThread, so it runs on the main thread whichever thread delivers the callback. A JSON
 * reply with at least one entry hides the R.id.lin panel and sends exactly one presenter message,
 * with 4 as its second argument.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.LivingChatRoomMsgPresenter
import com.bf.starling.utils.JsonUtils

class LivingChatRoomMsgActivitySendImageOnResultClosure1x1(private val activity: LivingChatRoomMsgActivity) :
    StringCallback {
    override fun onStart() {
        activity.runOnUiThread(Runnable {
            activity.findViewById<ConstraintLayout>(R.id.linLoading).setVisibility(View.VISIBLE)
        })
    }

    override fun onResponse(response: String) {
        activity.runOnUiThread(Runnable {
            activity.findViewById<ConstraintLayout>(R.id.linLoading)
                .setVisibility(View.GONE)
        })
        Log.e(">>>>>>>>>>>", ":$response")
        // A reply that starts with "<html" is not JSON, so it is rejected with a toast before
        // parsing.
        if (response.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        val uploadFile: UploadFile? =
            JsonUtils.fromJson(response, UploadFile::class.java)
        // A reply that fails to parse ends here silently; the overlay is already being hidden.
        if (uploadFile == null) return
        if (uploadFile.data == null || uploadFile.data!!.size == 0) {
            activity.hideLoading()
            activity.toast("图片发送失败")
            return
        }
        if (uploadFile.data!!.size == 0) return
        activity.findViewById<LinearLayout>(R.id.lin).setVisibility(View.GONE)
        // The entry count picks the argument slot. With two URLs, the whole list goes as one JSON
        // array string in the 17th argument. With one URL, data[0] goes as a plain string in the
        // 16th argument and the 17th stays empty.
        if (uploadFile.data!!.size > 1) (activity.mPresenter as LivingChatRoomMsgPresenter).sendMessage(
            "",
            4,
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
            JsonUtils.toJson(uploadFile.data!!),
            "",
            0,
            "",
            "",
            "",
            0,
            0,
            0
        ) else (activity.mPresenter as LivingChatRoomMsgPresenter).sendMessage(
            "",
            4,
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
            uploadFile.data!![0],
            "",
            "",
            0,
            "",
            "",
            "",
            0,
            0,
            0
        )
    }

    /**
     * Any failure shows the toast and then hides the overlay on the main thread.
     */
    override fun onFailure() {
        activity.toast("图片发送失败")
        activity.runOnUiThread(Runnable {
            activity.findViewById<ConstraintLayout>(R.id.linLoading)
                .setVisibility(View.GONE)
        })
    }

}

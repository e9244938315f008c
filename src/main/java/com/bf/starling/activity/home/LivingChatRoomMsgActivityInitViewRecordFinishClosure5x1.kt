/*
 * Handles the server reply to an upload of a recorded clip. onStart shows the activity's progress
 * indicator and onResponse hides it first. An HTML reply is rejected with a toast. Otherwise the
 * JSON is parsed into UploadFile, and a message is sent only when data has at least one entry.
 * onFailure shows a toast and hides the progress.
 */
package com.bf.starling.activity.home

import android.util.Log

import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.LivingChatRoomMsgPresenter
import com.bf.starling.utils.JsonUtils

class LivingChatRoomMsgActivityInitViewRecordFinishClosure5x1(
    private val activity: LivingChatRoomMsgActivity,
    private val recordTime: Long
) : StringCallback {
    override fun onStart() {
        activity.showProgress()
    }

    override fun onResponse(response: String) {
        activity.hideProgress()
        Log.e(">>>>>>>>>>>", ":$response")
        // A reply that starts with "<html" is not JSON, so it is rejected before parsing.
        if (response.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        val uploadFile: UploadFile? =
            JsonUtils.fromJson(response, UploadFile::class.java)
        // A reply that fails to parse ends here with no toast; the progress was already hidden
        // above.
        if (uploadFile == null) return
        if (uploadFile.data == null || uploadFile.data!!.size == 0) {
            activity.hideLoading()
            activity.toast("音频上传失败")
            return
        }
        // From here data has at least one entry. Only data[0] goes to the presenter, as the 14th
        // argument. The 15th argument is recordTime / 1000 truncated to Int: 4500 becomes 4 and
        // 999 becomes 0.
        if (uploadFile.data!!.size == 0) return
        (activity.mPresenter as LivingChatRoomMsgPresenter).sendMessage(
            "",
            3,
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
            uploadFile.data!![0],
            (recordTime / 1000).toInt(),
            "",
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

    override fun onFailure() {
        activity.toast("发布失败，请重新发布")
        activity.hideProgress()
    }

}

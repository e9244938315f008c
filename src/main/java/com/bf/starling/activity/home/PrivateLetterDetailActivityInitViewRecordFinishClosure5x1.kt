/*
 * Handles the upload of a recorded voice clip for PrivateLetterDetailActivity. Progress is shown
 * at start and hidden when the reply comes. The first returned file URL is then sent through the
 * presenter's sendMessage along with the clip length in whole seconds.
 */
package com.bf.starling.activity.home

import android.util.Log

import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.utils.JsonUtils

class PrivateLetterDetailActivityInitViewRecordFinishClosure5x1(private val activity: PrivateLetterDetailActivity, private val recordTime: Long) : StringCallback {
    override fun onStart() {
        //开始上传
        activity.showProgress()
    }

    override fun onResponse(json: String) {
        //上传成功回调
        activity.hideProgress()
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply that begins with "<html" is an error page and not JSON, so parsing is skipped.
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

        if (data == null || data.size == 0) {
            activity.hideLoading()
            activity.toast("音频上传失败")
            return
        }
        // Only the first URL is sent, and recordTime is divided by 1000 with integer truncation,
        // so 4800 becomes 4.
        if (data.size == 0) {
            return
        }
        (activity.mPresenter as PrivateLetterDetailPresenter).sendMessage(
                "", 3, 0, 0, 0,
                "",
                "", "",
                "", "", 0,
                0,
                "",
                0,
                0,
                data[0],
                (recordTime / 1000).toInt(),
                "",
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

    /**
     * Only progress is hidden here, and hideLoading is not called, unlike the empty-data path.
     */
    override fun onFailure() {
        //上传失败回调
        activity.toast("发布失败，请重新发布")
        activity.hideProgress()
    }
}

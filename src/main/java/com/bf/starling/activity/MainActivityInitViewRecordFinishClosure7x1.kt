/*
 * Handles the server reply to an audio upload. The activity's loading view is shown when the
 * request starts and hidden on response or failure. The reply is parsed as UploadFile, and the
 * first returned entry is sent through MainPresenter.sendMessage.
 */
package com.bf.starling.activity

import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.MainPresenter
import com.bf.starling.utils.JsonUtils

import kotlin.text.startsWith

class MainActivityInitViewRecordFinishClosure7x1(activity: MainActivity, val recordTime:Long) : StringCallback {
    private val activity: MainActivity = activity
    override fun onStart() {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.VISIBLE
    }

    override fun onResponse(json: String) {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE

            // This chain ignores json's content and always yields the literal "<html", so the
            // block always runs. The check below then treats any reply that begins with an HTML
            // tag as a failed upload instead of parsing it.
            json?.let { "<html" }?.let {
                Log.e(">>>>>>>>>>>", ":$json")
                if (json.startsWith(it)) {
                    activity.toast("上传失败")
                    return
                }
                // A reply that parses to null ends the callback silently, with no toast.
                val file = JsonUtils.fromJson(
                    json,
                    UploadFile::class.java
                ) ?: return
                val list = file.data
                // An empty or missing data list is reported as an audio upload failure. Otherwise
                // only list[0] is sent, with message type 3 and recordTime divided by 1000 and
                // truncated to Int, so 4500 becomes 4.
                if (list == null || list.size == 0) {
                    activity.hideLoading()
                    activity.toast("音频上传失败")
                } else {
                    if (list.size == 0) {
                        return
                    }
                    (activity.mPresenter as MainPresenter).sendMessage(
                        "",
                        3,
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
                        list[0],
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
                        0,
                        "",
                        "",
                        "",
                        "",
                        0
                    )
                }
            }
    }

    /**
     * A failed request shows a publish-failed toast and hides the loading view that onStart made
     * visible.
     */
    override fun onFailure() {
        activity.toast("发布失败，请重新发布")
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
    }
}

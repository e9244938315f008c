/*
 * Handles the response to a request started from ToIdentifyDetailActivity2, whose body is parsed
 * as UploadFile. On success it gathers the appraisal fields from the activity's edit texts, adding
 * the first returned URL when a recording exists. It then passes them as JSON to the activity
 * presenter's identificationResults. Progress is shown on start and hidden on both response and
 * failure.
 */
package com.bf.starling.activity.mine

import android.util.Log
import android.widget.EditText

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.utils.JsonUtils

class ToIdentifyDetailActivity2OnClickClosure3x1 internal constructor(private val activity: ToIdentifyDetailActivity2) : StringCallback {
    override fun onStart() {
        activity.showProgress()
    }

    override fun onResponse(json: String) {
        activity.hideProgress()
        Log.e(">>>>>>>>>>>", ":$json")
        // A body starting with "<html" is not JSON, so it is reported as a failed upload and never
        // parsed.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        val uploadFile = JsonUtils.fromJson(json, UploadFile::class.java)
        if (uploadFile == null) {
            return
        }
        // Goes on only when the response holds at least one entry; a null or empty list hides
        // loading and shows an audio upload error instead.
        if (!(uploadFile.data == null || uploadFile.data.size == 0)) {
            if (uploadFile.data.size == 0) return
            val params = HashMap<String, String>()
            // The URL and the duration mCount are added only when a recording path is set;
            // otherwise the results go out without audio fields.
            if (!(activity.mRecordingPath == null || activity.mRecordingPath == "")) {
                params["appraisalCommentFileUrl"] = uploadFile.data[0]
                params["appraisalCommentFileTime"] = activity.mCount.toString()
            }
            params["appraisalDescribe"] = activity.findViewById<EditText>(R.id.collectionMiaoShuEdit).text.toString()
            params["appraisalId"] = activity.id_2.toString()
            params["evaluateMoney"] = activity.findViewById<EditText>(R.id.guJiaEdit).text.toString()
            params["years"] = activity.findViewById<EditText>(R.id.nianDaiEdit).text.toString()

            activity.mPresenter.identificationResults(JsonUtils.toJson(params))
        } else {
            activity.hideLoading()
            activity.toast("音频上传失败")
        }
    }

    override fun onFailure() {
        activity.toast("发布失败，请重新发布")
        activity.hideProgress()
    }

}

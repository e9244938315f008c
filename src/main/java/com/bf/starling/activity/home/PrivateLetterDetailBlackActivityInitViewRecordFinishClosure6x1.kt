/*
 * Receives the upload result for a recorded voice clip and sends the first returned URL through
 * the presenter as message type 3. The duration is recordTime turned from milliseconds into whole
 * seconds by integer division: for example, 4500 gives 4. A progress indicator is shown when the
 * request starts and hidden on every reply or failure.
 */
package com.bf.starling.activity.home

import android.util.Log

import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailBlackPresenter
import com.bf.starling.utils.JsonUtils

class PrivateLetterDetailBlackActivityInitViewRecordFinishClosure6x1(private val activity: PrivateLetterDetailBlackActivity, private val recordTime: Long) : StringCallback {

    override fun onStart() {
        activity!!.showProgress()
    }

    override fun onResponse(json: String) {
        activity!!.hideProgress()
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply starting with "<html" counts as a failed upload and is not parsed.
        if (json.startsWith("<html")) {
            activity!!.toast("上传失败")
            return
        }
        // If fromJson yields null, the callback ends without any toast.
        val uploadImageBean = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
        val datas: List<String>? = uploadImageBean.data
        // A missing or empty URL list hides the loading state and reports the failure instead of
        // sending.
        if (datas == null || datas.size == 0) {
            activity!!.hideLoading()
            activity!!.toast("音频上传失败")
            return
        }
        if (datas.size == 0) {
            return
        }
        (activity.mPresenter as PrivateLetterDetailBlackPresenter).sendMessage("", 3, activity.getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", datas[0], (recordTime / 1000).toInt(), "", "", "", 0, "", "", "", 0, 0, 1, 0)
    }

    override fun onFailure() {
        activity.toast("发布失败，请重新发布")
        activity!!.hideProgress()
    }
}

/*
 * Receives the upload result for chat images and sends the returned URLs through the activity's
 * presenter as one message of type 4. The linLoading overlay is shown when the request starts and
 * is hidden on every reply or failure before any other check.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PrivateLetterDetailBlackPresenter
import com.bf.starling.utils.JsonUtils

class PrivateLetterDetailBlackActivitySendImageOnResultClosure1x1(private val activity: PrivateLetterDetailBlackActivity) : StringCallback {

    override fun onStart() {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.VISIBLE
    }

    override fun onResponse(json: String) {
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply beginning with "<html" is counted as a failed upload and is not parsed.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            return
        }
        // A null parse result ends the callback with no toast and leaves the lin panel as it was.
        val uploadImageBean = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
        val datas: List<String>? = uploadImageBean.data
        if (datas == null || datas.size == 0) {
            activity.hideLoading()
            activity.toast("图片发送失败")
            return
        }
        if (datas.size == 0) {
            return
        }
        // The lin panel is hidden only after at least one URL has come back.
        activity.findViewById<LinearLayout>(R.id.lin).visibility = View.GONE
        // Several URLs are sent together as one JSON string in one argument. A single URL goes
        // unwrapped in a different argument slot, with the other slot left empty.
        if (datas.size > 1) {
            //多张
            (activity.mPresenter as PrivateLetterDetailBlackPresenter).sendMessage("", 4, activity.getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", "", 0, "", JsonUtils.toJson(datas), "", 0, "", "", "", 0, 0, 1, 0)
        } else {
            //一张
            (activity.mPresenter as PrivateLetterDetailBlackPresenter).sendMessage("", 4, activity.getGroupByUserBean!!.userGrade, 0, 0, "", "", "", "", 0, 0, "", 0, "", "", 0, datas[0], "", "", 0, "", "", "", 0, 0, 1, 0)
        }
    }

    override fun onFailure() {
        activity.toast("图片发送失败")
        activity.findViewById<ConstraintLayout>(R.id.linLoading).visibility = View.GONE
    }
}

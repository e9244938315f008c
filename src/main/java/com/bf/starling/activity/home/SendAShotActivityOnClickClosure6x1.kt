/*
 * Handles the reply to a file upload started from SendAShotActivity. While the request runs, it
 * shows progress and stops the sure button from taking clicks. On success, it turns each returned
 * URL into a file entry, adds the entries to the activity's post bean, converts that bean to JSON
 * and passes it to the presenter's saveAuction. HTML replies, empty data, exceptions and request
 * failures show a toast and make the button clickable again so the user can retry.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.home.SendAShotFaBuBean
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.SendAShotPresenter
import com.bf.starling.utils.InteractiveUtils
import com.bf.starling.utils.JsonUtils

class SendAShotActivityOnClickClosure6x1 internal constructor(
    private val activity: SendAShotActivity,
    private val fileBeanList: MutableList<SendAShotFaBuBean.ListFileBean>,
    private val listImageVideo: List<UploadImageVideo>
) : StringCallback {

    override fun onStart() {
        activity.showProgress()
        activity.findViewById<TextView>(R.id.sureButton).isClickable = false
    }

    override fun onResponse(json: String) {
        Log.e(">>>>>>>>>>>", ":$json")
        // A reply starting with "<html" is a page rather than the JSON upload result, so it counts
        // as a failed upload.
        if (json.startsWith("<html")) {
            activity.hideProgress()
            activity.toast("上传失败")
            activity.findViewById<TextView>(R.id.sureButton).isClickable = true
            return
        }
        try {
            val bean = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
            val data = bean.data
            if (data == null || data.size == 0) {
                activity.hideLoading()
                activity.toast("图片上传失败")
                activity.findViewById<TextView>(R.id.sureButton).isClickable = true
                return
            }
            if (data.size == 0) {
                return
            }
            // Each data[i] is paired with listImageVideo[i] by index, so listImageVideo needs at
            // least as many items as data. For example, two URLs with isVideo 0 and 1 give
            // fileType 1 and then 2.
            for (i in data.indices) {
                val fileBean = SendAShotFaBuBean.ListFileBean()
                fileBean.fileUrl = data[i]
                if (listImageVideo[i].isVideo == 0) {
                    fileBean.fileType = 1
                } else {
                    fileBean.fileType = 2
                }
                fileBean.fileDuration = listImageVideo[i].videoDuration
                // Entries are appended to the shared list without clearing it first.
                fileBeanList.add(fileBean)
            }
            // postCollectionFaBuBean must be non-null here; a null throws, and the catch below
            // handles it.
            activity.postCollectionFaBuBean!!.listFile = fileBeanList
            val gsonBaen: String = JsonUtils.toJson(activity.postCollectionFaBuBean)
            (activity.mPresenter as SendAShotPresenter).saveAuction(gsonBaen)
        } catch (e: Exception) {
            activity.toast("发布失败，请重新发布")
            InteractiveUtils.saveLog(e.toString())
            activity.findViewById<TextView>(R.id.sureButton).isClickable = true
        }
    }

    override fun onFailure() {
        activity.toast("发布失败，请重新发布")
        activity.hideProgress()
        activity.findViewById<TextView>(R.id.sureButton).isClickable = true
    }
}

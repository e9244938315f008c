/*
 * Handles the upload response when a collection is published. The upload's result arrives at
 * onStart, then onResponse or onFailure. A usable response has its file URLs matched to the
 * adapter's media items and the form values copied into the activity's postCollectionFaBuBean.
 * That bean is then sent as JSON to the presenter's saveCollection.
 */
package com.bf.starling.activity.home

import android.util.Log
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PostCollectionPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils

class PostCollectionActivityOnClickClosure5x1(private val activity: PostCollectionActivity) : StringCallback {
    override fun onStart() {
        activity.showProgress()
        // The confirm button stays disabled while the upload runs so it cannot be submitted twice,
        // and the failure paths below turn it back on.
        activity.findViewById<TextView>(R.id.sureButton).isClickable = false
    }

    override fun onResponse(json: String) {
        Log.e(">>>>>>>>>>>", ":$json")
        // A body that starts with "<html" is an error page, not JSON, so it counts as a failed
        // upload before any parsing.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
            activity.hideLoading()
            activity.findViewById<TextView>(R.id.sureButton).isClickable = true
            return
        }
        val uploadFile = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
        val data = uploadFile.data
        if (data == null || data.size == 0) {
            activity.hideLoading()
            activity.toast("图片上传失败")
            activity.findViewById<TextView>(R.id.sureButton).isClickable = true
            return
        }
        if (data.size == 0) {
            return
        }
        val fileList = ArrayList<PostCollectionFaBuBean.ListFileBean>()
        // Each returned URL is paired with the adapter item at the same index, so the server's
        // list must keep the adapter's order and be no longer than it.
        for (i in data.indices) {
            val fileBean = PostCollectionFaBuBean.ListFileBean()
            fileBean.fileUrl = data[i]
            // An item with isVideo 0 gets fileType 1, and any other value, for example 1, gets
            // fileType 2.
            fileBean.fileType = if (activity.uploadImageVideoAdapter!!.data[i].isVideo == 0) 1 else 2
            fileBean.fileDuration = activity.uploadImageVideoAdapter!!.data[i].videoDuration
            fileList.add(fileBean)
        }
        activity.postCollectionFaBuBean!!.listFile = fileList
        activity.postCollectionFaBuBean!!.collectionName = activity.findViewById<EditText>(R.id.collectionNameEdit).text.toString()
        activity.postCollectionFaBuBean!!.collectionSize = activity.findViewById<EditText>(R.id.collectionChiCunEdit).text.toString()
        activity.postCollectionFaBuBean!!.collectionYears = activity.findViewById<EditText>(R.id.collectionNianDaiEdit).text.toString()
        activity.postCollectionFaBuBean!!.phaseId = activity.conditionId.toString()
        // patternType is 0 when rbKeYuJia is checked and 1 otherwise.
        if (activity.findViewById<RadioButton>(R.id.rbKeYuJia).isChecked) {
            activity.postCollectionFaBuBean!!.patternType = 0
        } else {
            activity.postCollectionFaBuBean!!.patternType = 1
        }
        activity.postCollectionFaBuBean!!.collectionPrice = activity.findViewById<EditText>(R.id.moneyEdit).text.toString()
        activity.postCollectionFaBuBean!!.collectionDescribe = activity.findViewById<EditText>(R.id.collectionMiaoShuEdit).text.toString()
        activity.postCollectionFaBuBean!!.collectionType = 0
        activity.postCollectionFaBuBean!!.hairCollectionUserId = UserUtils.getUserId()
        // The whole filled bean, including listFile, is serialized and handed to the presenter.
        val saveJson = JsonUtils.toJson(activity.postCollectionFaBuBean)
        (activity.mPresenter as PostCollectionPresenter).saveCollection(saveJson)
    }

    override fun onFailure() {
        // A transport failure re-enables the button so the user can publish again.
        activity.toast("发布失败，请重新发布")
        activity.hideProgress()
        activity.findViewById<TextView>(R.id.sureButton).isClickable = true
    }

}

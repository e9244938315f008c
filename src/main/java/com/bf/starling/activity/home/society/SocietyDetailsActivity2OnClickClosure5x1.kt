/*
 * Takes the media chosen in the picture picker and uploads the file paths to the server's upload
 * endpoint as one batch. When the server returns at least one URL, it sends the first URL to the
 * presenter as the group's portrait, together with the group id. A progress indicator shows from
 * the upload's start until its response or failure. An HTML response, an empty result or a failed
 * request ends in a toast.
 */
package com.bf.starling.activity.home.society

import android.util.Log

import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.SocietyDetailsPresenter2
import com.bf.starling.utils.JsonUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList
import java.util.HashMap

/**
 * 上传图片回调
 */
class SocietyDetailsActivity2OnClickClosure5x1(private val activity: SocietyDetailsActivity2) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>?) {
        // 图片、视频、音频选择结果回调

        val localMedias = ArrayList<String>()
        for (index in 0 until result!!.size) {
            var realPath = result[index].path
            if (realPath.startsWith("content://")) {
                realPath = result[index].realPath
            }
            localMedias.add(realPath)
        }

        if (localMedias.size == 0) {
            return
        }

        // In this file the adapter is used only as a list holder for the upload, and every entry
        // is marked as an image (isVideo = 0).
        val uploadImageVideoAdapter = UploadImageVideoAdapter()
        for (i in localMedias.indices) {
            val uploadImageVideo = UploadImageVideo()
            uploadImageVideo.pictureUrl = localMedias[i]
            uploadImageVideo.isVideo = 0
            uploadImageVideoAdapter.addData(uploadImageVideo)
        }

        OkHttpUtils.getInstance().postMultiPicture(AppConstants.SERVER_URL + "/common/uploadFileListUrl", "0", uploadImageVideoAdapter.data, object : StringCallback {

            override fun onStart() {
                activity.showProgress()
            }

            override fun onResponse(json: String) {
                activity.hideProgress()
                Log.e(">>>>>>>>>>>", ":$json")
                // An HTML body means the server answered with a page rather than JSON, so it
                // counts as a failed upload.
                if (json.startsWith("<html")) {
                    activity.toast("上传失败")
                    return
                }
                val uploadFile = JsonUtils.fromJson(json, UploadFile::class.java) ?: return
                val data = uploadFile.data
                if (data == null || data.size == 0) {
                    activity.hideLoading()
                    activity.toast("图片发送失败")
                    return
                }
                if (data.size == 0) return
                val map = HashMap<String, Any?>()
                map["groupId"] = activity.groupChatId
                // Only the first returned URL becomes the portrait; for example, with two images
                // picked, the second URL is not used.
                map["portraitUrl"] = data[0]
                val requestBody: String = JsonUtils.toJson(map)
                (activity.mPresenter as SocietyDetailsPresenter2).updateGroup(requestBody)
            }

            override fun onFailure() {
                activity.toast("图片发送失败")
                activity.hideProgress()
            }
        })
    }

    override fun onCancel() {
        // 取消
    }
}

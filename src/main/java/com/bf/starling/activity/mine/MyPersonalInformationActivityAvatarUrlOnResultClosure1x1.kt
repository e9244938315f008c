/*
 * Handles the reply to an avatar upload. A progress indicator shows while the request runs. A body
 * that parses to an UploadFile with at least one URL makes the first URL the activity's avatar,
 * shows it in the circular image view and asks the presenter to update the user's info. Failures
 * and empty results end with a toast.
 */
package com.bf.starling.activity.mine

import android.util.Log
import android.widget.ImageView

import com.bf.starling.R
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager

class MyPersonalInformationActivityAvatarUrlOnResultClosure1x1(private val activity: MyPersonalInformationActivity) :StringCallback{
    override fun onStart() {
        activity.showProgress()
    }

    override fun onResponse(json: String) {
        activity.hideProgress()
        Log.e(">>>>>>>>>>>",":"+json)
        // A body that begins with "<html" is an HTML page, not JSON, so it is reported as a failed
        // upload without being parsed.
        if (json.startsWith("<html")) {
            activity.toast("上传失败")
        } else {
            val bean = JsonUtils.fromJson(json, UploadFile::class.java)
            // If parsing returns null, nothing else happens, apart from the progress indicator
            // already hidden above.
            if (bean != null){
                val url = bean.data
                // Stops here when the list is null or empty, so url[0] below always has an element
                // to read.
                if (url.isNullOrEmpty()){
                    activity.hideLoading()
                    activity.toast("图片上传失败")
                    return
                }
                activity.avatarUrl = url[0]
                activity.type = 1
                ImageLoaderManager.loadCircleImage(url[0],activity.findViewById<ImageView>(R.id.img))
                // The update request body is a JSON object with the userId as a string and the new
                // avatarUrl.
                val map = hashMapOf<String, Any?>()
                map["userId"] = UserUtils.getUserId().toString()
                map["avatarUrl"] = activity.avatarUrl
                val json = JsonUtils.toJson(map)
                activity.mPresenter.updUserInfo(json)

            }
        }

    }

    override fun onFailure() {
        activity.toast("图片上传失败")
        activity.hideProgress()
    }



}

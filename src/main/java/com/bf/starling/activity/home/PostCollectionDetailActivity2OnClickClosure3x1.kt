/*
 * Handles the server reply to a collection-order request from PostCollectionDetailActivity2. A
 * zero "code" opens ConfirmOrderActivity with the raw "data" string and releaseDetailBean fields
 * as extras. Any other code shows the server's "msg", and bad JSON or a failed request shows a
 * fixed toast.
 */
package com.bf.starling.activity.home

import android.content.Intent

import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.mvp.http.StringCallback

import org.json.JSONException
import org.json.JSONObject

class PostCollectionDetailActivity2OnClickClosure3x1(private val activity: PostCollectionDetailActivity2) : StringCallback {
    override fun onStart() {
    }

    override fun onResponse(json: String) {
        try {
            val jsonObject = JSONObject(json)
            val code = jsonObject.optInt("code")
            // optInt returns 0 when "code" is missing, so a body without that key also takes the
            // success branch.
            if (code == 0) {
                val collectionOrderBean = jsonObject.optString("data")
                // releaseDetailBean must be set by now, because a null there throws an exception
                // that the JSONException catch does not handle.
                activity.startActivity(Intent(activity, ConfirmOrderActivity::class.java).putExtra("collectionOrderBean", collectionOrderBean).putExtra("id", activity.releaseDetailBean!!.id).putExtra("tongZhi", 1).putExtra("receiveUserId", activity.releaseDetailBean!!.userId).putExtra("receiveNickName", activity.releaseDetailBean!!.nickName).putExtra("receiveHeadImgUrl", activity.releaseDetailBean!!.avatarUrl))
            } else {
                val msg = jsonObject.optString("msg")
                activity.toast(msg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            activity.toast("数据出现未知错误，请退出重试")
        }
    }

    override fun onFailure() {
        activity.toast("数据出现未知错误，请退出重试")
    }
}

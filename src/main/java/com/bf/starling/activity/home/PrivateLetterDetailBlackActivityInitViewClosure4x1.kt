/*
 * Handles the reply to a request made for one chat item: on success it opens ConfirmOrderActivity,
 * and otherwise it shows a toast. The item's details are read from the activity's adapter at the
 * stored position when the reply arrives, so that index must still hold a GroupChatMsgBean then.
 */
package com.bf.starling.activity.home

import android.content.Intent

import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.rong.GroupChatMsgBean

import org.json.JSONException
import org.json.JSONObject

class PrivateLetterDetailBlackActivityInitViewClosure4x1(private val activity: PrivateLetterDetailBlackActivity, private val position : Int) : StringCallback {
    override fun onStart() {

    }

    override fun onResponse(json: String) {
        try {
            val data = JSONObject(json)
            // optInt returns 0 when "code" is absent, so a reply without a code also counts as
            // success.
            if (data.optInt("code") == 0) {

                val optString = data.optString("data")
                // The "data" string is passed on unparsed, along with the item's collection id,
                // user id, name and head image.
                activity!!.startActivity(Intent(activity.mActivity, ConfirmOrderActivity::class.java).putExtra("collectionOrderBean", optString)
                        .putExtra("id", (activity.mAdapter!!.data[position] as GroupChatMsgBean).collectionId).putExtra("tongZhi", 1)
                        .putExtra("receiveUserId", (activity.mAdapter!!.data[position] as GroupChatMsgBean).userId).putExtra("receiveNickName", (activity.mAdapter!!.data[position] as GroupChatMsgBean).userName).putExtra("receiveHeadImgUrl", (activity.mAdapter!!.data[position] as GroupChatMsgBean).headImage))

            } else {
                activity.toast(data.optString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // A reply that is not valid JSON gets the same toast as a network failure.
            activity.toast("数据出现未知错误，请退出重试")
        }
    }

    override fun onFailure() {
        activity.toast("数据出现未知错误，请退出重试")
    }
}

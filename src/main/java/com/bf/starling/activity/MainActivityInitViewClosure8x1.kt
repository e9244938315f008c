/*
 * Handles the result of joining a RongCloud chat room. On success it opens
 * EyesightToKillMsgActivity with the room id and name stored on MainActivity. On error it shows a
 * toast. In both cases it then clears those two fields.
 */
package com.bf.starling.activity

import android.content.Intent
import android.util.Log

import com.bf.starling.activity.home.EyesightToKillMsgActivity

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

class MainActivityInitViewClosure8x1(activity: MainActivity) :
    IRongCoreCallback.OperationCallback() {
    private val activity: MainActivity = activity
    override fun onSuccess() {
        Log.e(">>>>>>>>>>>","加入眼力杀房间4")
        activity.startActivity(
            Intent(activity.mContext, EyesightToKillMsgActivity::class.java)
                .putExtra("chatroomId", activity.isPaymentId)
                .putExtra("chatroomName", activity.isPaymentName)
        )
        activity.isPaymentId = null
        activity.isPaymentName = null
    }

    override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
        // Only the RC_CHATROOM_NOT_EXIST code gets the room-closed toast. A null code or any other
        // code falls through to the generic join-failed toast.
        if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
            activity.toast("该眼力杀聊天已关闭4")
        } else {
            activity.toast("加入失败")
        }
        activity.isPaymentId = null
        activity.isPaymentName = null
    }
}

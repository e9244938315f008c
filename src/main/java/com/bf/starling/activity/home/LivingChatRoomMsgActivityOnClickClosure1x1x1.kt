/*
 * Callback for a chat-room quit request: success closes the activity, while any error code only
 * shows a toast and leaves it open.
 */
package com.bf.starling.activity.home

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

class LivingChatRoomMsgActivityOnClickClosure1x1x1(private val activity: LivingChatRoomMsgActivity) :
    IRongCoreCallback.OperationCallback() {
    override fun onSuccess() {
        activity.finish()
    }

    override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) {
        activity.toast("聊天室退出失败")
    }
}

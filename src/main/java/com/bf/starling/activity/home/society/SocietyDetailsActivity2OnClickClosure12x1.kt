/*
 * Handles the result of turning on do-not-disturb for a group conversation in RongIM. On success,
 * it sends the group id to the presenter as JSON. On failure, it shows a toast and unchecks the
 * do-not-disturb switch.
 */
package com.bf.starling.activity.home.society

import android.util.Log

import androidx.appcompat.widget.SwitchCompat

import com.bf.starling.R
import com.bf.starling.mvp.presenter.SocietyDetailsPresenter2
import com.bf.starling.utils.JsonUtils

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.util.HashMap

/**
 * 开启免打扰异步回调
 */
class SocietyDetailsActivity2OnClickClosure12x1(private val activity: SocietyDetailsActivity2) :
        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

    override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
        val map = HashMap<String, Any?>()
        map["groupId"] = activity.groupChatId
        val data: String = JsonUtils.toJson(map)
        (activity.mPresenter as SocietyDetailsPresenter2).notDisturb(data)
        Log.e(">>>>>>>>>>>", "融云：开启免打扰成功")
    }

    override fun onError(errorCode: RongIMClient.ErrorCode) {
        activity.toast("开启免打扰失败")
        // Unchecks the switch so it does not keep showing do-not-disturb as on after the call
        // failed.
        activity.findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked = false
        Log.e(">>>>>>>>>>>", "融云：开启免打扰失败")
    }
}

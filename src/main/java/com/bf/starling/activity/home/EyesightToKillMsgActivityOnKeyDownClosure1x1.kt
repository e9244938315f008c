/*
 * Handles the result of an IM operation: on success it closes the given activity, and on error it
 * shows a toast saying the exit failed.
 */
package com.bf.starling.activity.home

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

class EyesightToKillMsgActivityOnKeyDownClosure1x1(private val activity: EyesightToKillMsgActivity) : IRongCoreCallback.OperationCallback() {

    override fun onSuccess() {
        activity.finish()
    }

    override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode) {
        activity.toast("眼力杀退出失败")
    }
}

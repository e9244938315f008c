/*
 * Popup from popup_normal: tapping tv_desc dismisses it and reports "1" to the listener set
 * through setDialogItemListener.
 */
package com.bf.starling.widget

import android.content.Context
import android.widget.TextView
import com.bf.starling.R
import razerdp.basepopup.BasePopupWindow

class DemoPopup(context: Context?): BasePopupWindow(context) {

    private  var dialogItemListener : DialogItemListener?=null

    init {

        setContentView(R.layout.popup_normal)

        findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            dismiss()
            dialogItemListener!!.itemClick("1")
        }

    }

    /**
     * Returns this so the call can be chained onto the constructor; passing null clears the
     * listener.
     */
    fun setDialogItemListener(dialogItemListener :DialogItemListener?):DemoPopup{
        this.dialogItemListener = dialogItemListener
        return this
    }
}

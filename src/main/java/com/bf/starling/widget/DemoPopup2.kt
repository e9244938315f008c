/*
 * Popup from popup_normal2 that shows exactly one of two choices, picked by type, and reports the
 * tapped choice as "1" or "2" to the listener set through setDialogItemListener after dismissing
 * itself.
 */
package com.bf.starling.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bf.starling.R
import razerdp.basepopup.BasePopupWindow

class DemoPopup2(context: Context?, type: Int): BasePopupWindow(context) {

    private  var dialogItemListener : DialogItemListener?=null

    init {

        setContentView(R.layout.popup_normal2)

        val tv_desc = findViewById<TextView>(R.id.tv_desc)
        val tv_desc2 = findViewById<TextView>(R.id.tv_desc2)
        val line = findViewById<View>(R.id.view)
        // type 0 shows only tv_desc2 (key "2"); any other value, such as 1 or -1, shows only
        // tv_desc (key "1"); the divider stays hidden in both branches.
        if (type==0){
            tv_desc.visibility = View.GONE
            tv_desc2.visibility = View.VISIBLE
            line.visibility = View.GONE
        }else{
            tv_desc.visibility = View.VISIBLE
            tv_desc2.visibility = View.GONE
            line.visibility = View.GONE
        }
        tv_desc.setOnClickListener {
            dismiss()
            dialogItemListener!!.itemClick("1")
        }

        tv_desc2.setOnClickListener {
            dismiss()
            dialogItemListener!!.itemClick("2")
        }

    }

    /**
     * Returns this for chaining onto the constructor.
     */
    fun setDialogItemListener(dialogItemListener :DialogItemListener?):DemoPopup2{
        this.dialogItemListener = dialogItemListener
        return this
    }
}

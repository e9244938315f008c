/*
 * Plain prompt dialog that can only be built through its Builder, since the constructor is
 * private. The builder collects a title, a message and two labelled click listeners, then build
 * inflates view_usual_dialog into a no-title dialog and wires them. Callers then call shown, which
 * displays the dialog and returns the same instance. Clicks don't dismiss the dialog by
 * themselves; each listener decides that.
 */
package com.bf.starling.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.bf.starling.R

/**
 * 通用提示弹窗：标题、内容、确定、取消
 */
class UsualDialogger private constructor(context: Context) : Dialog(context) {

    /**
     * Both listener interfaces only extend View.OnClickListener and add nothing, and the builder
     * accepts any OnClickListener.
     */
    interface onConfirmClickListener : View.OnClickListener

    interface onCancelClickListener : View.OnClickListener

    fun shown(): UsualDialogger {
        show()
        return this
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var confirmText: String? = null
        private var cancelText: String? = null
        private var confirmListener: View.OnClickListener? = null
        private var cancelListener: View.OnClickListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setOnConfirmClickListener(confirmText: String, listener: View.OnClickListener): Builder {
            this.confirmText = confirmText
            this.confirmListener = listener
            return this
        }

        fun setOnCancelClickListener(cancelText: String, listener: View.OnClickListener): Builder {
            this.cancelText = cancelText
            this.cancelListener = listener
            return this
        }

        /**
         * A message or label that was never set stays null and shows as empty text, and a null
         * listener leaves that button with no click action.
         */
        fun build(): UsualDialogger {
            val dialog = UsualDialogger(context)
            // requestWindowFeature has to come before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = LayoutInflater.from(context).inflate(R.layout.view_usual_dialog, null)
            dialog.setContentView(view)
            val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
            // An empty or unset title hides the title view entirely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = title
            }
            (view.findViewById<View>(R.id.tv_message) as TextView).text = message
            (view.findViewById<View>(R.id.btn_confirm) as TextView).text = confirmText
            (view.findViewById<View>(R.id.btn_confirm) as TextView).setOnClickListener(confirmListener)
            (view.findViewById<View>(R.id.btn_cancel) as TextView).text = cancelText
            (view.findViewById<View>(R.id.btn_cancel) as TextView).setOnClickListener(cancelListener)
            return dialog
        }
    }
}

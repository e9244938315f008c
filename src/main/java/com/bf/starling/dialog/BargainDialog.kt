/*
 * Price entry dialog: confirm rejects an empty input with a toast, and otherwise dismisses and
 * hands the raw text to the listener; it sets up no presenter.
 */
package com.bf.starling.dialog

import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import kotlinx.android.synthetic.main.dialog_bargain.*

/**
 * 议价：输入出价
 */
class BargainDialog : BaseDialogFragment<TemplatePresenter>() {

    companion object {
        /**
         * Declared as a fun interface so callers can pass a lambda.
         */
        fun interface DialogItemListener {
            fun determine(currentPrice: String)
        }
    }

    private var dialogItemListener: DialogItemListener? = null

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): BargainDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_bargain

    override fun initView() {
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }
        sureButton.setOnClickListener {
            val price = chuJiaEdit.text.toString()
            if (TextUtils.isEmpty(price)) {
                toast("请输入金额")
                return@setOnClickListener
            }
            // Dismiss happens before the callback, so the dialog is already closing when the
            // listener runs. The text is not parsed; "12.5" is passed on exactly as typed.
            dismiss()
            dialogItemListener?.determine(price)
        }
    }
}

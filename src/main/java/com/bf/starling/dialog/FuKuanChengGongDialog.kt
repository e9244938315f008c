/*
 * Dialog with no setup of its own. The close view dismisses it. The confirm button reports "1" to
 * the listener set through setDialogItemListener and does not dismiss, so closing after confirm is
 * left to that listener.
 */
package com.bf.starling.dialog

import android.widget.ImageView
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener

/**
 * 支付成功
 */
class FuKuanChengGongDialog : BaseDialogFragment<TemplatePresenter>() {
    private var dialogItemListener: DialogItemListener? = null

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): FuKuanChengGongDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fu_kuan_cheng_gong
    }

    override fun initView() {

    }

    override fun onClick() {
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.sureButton).setOnClickListener {
            dialogItemListener!!.itemClick("1")
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
}

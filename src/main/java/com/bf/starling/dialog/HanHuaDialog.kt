/*
 * Collects a shout text and hands it to the listener set through setDialogItemListener, without
 * calling any presenter.
 */
package com.bf.starling.dialog

import android.text.TextUtils

import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener

import kotlinx.android.synthetic.main.dialog_han_hua.*

/**
 * 喊话 dialog
 *
 */
class HanHuaDialog : BaseDialogFragment<TemplatePresenter>() {

    private var dialogItemListener: DialogItemListener? = null
    private var type = 1;

    override fun getLayoutId(): Int {
        return R.layout.dialog_han_hua
    }

    // Returns this so that creating the dialog, setting the listener and showing it can be
    // chained.
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): HanHuaDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {

    }

    override fun onClick() {

        close.setOnClickListener { dismiss() }

        // 保存按钮
        sureButton.setOnClickListener {

            if (TextUtils.isEmpty(topicNameEdit.text)) {
                toast("请输入喊话内容")
                return@setOnClickListener
            }
            // The dialog is dismissed first, then the listener gets the text exactly as typed. An
            // empty field keeps the dialog open and calls nothing.
            dismiss()
            dialogItemListener!!.itemClick(topicNameEdit.text.toString())
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

}

/*
 * Shows a dialog for entering a new topic name, with no arguments and no setup in initView.
 * Confirm rejects an empty name with a toast, otherwise dismisses and hands the text to the
 * listener from setDialogItemListener.
 */
package com.bf.starling.dialog

import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_add_topic.*

class TopicDialog: BaseDialogFragment<TemplatePresenter>()  {

    private var dialogItemListener: DialogItemListener? = null
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): TopicDialog {
        this.dialogItemListener = dialogItemListener

        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_add_topic

    override fun initView() {

    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }

        sureButton.setOnClickListener {
            if(TextUtils.isEmpty(topicNameEdit.text)){
                toast("请输入话题名称")
                return@setOnClickListener
            }
            dismiss()
            // The listener is dereferenced with !!, so confirming before one is set throws a
            // NullPointerException.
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

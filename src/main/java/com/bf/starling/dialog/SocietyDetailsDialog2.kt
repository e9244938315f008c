/*
 * Shows a dialog for renaming a society, prefilled with the current name passed in through
 * fragment arguments. newInstance stores the name and a type in a Bundle. initView loads the name
 * into the edit field under fixed titles. The confirm button dismisses the dialog and returns the
 * entered name to the listener.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_society_details2.*

class SocietyDetailsDialog2 : BaseDialogFragment<TemplatePresenter>() {

    private var type = 0

    private var string = ""

    private var dialogItemListener: DialogItemListener? = null
    fun newInstance(type: Int, string: String): SocietyDetailsDialog2 {
        val args = Bundle()
        args.putInt("type", type)
        args.putString("string", string)
        val fragment = SocietyDetailsDialog2()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.dialog_society_details2

    override fun initView() {
        // The type is read and kept, but none of the code here uses it; the titles are always the
        // same.
        type = requireArguments().getInt("type", 0)
        string = requireArguments().getString("string").toString()

        textView.text = "修改社团名称"
        topicName.text = "社团名称"
        topicNameEdit.hint = "请输入社团名称"
        topicNameEdit.setText(string)
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }

        sureButton.setOnClickListener {
            // An empty field shows a toast and keeps the dialog open; any non-empty text, even
            // only spaces, is passed on.
            if (TextUtils.isEmpty(topicNameEdit.text)) {
                toast("请输入社团名称")
                return@setOnClickListener
            }
            dismiss()
            dialogItemListener!!.itemClick(topicNameEdit.text.toString())
        }
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): SocietyDetailsDialog2 {
        this.dialogItemListener = dialogItemListener

        return this
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
}

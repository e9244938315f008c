/*
 * Shows an editing dialog for a society's purpose or announcement, set up by an integer type and
 * the current text passed in fragment arguments. newInstance packs both into a Bundle. initView
 * reads them back to pick the title, label, hint and prefilled text. Confirm rejects an empty
 * field with a toast that depends on the type, otherwise dismisses and passes the entered text to
 * the listener from setDialogItemListener.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_society_details.*

class SocietyDetailsDialog : BaseDialogFragment<TemplatePresenter>() {

    private var type = 1//1：修改社团宗旨 2：修改社团公告 3：社团公告

    private var string = ""

    private var dialogItemListener: DialogItemListener? = null
    // Builds and returns a separate fragment that carries the arguments, leaving the receiver
    // untouched, so the listener has to be attached to the returned object.
    fun newInstance(type: Int, string: String): SocietyDetailsDialog {
        val args = Bundle()
        args.putInt("type", type)
        args.putString("string", string)
        val fragment = SocietyDetailsDialog()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.dialog_society_details

    override fun initView() {
        type = requireArguments().getInt("type", 1)
        // If the string argument is absent, toString on the null result gives the text "null",
        // which is then prefilled.
        string = requireArguments().getString("string").toString()
        if (type == 1) {
            textView.text = "修改社团宗旨"
            topicName.text = "社团宗旨"
            topicNameEdit.hint = "请输入社团宗旨"
            topicNameEdit.setText(string)
        } else if (type == 2) {
            textView.text = "修改社团公告"
            topicName.text = "社团公告"
            topicNameEdit.hint = "请输入社团公告"
            topicNameEdit.setText(string)
        } else if (type == 3) {
            textView.text = "社团公告"
            topicName.text = "社团公告"
            topicNameEdit.hint = "请输入社团公告"
            topicNameEdit.setText(string)
        }
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }

        sureButton.setOnClickListener {
            // Only a zero-length field is rejected, so text such as a single space passes; for a
            // type outside 1 to 3 no toast appears, but the click is still ignored.
            if (TextUtils.isEmpty(topicNameEdit.text)) {
                if (type == 1) {
                    toast("请输入社团宗旨")
                } else if (type == 2) {
                    toast("请输入社团公告")
                } else if (type == 3) {
                    toast("请输入社团公告")
                }
                return@setOnClickListener
            }
            dismiss()
            dialogItemListener!!.itemClick(topicNameEdit.text.toString())
        }
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): SocietyDetailsDialog {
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

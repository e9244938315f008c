/*
 * Shows a read-only dialog with a society's purpose or announcement, chosen by a type and text
 * passed in fragment arguments. initView sets the title from the type and puts the text into the
 * label. Only the close button is wired, so the user can only read and dismiss.
 */
package com.bf.starling.dialog

import android.os.Bundle
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_society_details3.*

class SocietyDetailsDialog3 : BaseDialogFragment<TemplatePresenter>() {

    private var type = 1//0：社团宗旨 1：社团公告

    private var string = ""

    private var dialogItemListener: DialogItemListener? = null
    fun newInstance(type: Int, string: String): SocietyDetailsDialog3 {
        val args = Bundle()
        args.putInt("type", type)
        args.putString("string", string)
        val fragment = SocietyDetailsDialog3()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.dialog_society_details3

    override fun initView() {
        type = requireArguments().getInt("type", 1)
        string = requireArguments().getString("string").toString()
        // Type 0 titles it as the purpose and 1 as the announcement; any other value leaves the
        // layout's own title and label text in place.
        if (type == 0) {
            textView.text = "社团宗旨"
            topicName.text = string
        } else if (type == 1) {
            textView.text = "社团公告"
            topicName.text = string
        }
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): SocietyDetailsDialog3 {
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

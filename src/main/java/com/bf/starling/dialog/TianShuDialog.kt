/*
 * Shows a bottom-anchored dialog for picking a mute or account-ban duration from four checkable
 * options. The type argument only picks the title. The confirm button dismisses the dialog and
 * reports the chosen option as a string through the listener set with setDialogItemListener.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.view.Gravity
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_tian_shu.*

/**
 * @type: 0-禁言时长；其他-封号时长
 * */
class TianShuDialog : BaseDialogFragment<TemplatePresenter>() {

    private var type = 0
    private var dialogItemListener: DialogItemListener? = null
    fun newInstance(type: Int): TianShuDialog {
        val args = Bundle()
        args.putInt("type", type)
        val fragment = TianShuDialog()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.dialog_tian_shu

    override fun initView() {
        type = requireArguments().getInt("type", 0)
        if (type == 0) {
            textView.text = "禁言时长"
        } else {
            textView.text = "封号时长"
        }
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }

        sureButton.setOnClickListener {
            // The dialog is dismissed before the selection is checked, so with nothing checked it
            // just closes without a callback.
            dismiss()
            // Options are tested in order and the first checked one wins, reported by its position
            // "1" to "4".
            if (day1.isChecked) {
                dialogItemListener!!.itemClick("1")
            } else if (day2.isChecked) {
                dialogItemListener!!.itemClick("2")
            } else if (day3.isChecked) {
                dialogItemListener!!.itemClick("3")
            } else if (day4.isChecked) {
                dialogItemListener!!.itemClick("4")
            }
        }
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): TianShuDialog {
        this.dialogItemListener = dialogItemListener

        return this
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    // Anchors the dialog to the bottom with the bottom animation style and stretches it to the
    // full screen width before the base start logic runs.
    override fun onStart() {
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }

}

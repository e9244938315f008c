/*
 * Non-cancelable dialog that shows an amount passed in as an argument, with "+ " in front of it,
 * and closes when the close view is tapped. Build it with newInstance so that "money" is in its
 * arguments before initView reads it. The loading callbacks only switch the base class's progress
 * display on and off.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.base.BaseDialogNoCancelFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener

/**
 * 眼力杀胜利
 */
class EyesightToKillVictoryDialog : BaseDialogNoCancelFragment<TemplatePresenter>() {
    private var dialogItemListener: DialogItemListener? = null
    private var moneyNum: String? = null

    /**
     * Returns a new dialog with the amount stored as a string under "money".
     */
    fun newInstance(money: String): EyesightToKillVictoryDialog {
        val args = Bundle()
        args.putString("money", money)
        val fragment = EyesightToKillVictoryDialog()
        fragment.arguments = args
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): EyesightToKillVictoryDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_eyesight_to_kill_victory
    }

    override fun initView() {
        moneyNum = requireArguments().getString("money")
        // Kotlin's string template renders the amount as given, so "12.5" shows "+ 12.5", and a
        // missing argument shows "+ null".
        view!!.findViewById<TextView>(R.id.money).text = "+ $moneyNum"
    }

    override fun onClick() {
        view!!.findViewById<TextView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
}

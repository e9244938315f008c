/*
 * Dialog that approves one reviewed item. It reads an id from its arguments and, on confirm, sends
 * a JSON body with that id and state "2" to ReviewRejectionPresenter.auctionExamine. The presenter
 * answers through auctionExamineSuccess or auctionExamineFail. On success the dialog closes, then
 * tells the listener from setDialogItemListener with "1". Build it with newInstance so the "id"
 * argument exists before initView reads it.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.ReviewRejectionContract
import com.bf.starling.mvp.presenter.ReviewRejectionPresenter
import com.bf.starling.utils.AppUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener

/**
 * 审核通过
 */
class ExaminationPassedDialog : BaseDialogFragment<ReviewRejectionPresenter>(),
    ReviewRejectionContract.View {
    private var dialogItemListener: DialogItemListener? = null
    /**
     * A value of 0 or less means no usable id, and both initView and the confirm handler check for
     * it.
     */
    private var idNum = 0

    /**
     * Builds and returns a separate dialog with the id under "id" and leaves the receiver
     * unchanged.
     */
    fun newInstance(id: Int): ExaminationPassedDialog {
        val args = Bundle()
        args.putInt("id", id)
        val fragment = ExaminationPassedDialog()
        fragment.arguments = args
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): ExaminationPassedDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_examination_passed
    }

    override fun initView() {
        mPresenter = ReviewRejectionPresenter()
        mPresenter.attachView(this)
        // A missing "id" key gives the default 0, which the guard below reports as an error.
        idNum = requireArguments().getInt("id", 0)
        if (idNum <= 0) {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun onClick() {
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // The request is sent only when AppUtils.isFastClick() returns true.
            if (AppUtils.isFastClick()) {
                if (idNum <= 0) {
                    toast("数据出现未知错误，请退出重试")
                    return@setOnClickListener
                }
                // For id 15 this builds a JSON object with "id" set to "15" and "state" set to
                // "2".
                val map: MutableMap<String, String> = HashMap()
                map["id"] = idNum.toString()
                map["state"] = "2"
                val json = JsonUtils.toJson(map)
                mPresenter.auctionExamine(json)
            }
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * The dialog is dismissed before the listener gets "1", so the listener runs after the close
     * has been requested.
     */
    override fun auctionExamineSuccess(bean: BaseObjectBean<*>?) {
        toast("审核通过成功")
        dismiss()
        dialogItemListener!!.itemClick("1")
    }

    override fun auctionExamineFail() {
        toast("审核通过失败")
    }

}

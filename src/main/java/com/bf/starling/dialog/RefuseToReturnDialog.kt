/*
 * Collects a reason for refusing a return request. The order code comes from the fragment
 * arguments, and the confirm button sends orderCode and refusalCause as JSON to
 * RefuseToReturnPresenter.sellerRepulse. On success it passes "1" to the DialogItemListener and
 * closes; on failure it only shows a toast and stays open.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.RefuseToReturnContract
import com.bf.starling.mvp.presenter.RefuseToReturnPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener

import java.util.HashMap

/**
 * 拒绝退货申请
 */
class RefuseToReturnDialog : BaseDialogFragment<RefuseToReturnPresenter>(), RefuseToReturnContract.View {

    private var dialogItemListener: DialogItemListener? = null
    /**
     * Read in initView. It is null when the argument was not supplied, a case the confirm handler
     * rejects.
     */
    private var orderCode: String? = null

    /**
     * Returns a new dialog carrying orderCode and leaves the receiver untouched.
     */
    fun newInstance(orderCode: String?): RefuseToReturnDialog {
        val bundle = Bundle()
        bundle.putString("orderCode", orderCode)
        val fragment = RefuseToReturnDialog()
        fragment.arguments = bundle
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): RefuseToReturnDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {
        mPresenter = RefuseToReturnPresenter()
        mPresenter!!.attachView(this)
        orderCode = requireArguments().getString("orderCode")
    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { v: View? -> dismiss() }
        // Checks first for an empty or null orderCode, then for an empty reason, and sends the
        // request only when both are filled.
        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {
            if (TextUtils.isEmpty(orderCode)) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.topicNameEdit).text)) {
                toast("请输入拒绝原因")
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = HashMap()
            // orderCode is non-empty at this point, so toString yields the code itself rather than
            // "null".
            map["orderCode"] = orderCode.toString()
            map["refusalCause"] =
                requireView().findViewById<EditText>(R.id.topicNameEdit).text.toString()
            val s = JsonUtils.toJson(map)
            mPresenter!!.sellerRepulse(s)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * The listener is dereferenced with !!, so setDialogItemListener must be called before a
     * successful reply arrives. The bean itself is not read.
     */
    override fun sellerRepulseSuccess(bean: BaseObjectBean<*>?) {
        toast("拒绝成功")
        dialogItemListener!!.itemClick("1")
        dismiss()
    }

    override  fun sellerRepulseFail() {
        toast("拒绝失败")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_refuse_to_return
    }
}

/*
 * Collects a courier company and tracking number for an order and submits them through the
 * presenter. newInstance packs orderCode and type into the arguments, and initView reads them back
 * and attaches the presenter, so the submit handler relies on that setup. On submit, the handler
 * validates the input, serializes it to JSON and chooses between two presenter calls by type. The
 * presenter answers through the success or failure callbacks.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.WuLiuDanHaoContract
import com.bf.starling.mvp.presenter.WuLiuDanHaoPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.DialogItemListener
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

/**
 * 物流单号弹窗
 */

class WuLiuDanHaoDialog : BaseDialogFragment<WuLiuDanHaoPresenter>(), WuLiuDanHaoContract.View {

    /**
     * Both success callbacks dereference this with !!, so it must be set via setDialogItemListener
     * before a submission succeeds.
     */
    private var dialogItemListener: DialogItemListener? = null
    private var orderCode: String? = null
    /**
     * Defaults to 0, so a missing argument routes submission to sellerSendOff.
     */
    private var type = 0

    /**
     * Returns a fresh dialog carrying the arguments, not the instance it is called on.
     */
    fun newInstance(orderCode: String?, type: Int): WuLiuDanHaoDialog {
        val bundle = Bundle()
        bundle.putString("orderCode", orderCode)
        bundle.putInt(
            "type", type
        )
        val dialog = WuLiuDanHaoDialog()
        dialog.arguments = bundle
        return dialog
    }

    override fun initView() {
        // requireArguments throws when no bundle was set, so the dialog must be built through
        // newInstance.
        orderCode = requireArguments().getString("orderCode")
        type = requireArguments().getInt("type", 0)
        mPresenter = WuLiuDanHaoPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { //关闭
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.kuaiDiSelect).setOnClickListener {
            //选择快递公司
            KuaiDiGongSiDialog().setDialogItemListener {
                // An empty choice keeps whatever the label already shows.
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.kuaiDiSelect).text = it
                }
            }.show(childFragmentManager, "KuaiDiGongSiDialog")
        }
        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Checks run in order and stop at the first failure with a toast, so no request is
            // sent unless all three pass.
            if (!StringUtils.isNotEmpty(orderCode)) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.kuaiDiSelect).text)) {
                toast("请选择快递公司")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.topicNameEdit).text)) {
                toast("请输入物流单号")
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = HashMap()
            map["logisticsCompany"] =
                requireView().findViewById<TextView>(R.id.kuaiDiSelect).text.toString()
            map["trackingNumber"] =
                requireView().findViewById<EditText>(R.id.topicNameEdit).text.toString()
            // orderCode is known non-empty here because of the first check.
            map["orderCode"] = orderCode.toString()
            val json: String = JsonUtils.toJson(map)
            if (type == 1) { // 1 是寄回，否则是发货
                mPresenter.buySendOff(json)
            } else {
                mPresenter.sellerSendOff(json)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wu_liu_dan_hao
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun sellerSendOffSuccess(bean: BaseObjectBean<*>?) {
        toast("发货成功")
        // The listener is notified before dismissing, and the event is posted afterwards;
        // buySendOffSuccess repeats the same sequence.
        dialogItemListener!!.itemClick("1")
        dismiss()
        EventBus.getDefault().post(ShowEvent.getInstance("1", 35))
    }

    override fun sellerSendOffFail() {
        // Failure only toasts and leaves the dialog open, so the user can submit again.
        toast("发货失败")
    }

    override fun buySendOffSuccess(bean: BaseObjectBean<*>?) {
        toast("寄回成功")
        dialogItemListener!!.itemClick("1")
        dismiss()
        EventBus.getDefault().post(ShowEvent.getInstance("1", 35))
    }

    override fun buySendOffFail() {
        toast("寄回失败")
    }

    /**
     * Returns this so it can be chained onto the dialog that newInstance produces.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): WuLiuDanHaoDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

}

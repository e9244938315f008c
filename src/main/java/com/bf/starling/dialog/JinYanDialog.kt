/*
 * Mutes (type 0) or bans (type 1) a user for a chosen length. newInstance stores type and userId
 * in the arguments. initView reads them back, maps type to the request state (0 for mute, 2 for
 * ban), sets the labels and attaches the presenter. The select button opens a TianShuDialog picker
 * whose answer sets tabooType, and the confirm button sends state, tabooType and userId as JSON to
 * tabooState. The listener receives "1" after a success and "0" when the dialog is closed by hand.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.view.Gravity

import com.bf.starling.R
import com.bf.starling.base.BaseDialogNoCancelFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.BannedContract
import com.bf.starling.mvp.presenter.BannedPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener

import kotlinx.android.synthetic.main.dialog_jin_yan.*

/**
 * 禁话/封号 dialog
 *
 */
class JinYanDialog : BaseDialogNoCancelFragment<BannedPresenter>(), BannedContract.View {

    private var dialogItemListener: DialogItemListener? = null
    private var type = 0;//禁话是0 封号是1

    private var userId = 0 //被操作人的id
    private var state = -1 //0禁言2封号
    // Stays -1 until a length is picked, and the confirm button refuses to send while it is
    // negative.
    private var tabooType = -1 //0永久1一天2三天3五天
    //禁话 type = 0 封号 type=1
    fun newInstance(type : Int,userId : Int): JinYanDialog {
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putInt("userId", userId)
        val fragment = JinYanDialog()
        fragment.setArguments(bundle)
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_jin_yan
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): JinYanDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    // Centres the dialog at 90% of the screen width, so a 1080-pixel-wide screen gives a 972-pixel
    // dialog.
    override fun onStart() {
        setGravity(Gravity.CENTER)
        setStyleAnim(R.style.Default_Anim)
        setWidth((CommonUtils.getScreenWidth(mContext) * 0.9).toInt())
        super.onStart()
    }

    override fun initView() {

        type = requireArguments().getInt("type",0)
        userId = requireArguments().getInt("userId",0)
        if (userId <= 0){
            toast("数据出现未知错误，请退出重试")
            dismiss()
        }
        // 0禁话,2封号
        if (type == 0){
            state = 0
            textView.text = "禁言"
            topicName.hint = "选择禁言时长："
        } else {
            state = 2
            textView.text = "封号"
            topicName.hint = "选择封号时长："
        }

        mPresenter = BannedPresenter()
        mPresenter.attachView(this)
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
            dialogItemListener!!.itemClick("0")
        }

        select.setOnClickListener {

            TianShuDialog().newInstance(type).setDialogItemListener { s ->
                if (s == "1"){
                    select.text = "一天"
                    tabooType = 1
                }else if (s == "2"){
                    select.text = "三天"
                    tabooType = 2
                }else if (s == "3"){
                    select.text = "五天"
                    tabooType = 3
                }else if (s == "4"){
                    select.text = "永久"
                    tabooType = 0
                }
            }.show(childFragmentManager, "TianShuDialog")
        }

        // 确认按钮
        sureButton.setOnClickListener {

            //-1时未选择时长
            if (tabooType < 0){
                if (type == 0) {
                    toast("请选择禁言时长")
                } else {
                    toast("请选择封号时长")
                }
                return@setOnClickListener
            }

            val map = java.util.HashMap<String, String>()
            // All three values are sent as strings. For example, a three-day ban of user 42 sends
            // state "2", tabooType "2" and userId "42".
            map.put("state",state.toString())
            map.put("tabooType",tabooType.toString())
            map.put("userId",userId.toString())

            val json = JsonUtils.toJson(map)
            mPresenter.tabooState(json)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**禁话、封号*/
    override fun tabooStateSuccess(bean: BaseObjectBean<*>?) {
        if (type == 0) {
            toast("禁言成功")
        } else {
            toast("封号成功")
        }
        dismiss()
        // "1" tells the caller the action went through. On failure the dialog stays open for
        // another try and the listener is not called.
        dialogItemListener!!.itemClick("1")
    }

    override fun tabooStateFail() {
        if (type == 0) {
            toast("禁言失败")
        } else {
            toast("封号失败")
        }
    }
}

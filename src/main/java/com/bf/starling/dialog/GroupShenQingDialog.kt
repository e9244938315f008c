/*
 * Lets a user ask to join a group chat by typing a reason and sending it with the group id. The id
 * arrives through the fragment arguments set by newInstance and is read back in initView, which
 * also creates and attaches the presenter. The click handlers wired in onClick check both values,
 * build a reason/groupId map, serialize it to JSON and pass it to applyGroup. The presenter
 * reports back through applyGroupSuccess, which closes the dialog, or applyGroupFail, which only
 * shows a toast and leaves the dialog open so the user can try again.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils

import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.GroupShenQingDialogContract
import com.bf.starling.mvp.presenter.GroupShenQingDialogPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.DialogItemListener

import kotlinx.android.synthetic.main.dialog_group_shen_qing.*

/**
 * 申请加群，弹出dialog
 *
 */
class GroupShenQingDialog : BaseDialogFragment<GroupShenQingDialogPresenter>(), GroupShenQingDialogContract.View {

    private var dialogItemListener: DialogItemListener? = null
    private var groupChatId = "" //群ID

    // This is called on a throwaway instance. The group id travels in the arguments Bundle, not in
    // the field, so it survives when Android recreates the fragment.
    fun newInstance(groupChatId : String): GroupShenQingDialog {
        val bundle = Bundle()
        bundle.putString("groupChatId", groupChatId)
        val fragment = GroupShenQingDialog()
        fragment.setArguments(bundle)
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_shen_qing
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): GroupShenQingDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {
        mPresenter = GroupShenQingDialogPresenter()
        mPresenter.attachView(this)
        groupChatId = "${requireArguments().getString("groupChatId")}"
    }

    override fun onClick() {

        close.setOnClickListener { dismiss() }

        // 申请按钮
        sureButton.setOnClickListener {
            if(!StringUtils.isNotEmpty(groupChatId)){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }

            if(TextUtils.isEmpty(topicNameEdit.text)){
                toast("请填写申请内容")

                return@setOnClickListener
            }

            //申请群
            val map = java.util.HashMap<String, String>()
            map.put("reason",topicNameEdit.text.toString())
            map.put("groupId",groupChatId)

            val json = JsonUtils.toJson(map)
            mPresenter.applyGroup(json)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**申请加群*/
    override fun applyGroupSuccess(bean: BaseObjectBean<*>?) {
        dismiss()
        toast("申请成功")
    }

    override fun applyGroupFail() {
        toast("申请失败")
    }
}

/*
 * Friend request dialog: newInstance puts the target user id into the arguments, initView reads it
 * and attaches a fresh AddFriendPresenter, and the confirm button sends the id and the typed
 * message as JSON. On success it closes and reports "1" to the listener; on failure it shows a
 * toast and stays open.
 */
package com.bf.starling.dialog

import android.os.Bundle
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.AddFriendContract
import com.bf.starling.mvp.presenter.AddFriendPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_add_friend.*

/**
 * 申请添加好友
 */
class AddFriendDialog : BaseDialogFragment<AddFriendPresenter>(), AddFriendContract.View {

    private var userId: String? = null
    private var dialogItemListener: DialogItemListener? = null

    // newInstance creates and returns a separate fragment; the instance it is called on is left
    // unconfigured.
    fun newInstance(userId: String): AddFriendDialog {
        val args = Bundle()
        args.putString("userId", userId)
        val fragment = AddFriendDialog()
        fragment.arguments = args
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): AddFriendDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_add_friend

    override fun initView() {
        // requireArguments throws if the dialog was created without arguments, so it has to come
        // from newInstance.
        userId = requireArguments().getString("userId")
        mPresenter = AddFriendPresenter()
        mPresenter!!.attachView(this)
    }

    override fun onClick() {
        close.setOnClickListener {
            dismiss()
        }
        sureButton.setOnClickListener {
            // The keys friendUserId and applyText form the request body, and an empty message is
            // still sent.
            val map = HashMap<String, String>()
            map["friendUserId"] = userId.toString()
            map["applyText"] = topicNameEdit.text.toString()
            mPresenter!!.addFriend(JsonUtils.toJson(map))
        }
    }

    override fun addFriendSuccess(result: BaseObjectBean<*>?) {
        dismiss()
        dialogItemListener?.itemClick("1")
    }

    override fun addFriendFail() {
        toast("添加失败")
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(msg: String?) {
        toast(msg)
    }
}

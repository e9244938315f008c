/*
 * Bottom-anchored confirm dialog: the type argument picks the prompt text, confirm dismisses and
 * sends "1" to the listener, and cancel only dismisses. onStart sets bottom gravity, the
 * Bottom_Anim style and the full screen width before the base applies them to the window.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.view.Gravity
import com.bf.starling.R
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.widget.DialogItemListener
import kotlinx.android.synthetic.main.dialog_bottom_universal.*

/**
 * 底部确认弹窗，确定回调 "1"
 * @type: 0-加入黑名单；1-删除好友；4-退出登录；5-注销账号；6-退出眼力杀房间
 */
class BottomUniversalDialog : BaseDialogFragment<TemplatePresenter>() {

    private var type = 0
    private var dialogItemListener: DialogItemListener? = null

    fun newInstance(type: Int): BottomUniversalDialog {
        val args = Bundle()
        args.putInt("type", type)
        val fragment = BottomUniversalDialog()
        fragment.arguments = args
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): BottomUniversalDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_bottom_universal

    override fun initView() {
        // A missing type defaults to 0; any other value than 0, 1, 4 or 5, such as 6 or 2, falls
        // through to the room exit prompt.
        type = requireArguments().getInt("type", 0)
        textView.text = when (type) {
            0 -> "确定将对方加入黑名单吗？"
            1 -> "确定删除该好友吗？"
            4 -> "确定退出登录吗？"
            5 -> "确定注销账号吗？"
            else -> "确定退出房间吗？"
        }
    }

    override fun onClick() {
        cancel.setOnClickListener {
            dismiss()
        }
        sureButton.setOnClickListener {
            dismiss()
            dialogItemListener?.itemClick("1")
        }
    }

    override fun onStart() {
        // These setters must run before super.onStart, which copies them into the window
        // attributes.
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }
}

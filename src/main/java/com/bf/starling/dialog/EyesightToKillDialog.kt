/*
 * Collects a title, a reward amount and a category for a new 眼力杀, sends them as JSON through the
 * presenter, then opens a payment dialog for the created item. Data moves in one path: the
 * category picker callback fills the category fields, the sure button validates and submits,
 * createEyeKillSuccess stores the returned id, name and reward, and userEventBus reads them once a
 * payment event arrives. It then joins the chat room and opens the message screen. The EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.bf.starling.dialog

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.activity.home.EyesightToKillMsgActivity
import com.bf.starling.base.BaseDialogNoCancelFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.eyeKill.CreateEyeKillBean
import com.bf.starling.mvp.contract.EyesightToKillContract
import com.bf.starling.mvp.presenter.EyesightToKillPresenter
import com.bf.starling.utils.ContentUtil
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.EbPubPayDialog
import com.bf.starling.widget.MoneyEditText

import io.rong.callkit.util.ShowEvent
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.chatroom.base.RongChatRoomClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建眼力杀
 */
class EyesightToKillDialog : BaseDialogNoCancelFragment<EyesightToKillPresenter>(), EyesightToKillContract.View {
    private var dialogItemListener: DialogItemListener? = null

    /**
     * Stays -1 until the picker reports a choice, and is passed back to newInstance each time the
     * picker opens.
     */
    private var getMcCategoryPosition = -1
    /**
     * Stays 0 until a category is picked; the sure button rejects any id at or below 0.
     */
    private var getMcCategoryNameId = 0
    private var getMcCategoryName: String? = null
    /**
     * These three are filled in by createEyeKillSuccess and read later by the payment event
     * handler, so they carry state between the two calls.
     */
    private var chatroomId: String ?= null
    private var chatroomName: String ?= null
    private var chatroomMoney: String ?= null
    /**
     * The latest title text from onTextChanged, read afterwards in afterTextChanged.
     */
    private var wordNum: CharSequence? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): EyesightToKillDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_eyesight_to_kill
    }

    override fun initView() {
        // Must come before any payment result is posted, or userEventBus never receives the
        // EbPubPayDialog event.
        EventBus.getDefault().register(this)
        // The presenter is attached here, before any click can reach createEyeKill.
        mPresenter = EyesightToKillPresenter()
        mPresenter.attachView(this)

        view!!.findViewById<EditText>(R.id.eyesightToKillTitleEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length, and the toast fires at 15 or more, so
                // typing a 15-character title shows "15" and warns.
                view!!.findViewById<TextView>(R.id.textViewNum).text = wordNum!!.length.toString()
                if (wordNum!!.length >= 15) {
                    toast("上限了，亲")
                }
            }
        })
    }

    override fun onClick() {
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.eyesightToKillClassText).setOnClickListener {
            GetMcCategoryNameDialog().newInstance(getMcCategoryPosition).setDialogItemListener {
                // The picker returns "name,id,position" joined by commas, so "Movies,3,2" sets
                // name Movies, id 3 and position 2. A result with fewer than three parts leaves
                // the state unchanged.
                if (it.split(",").size > 2) {
                    getMcCategoryName = it.split(",")[0]
                    getMcCategoryNameId = it.split(",")[1].toInt()
                    getMcCategoryPosition = it.split(",")[2].toInt()

                    if (StringUtils.isNotEmpty(getMcCategoryName)) {
                        view!!.findViewById<TextView>(R.id.eyesightToKillClassText).text = getMcCategoryName
                    }
                }
            }.show(childFragmentManager, "GetMcCategoryNameDialog")
        }

        view!!.findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // The checks run in order (title, then reward, then category), and the first one that
            // fails shows its toast and stops the submit.
            if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.eyesightToKillTitleEdit).text)) {
                toast("请输入您的眼力杀标题")
                return@setOnClickListener
            }

            val money = view!!.findViewById<MoneyEditText>(R.id.eyesightToKillMoneyEdit).text.toString()
            // Empty text and non-positive amounts are rejected, so "0" or "0.00" fails while "5"
            // passes.
            if (!StringUtils.isNotEmpty(money) || money.toDouble() <= 0) {
                toast("请输入您的眼力杀赏金")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.eyesightToKillClassText).text) || getMcCategoryNameId <= 0) {
                toast("请选择题目分类")
                return@setOnClickListener
            }

            // The body holds categoryId, moneyReward and name; the presenter reports back through
            // createEyeKillSuccess or createEyeKillFail.
            val map: MutableMap<String, String> = HashMap()
            map["categoryId"] = getMcCategoryNameId.toString()
            map["moneyReward"] = money
            map["name"] = view!!.findViewById<EditText>(R.id.eyesightToKillTitleEdit).text.toString()
            val json = JsonUtils.toJson(map)
            mPresenter.createEyeKill(json)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun createEyeKillSuccess(bean: BaseObjectBean<CreateEyeKillBean>?) {
        if (bean != null && bean.data != null) {
            // The title is read again from the edit text here rather than taken from the response.
            chatroomName = view!!.findViewById<EditText>(R.id.eyesightToKillTitleEdit).text.toString()
            chatroomId = bean.data!!.id.toString()
            chatroomMoney = bean.data!!.moneyReward.toString()
            ContentUtil.type = false
            // The payment outcome does not return here; it arrives later as an EbPubPayDialog
            // event handled by userEventBus.
            PayDialog().newInstance(bean.data!!.moneyReward, bean.data!!.id, "", 8).show(
                    childFragmentManager, "PayDialog")
        } else {
            toast("创建失败")
        }
    }

    override fun createEyeKillFail() {
        toast("创建失败")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so it can show toasts and start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        // Only payType 1 goes on to join the room; any other value is treated as a failed payment.
        if (ebPubPayDialog.payType == 1) {
            ContentUtil.type = true
            // The room id is the created id with a "t" prefix.
            RongChatRoomClient.getInstance().joinExistChatRoom("t$chatroomId", -1,
                    object : IRongCoreCallback.OperationCallback() {
                        override fun onSuccess() {
                            Log.e(">>>>>>>>>>>", "加入眼力杀房间1")
                            startActivity(Intent(mContext, EyesightToKillMsgActivity::class.java)
                                    .putExtra("chatroomId", chatroomId).putExtra("chatroomName", chatroomName))
                            // The posted text joins name, category text, reward, id and "0" with
                            // ",#," and is sent with code 37.
                            EventBus.getDefault().post(ShowEvent.getInstance(chatroomName + ",#," + view!!.findViewById<TextView>(R.id.eyesightToKillClassText).text + ",#," + chatroomMoney + ",#," + chatroomId + ",#," + "0", 37))
                            // Only the id and name are cleared after use; chatroomMoney keeps its
                            // value.
                            chatroomId = ""
                            chatroomName = ""
                            dismiss()
                        }

                        override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                            // The error is matched by its enum constant name, not by its numeric
                            // code.
                            if (coreErrorCode != null && coreErrorCode.name == "RC_CHATROOM_NOT_EXIST") {
                                toast("该眼力杀聊天已关闭1")
                            } else {
                                toast("加入失败")
                            }
                            chatroomId = ""
                            chatroomName = ""
                            dismiss()
                        }
                    })
        } else {
            toast("支付失败")
        }
    }
}

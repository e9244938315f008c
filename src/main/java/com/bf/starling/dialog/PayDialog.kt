/*
 * Shows a bottom payment dialog. It builds a PubPayDto from its fragment arguments and the checked
 * radio button, serializes the DTO to JSON and hands it to PayDialogPresenter.pubPay. initView
 * fills the DTO and wires the radio group, and onClick wires the agreement checkbox and the pay
 * button. pubPaySuccess branches on mPayType to start Alipay, start WeChat pay, or read a
 * balance-payment reply. Each place that sets mPayType also leaves the DTO's payType equal to it,
 * and balance results reach other screens through EventBus as EbPubPayDialog(1) or
 * EbPubPayDialog(-1).
 */
package com.bf.starling.dialog

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.bf.starling.R
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.PubPay.PubPayDto
import com.bf.starling.bean.unifiedOrder.AlipayBean
import com.bf.starling.bean.unifiedOrder.UnifiedOrderBean
import com.bf.starling.constant.SpConstants
import com.bf.starling.mvp.contract.PayDialogContract
import com.bf.starling.mvp.presenter.PayDialogPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.PayUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.EbPubPayDialog
import com.velvaza.audiorecordbutton.RecordDialogManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付
 */
class PayDialog : BaseDialogFragment<PayDialogPresenter>(), PayDialogContract.View {

    /**
     * Created in initView and sent as JSON by submitPay. Every click handler dereferences it with
     * !!, so initView must run before any of them fire.
     */
    private var mPubPayDto: PubPayDto? = null  //支付
    /**
     * Starts at 3 so it matches the DTO's default payType when the dialog opens without type 1.
     * pubPaySuccess picks its parsing branch from this field.
     */
    private var mPayType = 3  //支付方式：1：支付宝 2：微信 3：余额
    private var dialogItemListener: DialogItemListener? = null

    /**
     * Copied from the workType argument in initView. The value 5 shows the agreement row and makes
     * the checkbox mandatory before paying.
     */
    private var workType = 0
    /**
     * Kept as a field so that the dialog's own confirm and cancel callbacks can dismiss it.
     */
    var quitUsualDialogger: UsualDialogger? = null

    /**
     * Returns a fresh PayDialog holding the arguments and leaves the receiver untouched. With no
     * type argument, initView reads 0 and defaults to balance payment.
     */
    fun newInstance(
        money: Double,
        businessId: Int,
        billCode: String,
        workType: Int
    ): PayDialog {
        val bundle = Bundle()
        bundle.putDouble("money", money)
        bundle.putInt("businessId", businessId)
        bundle.putInt("workType", workType)
        bundle.putString("billCode", billCode)
        val fragment = PayDialog()
        fragment.arguments = bundle
        return fragment
    }


    /**
     * Also stores type. Type 1 hides the balance option and preselects WeChat.
     */
    fun newInstance(
        money: Double,
        businessId: Int,
        billCode: String,
        workType: Int,
        type: Int
    ): PayDialog {
        val bundle = Bundle()
        bundle.putDouble("money", money)
        bundle.putInt("businessId", businessId)
        bundle.putInt("workType", workType)
        bundle.putString("billCode", billCode)
        bundle.putInt("type", type)
        val fragment = PayDialog()
        fragment.arguments = bundle
        return fragment
    }


    /**
     * Returns this so that the call can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): PayDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {
        mPresenter = PayDialogPresenter()
        mPresenter.attachView(this)

        mPubPayDto = PubPayDto()


        // Type 1 limits payment to the external methods. The radio-group listener is attached
        // further down, so checking rbWX here does not trigger it, and both fields are set to 2
        // directly.
        if (requireArguments().getInt("type", 0) == 1) {
            mPubPayDto!!.payType = 2

            //支付方式：1：支付宝 2：微信 3：余额
            mPayType = 2

            requireView().findViewById<RadioButton>(R.id.rbYuE).visibility = View.GONE
            requireView().findViewById<View>(R.id.view1).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.rbWX).isChecked = true

        } else {
            mPubPayDto!!.payType = 3
        }

        workType = requireArguments().getInt("workType")

        //支付金额
        mPubPayDto!!.money = requireArguments().getDouble("money")
        // The label shows the raw Double, so money 12.5 gives 确认支付（￥12.5） and money 10 gives
        // ￥10.0.
        requireView().findViewById<TextView>(R.id.tvViewDescription)
            .setText("确认支付（￥" + requireArguments().getDouble("money") + "）")

        //订单编码
        mPubPayDto!!.billCode = requireArguments().getString("billCode")

        //业务ID
        mPubPayDto!!.businessId = requireArguments().getInt("businessId")

        //工单类型：5投标
        mPubPayDto!!.workType = workType

        if (workType == 5) {
            requireView().findViewById<LinearLayout>(R.id.linXieYi).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.linXieYi).visibility = View.GONE
        }

        // Keeps mPayType and the DTO's payType equal to the checked button: rbZhiFuBao gives 1,
        // rbWX gives 2 and rbYuE gives 3. Any other id changes nothing.
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override  fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    if (checkedId === com.bf.starling.R.id.rbZhiFuBao) {
                        //支付方式：1：支付宝 2：微信 3：余额
                        mPayType = 1
                        mPubPayDto!!.payType = 1
                    }
                    if (checkedId === com.bf.starling.R.id.rbWX) {
                        //支付方式：1：支付宝 2：微信 3：余额
                        mPayType = 2
                        mPubPayDto!!.payType = 2
                    }
                    if (checkedId === com.bf.starling.R.id.rbYuE) {
                        //支付方式：1：支付宝 2：微信 3：余额
                        mPayType = 3
                        mPubPayDto!!.payType = 3
                    }
                }
            })
        // The user id is read once, when the view is set up, and not at payment time.
        mPubPayDto!!.userId = UserUtils.getUserId()

    }

    override fun onClick() {
        // The ImageView's selected state stands for agreement, and each tap flips it.
        requireView().findViewById<ImageView>(R.id.check).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.check).isSelected =
                !requireView().findViewById<ImageView>(R.id.check).isSelected
        }

        // Opening the agreement text also marks it as agreed. It then starts RuleActivity with the
        // bidding-margin rule code, using RecordDialogManager.mActivity as the context.
        requireView().findViewById<TextView>(R.id.userXieYi).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.check).isSelected = true


            startActivity(
                Intent(
                    RecordDialogManager.mActivity, RuleActivity::class.java

                ).putExtra("typeCode", "BIDDING_SERVICE_MARGIN_SPECIFICATION")
            )
        }

        requireView().findViewById<TextView>(R.id.tvViewDescription)
            .setOnClickListener {
                // The checks run in order: agreement for workType 5, then a positive amount, then
                // the payment method. A missing money argument reads as 0.0 and is stopped by the
                // second check.
                if (workType == 5 && !requireView().findViewById<ImageView>(R.id.check).isSelected) {
                    toast("请同意协议内容后，再进行支付")
                    return@setOnClickListener
                }


                if (mPubPayDto!!.money <= 0) {
                    toast("出现未知错误，请退出重试")
                    return@setOnClickListener
                }

                // Alipay and WeChat go straight to the server, while balance payment asks for
                // confirmation first.
                if (mPubPayDto!!.payType == 2 || mPubPayDto!!.payType == 1) {

                    submitPay()

                    return@setOnClickListener

                } else {


                    // Confirm dismisses the prompt and then submits. Cancel only dismisses it.
                    quitUsualDialogger = UsualDialogger.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确认支付吗？")
                        .setOnConfirmClickListener(
                            "确定",
                            object : UsualDialogger.onConfirmClickListener {
                                override fun onClick(view: View) {
                                    quitUsualDialogger!!.dismiss()

                                    submitPay()
                                }
                            }).setOnCancelClickListener("取消",
                            object : UsualDialogger.onCancelClickListener {
                                override fun onClick(view: View) {
                                    quitUsualDialogger!!.dismiss()
                                }
                            }).build().shown()

                    return@setOnClickListener
                }
            }
    }

    /**
     * Serializes the whole DTO, including payType, userId and workType. The presenter's answer
     * comes back through pubPaySuccess or pubPayFail.
     */
    fun submitPay() {
        if (mPubPayDto == null) {
            return
        }
        // 支付方式：1：支付宝 2：微信 3：余额
        val jsonString = JsonUtils.toJson(mPubPayDto)
        mPresenter.pubPay(jsonString)
    }


    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }


    /**
     * Which format bean is parsed as depends on mPayType at the moment the reply arrives. A null
     * reply is treated as failure.
     */
    override fun pubPaySuccess(bean: String?) {
        if (bean == null) {
            toast("支付失败")
            return
        }

        //支付宝
        if (mPayType === 1) {
            // Closes the dialog and parses an AlipayBean. When code is 0 and SpConstants.activity
            // is set, it starts Alipay with data.success and then clears the stored activity so it
            // is used once. Parse errors are printed and swallowed.
            hideProgress()

            dismiss()
            Log.e(">>>>>>>>>>>", "支付宝支付：" + bean)
            try {

                val bean1 = JsonUtils.fromJson(bean, AlipayBean::class.java)
                if (bean1.code === 0) {
                    if (SpConstants.activity != null) {
                        PayUtils.startAliPay(SpConstants.activity, bean1.data.success)
                        SpConstants.activity = null
                    }
                } else {
                    toast(bean1.msg)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //微信
        if (mPayType === 2) {
            // Closes the dialog and parses a UnifiedOrderBean outside any try block. On code 0 it
            // passes data to PayUtils.pay with 2; otherwise it shows the server message.
            hideProgress()

            dismiss()

            val bean1 = JsonUtils.fromJson(bean, UnifiedOrderBean::class.java)
            Log.e(">>>>>>>>>>>", "微信支付：" + bean)
            if (bean1.code === 0) {
                PayUtils.pay(context, 2, bean1.data)
            } else {
                toast(bean1.msg)
            }
        }

        //余额
        if (mPayType === 3) {

            // Code 0 reports success and posts EbPubPayDialog(1). Code 51111 shows the
            // already-taken message and posts EbPubPayDialog(-1). Any other code only shows msg
            // and leaves the dialog open. optInt yields 0 when code is absent, so such a reply
            // takes the success branch.
            try {
                val jsonObject = JSONObject(bean)
                val code = jsonObject.optInt("code")
                val msg = jsonObject.optString("msg")
                if (code === 0) {
                    toast("支付成功")
                    dismiss()
                    EventBus.getDefault().post(EbPubPayDialog(1))
                } else if (code === 51111) {
                    toast("已被别人抢先一步答题！")
                    dismiss()
                    EventBus.getDefault().post(EbPubPayDialog(-1))
                } else {
                    toast(msg)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only shows a toast, and the dialog stays open so the user can try again.
     */
    override fun pubPayFail() {
        toast("支付失败")
    }

    /**
     * Places the dialog at the bottom with full screen width and the Bottom_Anim style before
     * calling super.onStart.
     */
    override fun onStart() {
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay
    }


}

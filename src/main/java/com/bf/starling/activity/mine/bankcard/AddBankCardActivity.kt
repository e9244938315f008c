/*
 * Collects a cardholder name, card number, bank and card type, then submits them through the
 * presenter as a JSON string. On start the presenter fetches the card-type list and the bank list.
 * Their success callbacks store the beans and build matching label lists, which feed the option
 * pickers. Picking an option records its id and its code or name, and the confirm button checks
 * every field before sending. A successful save closes the screen.
 */
package com.bf.starling.activity.mine.bankcard

import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.home.GetBankCardTypeListBean
import com.bf.starling.bean.home.GetBankListBean
import com.bf.starling.mvp.contract.AddBankCardContract
import com.bf.starling.mvp.presenter.AddBankCardPresenter
import com.bf.starling.utils.JsonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.gyf.immersionbar.ImmersionBar
import java.util.ArrayList
import java.util.HashMap

class AddBankCardActivity : BaseMvpActivity<AddBankCardPresenter>(), AddBankCardContract.View {
    override fun initView() {
        // The presenter must be created and attached before the two list requests, because their
        // results come back through this view's callbacks.
        mPresenter = AddBankCardPresenter()
        mPresenter.attachView(this)

        mPresenter.getBankCardTypeList()
        mPresenter.getBankList()
    }

    override fun onClick() {
        findViewById<TextView>(R.id.xuanZeYinHangSelect).setOnClickListener {
            // The label list starts empty, so a tap before the bank data has arrived requests the
            // list again instead of opening an empty picker.
            if (getBankList!!.size > 0) {
                selectLieBiao()
            } else {
                mPresenter.getBankList()
            }
            //关闭键盘
            val imm =
                mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Each selector tap hides the soft keyboard that the name and card number fields may
            // have opened.
            imm.hideSoftInputFromWindow(
                findViewById<TextView>(R.id.xuanZeYinHangSelect).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        findViewById<TextView>(R.id.kaLeiXingSelect).setOnClickListener {
            if (getBankCardTypeList!!.size > 0) {
                selectKaLeiXing()
            } else {
                mPresenter.getBankCardTypeList()
            }
            //关闭键盘
            val imm =
                mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                findViewById<TextView>(R.id.kaLeiXingSelect).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Checks run in order, and the first failure shows its toast and stops. The ids stay 0
            // until a picker selection sets them, so a value of 0 or less means nothing has been
            // chosen yet.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.chiKaRenEdit).text)) {
                toast("请输入持卡人姓名")
                return@setOnClickListener
            }else if (TextUtils.isEmpty(findViewById<EditText>(R.id.kaHaoEdit).text)) {
                toast("请输入卡号")
                return@setOnClickListener
            }else if (bankId <= 0) {
                toast("请选择银行")
                return@setOnClickListener
            }else if (bankCodeId <= 0) {
                toast("请选择卡类型")
                return@setOnClickListener
            }

            // The payload carries the chosen card-type code and bank name, not the ids. The ids
            // only show whether a choice was made.
            val map = HashMap<String, String>()
            map["bankCode"] = bankCode
            map["bankName"] = bankName
            map["cardNumber"] = findViewById<EditText>(R.id.kaHaoEdit).text.toString()
            map["customerName"] = findViewById<EditText>(R.id.chiKaRenEdit).text.toString()
            val s = JsonUtils.toJson(map)!!

            mPresenter.saveUserBankcard(s)


        }


    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String) {
        toast(tip)
    }

    /**
     * This is set only by the card-type picker callback.
     */
    private var bankCodeId = 0
    private var getBankCardTypeListBean: List<GetBankCardTypeListBean>? = ArrayList()
    /**
     * Labels sit at the same index as their beans, so the picker's first-level position indexes
     * straight into the bean list.
     */
    private var getBankCardTypeList: MutableList<String>? = ArrayList()
    private var bankCode = ""

    private fun selectKaLeiXing() {
        // Only the first-level index is used, since the picker is given a single list.
        val pvOptions = OptionsPickerBuilder(
            mActivity
        ) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            bankCodeId = getBankCardTypeListBean!![options1].id
            bankCode = getBankCardTypeListBean!![options1].bankCode
            findViewById<TextView>(R.id.kaLeiXingSelect).setText(
                getBankCardTypeListBean!![options1].bankCode
            )
        }.build<Any>()
        pvOptions.setPicker(getBankCardTypeList)
        pvOptions.show(findViewById(R.id.kaLeiXingSelect))
    }

    override fun getBankCardTypeListSuccess(bean: BaseArrayBean<GetBankCardTypeListBean>?) {
        // A null response leaves the earlier lists unchanged.
        if (bean == null) {
            return
        }
        getBankCardTypeListBean = bean.data
        if (getBankCardTypeListBean!!.size == 0) {
            return
        }
        // A fresh list is built with one bankCode per bean, in the order the server sent them. For
        // example, three types give picker rows 0 to 2.
        getBankCardTypeList = ArrayList()
        for (i in getBankCardTypeListBean!!.indices) {
            getBankCardTypeList!!.add(getBankCardTypeListBean!![i].bankCode)
        }
    }

    override fun getBankCardTypeListFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * This is set only by the bank picker callback. Together with bankName it records the chosen
     * bank.
     */
    private var bankId = 0
    private var bankName = ""
    private var getBankListBean: List<GetBankListBean>? =
        ArrayList()
    private var getBankList: MutableList<String>? = ArrayList()

    private fun selectLieBiao() {
        val pvOptions = OptionsPickerBuilder(
            mActivity
        ) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            bankId = getBankListBean!![options1].id
            // The name is both stored for the payload and shown on the selector.
            bankName = getBankListBean!![options1].bankName

            findViewById<TextView>(R.id.xuanZeYinHangSelect).setText(
                getBankListBean!![options1].bankName
            )
        }.build<Any>()
        pvOptions.setPicker(getBankList)
        pvOptions.show(findViewById(R.id.kaLeiXingSelect))
    }

    override fun getBankListSuccess(bean: BaseArrayBean<GetBankListBean>?) {
        if (bean == null) {
            return
        }
        getBankListBean = bean.data
        if (getBankListBean!!.size == 0) {
            return
        }
        // Bank labels are built from bankName in bean order, the same way as the card-type labels.
        getBankList = ArrayList()
        for (i in getBankListBean!!.indices) {
            getBankList!!.add(getBankListBean!![i].bankName)
        }
    }

    override fun getBankListFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun saveUserBankcardSuccess(bean: BaseObjectBean<*>) {
        toast("银行卡添加成功")
        // After success the screen finishes, so the user cannot submit the same card twice from
        // here.
        finish()
    }

    override fun saveUserBankcardFail() {
        toast("银行卡添加失败")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // The status bar is set to dark font on white and the layout fits the system windows.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bank_card
    }

}

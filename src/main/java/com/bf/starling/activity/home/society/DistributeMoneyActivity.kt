/*
 * Lets the user move an amount from a group's available funds to one member, who is passed in
 * through intent extras. initView reads the group id, member id, name, avatar and available
 * amount, closes the screen if the group id is empty or the member id is not positive, attaches a
 * new presenter and fills in the header. onClick wires the buttons: one copies the full available
 * amount into the input, and the confirm button checks the input and hands a JSON body to the
 * presenter. The presenter answers through the View callbacks, and on success the screen closes
 * and an event is posted on EventBus.
 */
package com.bf.starling.activity.home.society

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.mvp.contract.DistributeMoneyContract
import com.bf.starling.mvp.presenter.DistributeMoneyPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager
import com.bf.starling.widget.MoneyEditText
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

class DistributeMoneyActivity : BaseMvpActivity<DistributeMoneyPresenter>(), DistributeMoneyContract.View {
    private var groupChatId: String = ""
    private var userId: Int = 0
    private var nickName: String = ""
    private var avatarUrl: String = ""
    /**
     * Upper limit for a single distribution, used by the header text, the fill-all button and the
     * confirm check.
     */
    private var capital: Double = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_distribute_money
    }

    override fun initView() {
        // A missing extra becomes the text "null" through toString(), which is not empty, so the
        // check below only catches an empty id or a member id that is not positive.
        groupChatId = intent.getStringExtra("groupChatId").toString()
        userId = intent.getIntExtra("userId", 0)
        nickName = intent.getStringExtra("nickName").toString()
        avatarUrl = intent.getStringExtra("avatarUrl").toString()
        capital = intent.getDoubleExtra("capital", 0.0)
        if (TextUtils.isEmpty(groupChatId) || userId <= 0) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        mPresenter = DistributeMoneyPresenter()
        mPresenter.attachView(this)
        ImageLoaderManager.loadSquareRoundImage(avatarUrl, findViewById<ImageView>(R.id.img), 5)
        findViewById<TextView>(R.id.name).text = nickName
        findViewById<TextView>(R.id.yuE).text = "当前可分配金额为${StringUtils.getDoubleString(capital)}元"
    }

    override fun onClick() {
        findViewById<TextView>(R.id.name).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.img).setOnClickListener { finish() }
        //全部分配
        findViewById<TextView>(R.id.quanBuTiXian).setOnClickListener {
            // Uses the raw Double text, so 20.0 becomes "20.0" rather than the formatted header
            // value.
            findViewById<MoneyEditText>(R.id.moneyEdit).setText(capital.toString())
        }
        //确认分配
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            val moneyEdit = findViewById<MoneyEditText>(R.id.moneyEdit)
            if (TextUtils.isEmpty(moneyEdit.text)) {
                toast("请输入分配金额")
                return@setOnClickListener
            }
            // With capital 20.0, an entry of 25 is rejected while 20 passes, because only strictly
            // larger amounts fail.
            if (moneyEdit.text.toString().toDouble() > capital) {
                toast("输入金额不能超过当前可分配金额")
                return@setOnClickListener
            }
            if (userId <= 0) {
                toast("请选择分配人员")
                return@setOnClickListener
            }
            val hashMap = HashMap<String, Any>()
            hashMap["groupId"] = groupChatId
            hashMap["userId"] = userId.toString()
            // The amount is sent exactly as typed, and the member id is sent as a string.
            hashMap["capital"] = moneyEdit.text.toString()
            val bodyString = JsonUtils.toJson(hashMap)
            mPresenter.distributionCapital(bodyString)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun distributionCapitalSuccess(bean: BaseObjectBean<*>?) {
        toast("分配成功")
        // finish() only schedules the close, so the event post below still runs.
        finish()
        EventBus.getDefault()
            .post(ShowEvent.getInstance("1", 14))
    }

    override fun distributionCapitalFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

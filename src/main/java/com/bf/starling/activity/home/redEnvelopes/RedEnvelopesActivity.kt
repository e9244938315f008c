/*
 * Collects the amount, count and title for a red packet, checks them, and sends a creation request
 * through the presenter. Type 1 is a single packet with the count fields hidden; the default type
 * 2 is a group packet. A successful creation opens a PayDialog for the returned packet. The
 * payment outcome arrives later as an EventBus event, and on success the activity posts a
 * ShowEvent carrying the title and packet id, then closes. EventBus registration in initView is
 * paired with unregistration in onDestroy, and both subscriber methods depend on it.
 */
package com.bf.starling.activity.home.redEnvelopes

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.redPacket.CreateRedPacketBean
import com.bf.starling.constant.SpConstants
import com.bf.starling.dialog.PayDialog
import com.bf.starling.mvp.contract.RedEnvelopesContract
import com.bf.starling.mvp.presenter.RedEnvelopesPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.EbPubPayDialog
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_red_envelopes.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedEnvelopesActivity : BaseMvpActivity<RedEnvelopesPresenter>(), RedEnvelopesContract.View {
    /**
     * Comes from the intent with 2 as the default; only the value 2 enables the count checks and a
     * user-entered count.
     */
    private var type: Int = 2
    private var groupId: String = ""
    /**
     * Group headcount from the intent; it is the upper bound for the packet count and is shown in
     * the count hint.
     */
    private var qunRenShu: Int = 0
    private var receiverUserId: Int = 0
    /**
     * Id of the packet created by the last successful request, kept until the payment result so it
     * can be appended to the posted title.
     */
    private var id_2 = 0

    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter = RedEnvelopesPresenter()
        mPresenter.attachView(this)
        type = intent.getIntExtra("type", 2)
        if (type == 1) {
            linNum.visibility = View.GONE
            gongNum.visibility = View.GONE
            zongJinE.text = "单个红包"
        }
        receiverUserId = intent.getIntExtra("receiverUserId", 0)
        groupId = intent.getStringExtra("groupId") ?: ""
        qunRenShu = intent.getIntExtra("qunRenShu", 0)

        gongNum.text = "社团共" + qunRenShu + "人"
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, RedEnvelopeRecordActivity::class.java))
            }
        })
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            // Count checks run in order: empty count, more than the group size, more than 10, then
            // an average share below 0.01. For example, 0.05 split over 10 packets gives 0.005,
            // which is rejected.
            if (type == 2) {
                if (TextUtils.isEmpty(numEdit.text)) {
                    toast("请输入红包个数")
                    return@setOnClickListener
                }
                if (numEdit.text.toString().toInt() > qunRenShu) {
                    toast("红包个数不能超过群人数")
                    return@setOnClickListener
                }
                if (numEdit.text.toString().toInt() > 10) {
                    toast("红包个数不可超过当前群聊人数")
                    return@setOnClickListener
                }
                // Non-numeric money counts as 0.0 here, so it fails this check. For example, "abc"
                // over 3 packets gives 0.0, which is below 0.01.
                if (!TextUtils.isEmpty(moneyEdit.text) && ((moneyEdit.text.toString().toDoubleOrNull() ?: 0.0) / numEdit.text.toString().toInt() < 0.01)) {
                    toast("单个红包金额不可低于0.01元")
                    return@setOnClickListener
                }
            }
            // Empty money is only checked after the group checks, so count errors are reported
            // first.
            if (TextUtils.isEmpty(moneyEdit.text)) {
                toast("请输入红包金额")
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["groupId"] = groupId
            map["money"] = moneyEdit.text.toString()
            map["receiverUserId"] = receiverUserId.toString()
            // Any type other than 2 always sends a count of 1.
            if (type != 2) {
                map["number"] = "1"
            } else {
                map["number"] = numEdit.text.toString()
            }
            // A blank title falls back to the default greeting; the payment handler below uses the
            // same text, so the two must stay identical.
            if (TextUtils.isEmpty(titleEdit.text.toString())) {
                map["title"] = "恭喜发财，大吉大利"
            } else {
                map["title"] = titleEdit.text.toString()
            }
            map["type"] = type.toString()
            val s = JsonUtils.toJson(map)
            mPresenter.createRedPacket(s)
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

    override fun createRedPacketSuccess(bean: BaseObjectBean<CreateRedPacketBean>?) {
        // A missing packet in the response is reported as a payment failure, and no dialog opens.
        if (bean == null || bean.data == null) {
            toast("支付失败")
            return
        }
        // Kept for userEventBus, which runs after the dialog reports the payment.
        id_2 = bean.data.id
        // Stores this activity in a shared static field before the pay dialog is shown.
        SpConstants.activity = mActivity
        val dialog = PayDialog().newInstance(bean.data.money, bean.data.id, bean.data.billCode, 3);
        dialog.show(supportFragmentManager, this::class.java.name)
    }

    override fun createRedPacketFail() {
        toast("支付失败")

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        // Only position 1 events update the amount; the message is parsed as a number and shown in
        // Double form, so "5" displays as "5.0".
        if (event != null) {
            if (event.position == 1) {
                val message: String = event.message
                val i = message.toDouble()
                bottomMoney.text = i.toString()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        val payType = ebPubPayDialog.payType
        Log.i("MyTest", "PayType：$payType")

        // A payType of 1 is treated as success. The posted text is the title, then "~~~", then the
        // packet id; for example, a blank title and id 42 give the default greeting followed by
        // "~~~42".
        if (payType == 1) {
            //发消息
            val title = (if (!TextUtils.isEmpty(titleEdit.text.toString())) {
                titleEdit.text.toString()
            } else {
                "恭喜发财，大吉大利"
            }) + "~~~" + id_2
            // Posts the message event before closing this screen.
            EventBus.getDefault().post(ShowEvent.getInstance(title, 6))
            finish()
        } else {
            toast("支付失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_envelopes
    }
}

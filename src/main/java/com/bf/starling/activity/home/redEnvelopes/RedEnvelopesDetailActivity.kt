/*
 * Shows one red packet's details. On start it reads the packet id from the launching intent and
 * asks the presenter for the packet's record. When the view callback returns, it fills the header
 * and a list of claim records. The presenter is created and attached inside initView before the
 * request goes out, so its callbacks reach this activity. A success with data also posts an
 * EventBus ShowEvent chosen from the packet type; a null bean or null data only shows the same
 * toast as a failure.
 */
package com.bf.starling.activity.home.redEnvelopes

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.mine.balance.MyBalanceActivity
import com.bf.starling.adapter.RedEnvelopesDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.redPacket.RedPacketRecordBean
import com.bf.starling.mvp.contract.RedEnvelopesDetailContract
import com.bf.starling.mvp.presenter.RedEnvelopesDetailPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_red_envelopes_detail.*
import org.greenrobot.eventbus.EventBus

class RedEnvelopesDetailActivity : BaseMvpActivity<RedEnvelopesDetailPresenter>(), RedEnvelopesDetailContract.View {

    override fun getLayoutId(): Int = R.layout.activity_red_envelopes_detail


    /**
     * Read from the "id" extra; it stays 0 when the extra is absent, and 0 is still sent as the
     * request id.
     */
    private var redPacketId = 0

    private var mAdapter: RedEnvelopesDetailAdapter? = null

    override fun initView() {
        mPresenter = RedEnvelopesDetailPresenter()
        mPresenter.attachView(this)
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .init()

        redPacketId = intent.getIntExtra("id", 0)
        lode()
        mAdapter = RedEnvelopesDetailAdapter()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

    }


    /**
     * Puts the id as a string into a one-entry map serialized by JsonUtils, so id 15 goes out as
     * "15" under key "id".
     */
    private fun lode() {
        val map = hashMapOf<String, String>()
        map["id"] = redPacketId.toString()
        mPresenter.redPacketRecord(JsonUtils.toJson(map))
    }

    override fun onClick() {
        back.setOnClickListener {
            finish()
        }
        liShi.setOnClickListener {
            startActivity(Intent(mActivity, RedEnvelopeRecordActivity::class.java))
        }
        mineYuE.setOnClickListener {
            startActivity(Intent(mActivity, MyBalanceActivity::class.java))
        }
    }

    override fun redPacketRecordSuccess(bean: BaseObjectBean<RedPacketRecordBean>?) {
        if (bean != null && bean.data != null) {
            ImageLoaderManager.loadSquareRoundImage(bean.data.avatarUrl, img2, 5)
            name.text = bean.data.nickName + "的红包"
            money.text = StringUtils.getTwoDecimal(bean.data.money)
            // Shows the claimed count over the total, for example 3 of 10 packets claimed.
            num.text = "已领取${bean.data.receiveNumber}/${bean.data.total}个红包"
            // Each type maps to a ShowEvent code with second argument 7: type 2 sends "3", type 3
            // sends "2", type 1 sends "1", and any other type sends "0".
            if (bean.data.redEnvelopeType == 2) {
                EventBus.getDefault().post(ShowEvent.getInstance("3", 7))
            } else if (bean.data.redEnvelopeType == 3) {
                EventBus.getDefault().post(ShowEvent.getInstance("2", 7))
            } else if (bean.data.redEnvelopeType == 1) {
                EventBus.getDefault().post(ShowEvent.getInstance("1", 7))
            } else {
                EventBus.getDefault().post(ShowEvent.getInstance("0", 7))
            }
            // Replaces the adapter's whole list with this response's claim records.
            mAdapter!!.setNewInstance(bean.data.userRedPacketRecordVos)
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun redPacketRecordFail() {
        toast("数据出现未知错误，请退出重试")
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
}

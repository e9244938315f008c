/*
 * Sets the start time of a group's auction and the order in which its pending records are
 * auctioned, then submits both. On start, the second presenter loads up to 100 pending records for
 * the group, and their ids fill idList. The order screen can replace that list through the 2001
 * result. The confirm button sends groupId, the chosen time text and idList through mPresenter. On
 * success it posts a ShowEvent on EventBus and closes. idList is the state shared by loading,
 * reordering and submitting.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.AuctionRecordBean
import com.bf.starling.mvp.contract.SendRecordContract
import com.bf.starling.mvp.contract.SetTheRecordingTimeContract
import com.bf.starling.mvp.presenter.SendRecordPresenter
import com.bf.starling.mvp.presenter.SetTheRecordingTimePresenter
import com.bf.starling.utils.JsonUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_set_the_recording_time.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

//设置拍卖时间：开拍时间 + 待拍卖藏品的拍卖顺序
class SetTheRecordingTimeActivity : BaseMvpActivity<SetTheRecordingTimePresenter>(),
    SetTheRecordingTimeContract.View, SendRecordContract.View {
    private var groupChatId = ""
    /**
     * Ids in auction order. It starts in server order from auctionRecordSuccess, is replaced whole
     * by the list returned from AuctionOrderActivity, and is sent as collectionId on confirm.
     */
    private var idList = arrayListOf<String>() //拍卖顺序（藏品id）
    /**
     * Used here only to load pending records. Submitting the time goes through the base class's
     * mPresenter instead.
     */
    private var sendRecordPresenter: SendRecordPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_set_the_recording_time

    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        mPresenter = SetTheRecordingTimePresenter()
        mPresenter.attachView(this)
        sendRecordPresenter = SendRecordPresenter()
        sendRecordPresenter!!.attachView(this)
        //待拍卖的藏品
        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        map["pageNo"] = "1"
        // Only one page of 100 is requested, so idList holds at most 100 ids.
        map["pageSize"] = "100"
        map["state"] = "2" //拍卖状态：2待拍卖
        sendRecordPresenter!!.auctionRecord(JsonUtils.toJson(map))
    }

    override fun onClick() {
        linKaiPaiRiQi.setOnClickListener {
            // The picker's Date is written into the label as yyyy-MM-dd HH:mm:ss text. That same
            // text is later sent unchanged as shootingTime, so the label is also the stored value.
            TimePickerBuilder(mActivity, OnTimeSelectListener { date, v ->
                kaiPaiTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
            }).build().show()
        }
        linPaiMaiShunXu.setOnClickListener {
            // There is nothing to reorder when no pending records were loaded, so the order screen
            // is not opened.
            if (idList.size <= 0) {
                toast("暂无待拍卖的藏品")
                return@setOnClickListener
            }
            // The current ids go over as a JSON array. The same 2001 code is matched in
            // onActivityResult.
            startActivityForResult(
                Intent(mActivity, AuctionOrderActivity::class.java)
                    .putExtra("groupChatId", groupChatId)
                    .putExtra("collectionId", JsonUtils.toJson(idList)), 2001
            )
        }
        sureButton.setOnClickListener {
            // The time is checked before the records, so with neither set only the time prompt
            // shows.
            if (TextUtils.isEmpty(kaiPaiTime.text)) {
                toast("请选择开拍时间")
                return@setOnClickListener
            }
            if (idList.size <= 0) {
                toast("暂无待拍卖的藏品")
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            map["groupId"] = groupChatId
            map["shootingTime"] = kaiPaiTime.text.toString()
            // Put as a list, so the JSON carries collectionId as an array of id strings in the
            // current order.
            map["collectionId"] = idList
            mPresenter.setShootingTime(JsonUtils.toJson(map))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 2001. A plain back press returns a different result code and leaves
        // idList as it was.
        if (requestCode == 2001 && resultCode == 2001 && data != null) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // The returned JSON array of strings replaces the old order entirely, and the label
            // then reports how many were ordered.
            idList = Gson().fromJson(data.getStringExtra("idList"), type)
            paiMaiShunXu.text = "已设置" + idList.size + "件藏品的顺序"
        }
    }

    override fun auctionRecordSuccess(stepBean: BaseArrayBean<AuctionRecordBean>?) {
        // Clearing first keeps a repeated load from appending duplicates. A null bean or null data
        // leaves the list empty, so the label reads 共0件藏品.
        idList.clear()
        if (stepBean != null && stepBean.data != null) {
            for (item in stepBean.data) {
                idList.add(item.id.toString())
            }
        }
        paiMaiShunXu.text = "共" + idList.size + "件藏品"
    }

    override fun auctionRecordFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun setShootingTimeSuccess(stepBean: BaseObjectBean<*>?) {
        toast("设置成功")
        // Other EventBus subscribers are notified before this screen closes.
        EventBus.getDefault().post(ShowEvent.getInstance("1", 16))
        finish()
    }

    override fun setShootingTimeFail() {
        toast("设置失败")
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

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

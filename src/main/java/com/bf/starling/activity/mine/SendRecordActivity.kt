/*
 * Shows a record list split into four tabs, each with a count badge for its status. On start, a
 * presenter is attached and asked for record counts. The intent gives the group chat id and a
 * type, and both are passed to each tab's fragment. The presenter reports back through
 * auctionRecordCountInfoSuccess or auctionRecordCountInfoFail, which set or clear the badges.
 */
package com.bf.starling.activity.mine

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.collect.AuctionRecordCountInfoBean
import com.bf.starling.fragment.sendRecordGroup.SendRecordFragment
import com.bf.starling.mvp.contract.SendRecordNumContract
import com.bf.starling.mvp.presenter.SendRecordNumPresenter
import com.bf.starling.widget.VPagerAdapter
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_send_record.*

class SendRecordActivity : BaseMvpActivity<SendRecordNumPresenter>(), SendRecordNumContract.View {
    private var type = 0
    private var groupChatId = ""
    override fun getLayoutId(): Int = R.layout.activity_send_record

    override fun onClick() {

    }

    override fun initView() {
        // The view must be attached before the count request is made, so the presenter can deliver
        // the result.
        mPresenter = SendRecordNumPresenter()
        mPresenter.attachView(this)
        mPresenter.auctionRecordCountInfo()
        // String interpolation turns a missing extra into the text "null", so the empty check
        // below only fires when the extra is present but empty.
        groupChatId = "${intent.getStringExtra("groupChatId")}"
        type = intent.getIntExtra("type", 0)

        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }

        val mFragments: ArrayList<Fragment> = ArrayList()
        // The indexes -1, 0, 1, 2 create four fragments, one for each tab title, in order, with -1
        // for the first tab.
        for (index in -1..2) {
            mFragments.add(SendRecordFragment.newInstance(index, groupChatId, type))
        }

        val mViewPagerAdapter = VPagerAdapter(
            supportFragmentManager,
            mFragments
        )
        tabViewpager.adapter = mViewPagerAdapter
        slidingTab.setViewPager(tabViewpager, arrayOf("全部", "未审核", "已驳回", "已通过"))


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

    override fun auctionRecordCountInfoSuccess(bean: BaseObjectBean<AuctionRecordCountInfoBean>?) {
        if (bean == null || bean.data == null) {
            toast("数据出现未知错误，请退出重试")
            return
        }
        // The first tab never shows a badge, and tabs 1 to 3 show the reviewed, refuse and adopt
        // counts only when they are above zero.
        slidingTab.hideMsg(0)
        if (bean.data.reviewed > 0) {
            slidingTab.showMsg(1, bean.data.reviewed)
            slidingTab.setMsgMargin(1, 20f, 5f)
        } else {
            slidingTab.hideMsg(1)
        }
        if (bean.data.refuse > 0) {
            slidingTab.showMsg(2, bean.data.refuse)
            slidingTab.setMsgMargin(2, 20f, 5f)
        } else {
            slidingTab.hideMsg(2)
        }
        if (bean.data.adopt > 0) {
            slidingTab.showMsg(3, bean.data.adopt)
            slidingTab.setMsgMargin(3, 20f, 5f)
        } else {
            slidingTab.hideMsg(3)
        }
    }

    // On failure all four badges are cleared, so no count from an earlier result stays on screen.
    override fun auctionRecordCountInfoFail() {
        slidingTab.hideMsg(0)
        slidingTab.hideMsg(1)
        slidingTab.hideMsg(2)
        slidingTab.hideMsg(3)
    }

}

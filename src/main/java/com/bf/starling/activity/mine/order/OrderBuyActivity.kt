/*
 * Hosts the buyer's order list as seven tabs, one OrderBuyFragment per status title, and opens on
 * the tab index passed in the position extra (default 0). It registers on EventBus in initView and
 * unregisters in onDestroy. While registered, a ShowEvent with position 35 makes it request the
 * current user's unread order count through the presenter. Both result callbacks have empty
 * bodies, so the request changes nothing visible in this screen.
 */
package com.bf.starling.activity.mine.order

import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.order.GetOrderUnReadCountBean
import com.bf.starling.fragment.order.OrderBuyFragment
import com.bf.starling.mvp.contract.OrderBuyActivityContract
import com.bf.starling.mvp.presenter.OrderBuyActivityPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.VPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我是买家：订单列表，position 为打开的页签（订单状态）
 */
class OrderBuyActivity : BaseMvpActivity<OrderBuyActivityPresenter>(), OrderBuyActivityContract.View {

    override fun getLayoutId(): Int = R.layout.activity_order

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, and the two must stay
        // balanced for the activity's lifetime.
        EventBus.getDefault().register(this)
        mPresenter = OrderBuyActivityPresenter()
        mPresenter.attachView(this)
        toolbar.setMidTitle("我是买家")
        val titles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成", "已取消", "退货")
        val mFragments = ArrayList<Fragment>()
        for (i in titles.indices) {
            // Each fragment receives its tab index, 0 for 全部 through 6 for 退货, so fragment order
            // must match the order of titles.
            mFragments.add(OrderBuyFragment.newInstance(i))
        }
        tabViewpager.adapter = VPagerAdapter(supportFragmentManager, mFragments)
        slidingTab.setViewPager(tabViewpager, titles)
        slidingTab.currentTab = intent.getIntExtra("position", 0)
    }

    override fun onClick() {
    }

    //订单列表刷新时更新未读统计
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        // The safe call means a null event compares null with 35 and is ignored.
        if (event?.position == 35) {
            val map = HashMap<String, Any>()
            map["userId"] = UserUtils.getUserId()
            mPresenter.getOrderUnReadCount(JsonUtils.toJson(map))
        }
    }

    override fun getOrderUnReadCountSuccess(result: BaseObjectBean<GetOrderUnReadCountBean>?) {
    }

    override fun getOrderUnReadCountFail() {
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

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

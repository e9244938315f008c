/*
 * Hosts the seller's order list as seven status tabs, one OrderSellerFragment per title index, and
 * opens on the position extra (default 0). It makes no presenter calls of its own; the loading and
 * tip hooks only forward to the base progress and toast helpers.
 */
package com.bf.starling.activity.mine.order

import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.order.OrderSellerFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.VPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_order.*

/**
 * 我是卖家：订单列表，position 为打开的页签（订单状态）
 */
class OrderSellerActivity : BaseMvpActivity<TemplatePresenter>() {

    override fun getLayoutId(): Int = R.layout.activity_order

    override fun initView() {
        toolbar.setMidTitle("我是卖家")
        val titles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成", "已取消", "退货")
        val mFragments = ArrayList<Fragment>()
        for (i in titles.indices) {
            // Index i becomes the fragment's status, so fragment order must follow the titles
            // array: 0 is 全部 and 6 is 退货.
            mFragments.add(OrderSellerFragment.newInstance(i))
        }
        tabViewpager.adapter = VPagerAdapter(supportFragmentManager, mFragments)
        slidingTab.setViewPager(tabViewpager, titles)
        slidingTab.currentTab = intent.getIntExtra("position", 0)
    }

    override fun onClick() {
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

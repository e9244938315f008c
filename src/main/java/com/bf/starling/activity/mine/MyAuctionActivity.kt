/*
 * Shows the user's auctions in a two-page pager under a sliding tab strip. Each page is a
 * MyAuctionFragment built with index 0 or 1, titled 我发起的 and 我参与的 in that order.
 */
package com.bf.starling.activity.mine

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.bf.starling.fragment.toIdentify.MyAuctionFragment
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.VPagerAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar

/**
 *@description 我的拍卖
 */
class MyAuctionActivity : BaseActivity(){
    override fun initView() {
        findViewById<MainToolbar>(R.id.toolbar).setMidTitle("我的拍卖")
        val list = arrayListOf<Fragment>()
        // Indices 0 and 1 give the fragments in pager order, one per tab title below.
        for (i in 0..1) list.add(MyAuctionFragment.newInstance(i))
        findViewById<ViewPager>(R.id.tabViewpager).adapter = VPagerAdapter(supportFragmentManager,list)
        // Titles follow the fragment order, so position 0 is 我发起的 and position 1 is 我参与的. The
        // array length must match the two pages.
        findViewById<SlidingTabLayout>(R.id.slidingTab).setViewPager(findViewById<ViewPager>(R.id.tabViewpager), arrayOf("我发起的", "我参与的"))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_auction
    }

    override fun onClick() {

    }
}

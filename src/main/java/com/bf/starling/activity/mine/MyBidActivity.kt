/*
 * Shows the user's bids in a two-page pager of MyBidFragment instances (index 0 and 1) under a
 * sliding tab strip titled 全部 and 已中拍. Two TextViews, weiShiYong and yiShiYong, track the current
 * page through their selected state. initView selects the first one to match page 0, and the
 * page-change listener flips the pair whenever a page is chosen. The loading and tip callbacks go
 * to the base progress dialog and toast.
 */
package com.bf.starling.activity.mine

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.myBid.MyBidFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.VPagerAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar

/**
 * @Description 我的出价
 */
class MyBidActivity : BaseMvpActivity<TemplatePresenter>(){
    override fun initView() {
        // Set up front so the pair matches the starting page 0 before any page change fires.
        findViewById<TextView>(R.id.weiShiYong).isSelected = true
        findViewById<TextView>(R.id.yiShiYong).isSelected = false
        val list = arrayListOf<Fragment>()
        for (i in 0..1) list.add(MyBidFragment.newInstance(i))
        findViewById<ViewPager>(R.id.tabViewpager).adapter = VPagerAdapter(supportFragmentManager,list)
        findViewById<ViewPager>(R.id.tabViewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 exist, and each branch leaves exactly one of the two
                // TextViews selected.
                when(position){
                    0->{
                        findViewById<TextView>(R.id.weiShiYong).isSelected = true
                        findViewById<TextView>(R.id.yiShiYong).isSelected = false
                    }
                    1->{
                        findViewById<TextView>(R.id.weiShiYong).isSelected = false
                        findViewById<TextView>(R.id.yiShiYong).isSelected = true
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Titles follow the fragment order: 全部 for index 0 and 已中拍 for index 1.
        findViewById<SlidingTabLayout>(R.id.slidingTab).setViewPager(findViewById<ViewPager>(R.id.tabViewpager), arrayOf("全部", "已中拍"))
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
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_bid
    }

    override fun onClick() {

    }
}

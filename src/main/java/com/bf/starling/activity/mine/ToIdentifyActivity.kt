/*
 * Shows two tabs in a ViewPager, each holding a ToIdentifyFragment built with index 0 or 1, and
 * links the pager to a sliding tab strip.
 */
package com.bf.starling.activity.mine

import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.toIdentify.ToIdentifyFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.VPagerAdapter
import kotlinx.android.synthetic.main.activity_to_identify.*

/**
 * 待鉴定
 */
class ToIdentifyActivity : BaseMvpActivity<TemplatePresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_to_identify
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        // Index 0 and index 1 line up, in that order, with the tab titles 未鉴定 and 已鉴定.
        for (i in 0 until 2) {
            fragments.add(ToIdentifyFragment().newInstance(i))
        }
        val adapter = VPagerAdapter(supportFragmentManager, fragments)
        tabViewpager.adapter = adapter
        // The number of titles must match the number of fragments, which is two here.
        slidingTab.setViewPager(tabViewpager, arrayOf("未鉴定","已鉴定"))
    }

    override fun onClick() {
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

}

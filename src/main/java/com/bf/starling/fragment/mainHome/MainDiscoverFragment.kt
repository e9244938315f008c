/*
 * Hosts two tabbed pages in a ViewPager, with a toolbar button that opens search. initView sets up
 * the status bar, then builds two MainDiscoverFragment2 pages with indices 0 and 1. It binds them
 * to the tab titles "推荐" and "好友" in that order, so page i sits under the i-th title.
 */
package com.bf.starling.fragment.mainHome

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bf.starling.R
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.fragment.mainDiscover.MainDiscoverFragment2
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.VPagerAdapter
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_main_discover.*

class MainDiscoverFragment : BaseMvpFragment<TemplatePresenter>(){


    companion object {
        fun newInstance(): MainDiscoverFragment {
            val args = Bundle()
            val fragment = MainDiscoverFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_discover
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).init()

        val fragmentList = ArrayList<Fragment>()
        // 0..1 is inclusive, giving two pages. This count must match the two titles passed to
        // setViewPager.
        for (i in 0..1){
            fragmentList.add(MainDiscoverFragment2.newInstance(i))
        }
        // childFragmentManager is used because the pages are nested inside this fragment.
        tabViewpager!!.adapter = VPagerAdapter(childFragmentManager,fragmentList)
        slidingTab!!.setViewPager(tabViewpager, arrayOf("推荐", "好友"))
    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                // Passes position 1 to SearchActivity, where FriendFragment passes 0.
                startActivity(Intent(mActivity, SearchActivity::class.java).putExtra("position", 1))
            }

        })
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

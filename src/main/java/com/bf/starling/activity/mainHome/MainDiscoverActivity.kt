/*
 * Hosts two MainDiscoverFragment2 pages, built with indices 0 and 1, in a view pager linked to a
 * sliding tab strip with two titles. The toolbar's right button opens SearchActivity with a
 * position extra of 1.
 */
package com.bf.starling.activity.mainHome

import android.content.Intent

import androidx.fragment.app.Fragment

import com.bf.starling.R
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.mainDiscover.MainDiscoverFragment2
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.VPagerAdapter
import kotlinx.android.synthetic.main.fragment_main_discover.*

class MainDiscoverActivity : BaseMvpActivity<TemplatePresenter>() {

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        // 0..1 is inclusive and yields exactly two fragments, matching the two titles given to
        // setViewPager. Changing one count without the other makes the tabs and pages disagree.
        for (i in 0..1) {
            fragments.add(MainDiscoverFragment2.newInstance(i))
        }
        val mVPagerAdapter = VPagerAdapter(supportFragmentManager, fragments)
        tabViewpager!!.adapter = mVPagerAdapter
        slidingTab!!.setViewPager(tabViewpager, arrayOf("推荐","好友"))
    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, SearchActivity::class.java)
                        .putExtra("position", 1)
                )
            }
        })
    }


    // The activity reuses the fragment_main_discover layout, which supplies the toolbar, tab strip
    // and pager it uses.
    override fun getLayoutId(): Int {
        return R.layout.fragment_main_discover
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

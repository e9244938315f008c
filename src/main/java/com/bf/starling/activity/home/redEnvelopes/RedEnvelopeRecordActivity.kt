/*
 * Shows red envelope records as two swipeable tabbed pages, each a RedEnvelopeRecordFragment built
 * for its index, and routes loading and tip callbacks to the base activity's progress and toast
 * helpers.
 */
package com.bf.starling.activity.home.redEnvelopes

import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.toIdentify.RedEnvelopeRecordFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.VPagerAdapter
import kotlinx.android.synthetic.main.activity_red_envelope_record.*

class RedEnvelopeRecordActivity : BaseMvpActivity<TemplatePresenter>() {

    override fun initView() {
        val fgLists = arrayListOf<Fragment>()
        // Indices 0 and 1 give one fragment per tab, kept in step with the two titles below.
        for (i in 0..1) {
            fgLists.add(RedEnvelopeRecordFragment.newInstance(i))
        }
        val vpAdapter = VPagerAdapter(supportFragmentManager, fgLists)
        tabViewpager.adapter = vpAdapter
        // Titles follow page order, so page 0 is "推荐" and page 1 "好友".
        slidingTab.setViewPager(tabViewpager, arrayOf("推荐", "好友"))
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

    override fun getLayoutId(): Int {
        return R.layout.activity_red_envelope_record
    }
}

/*
 * Shows a two-page leaderboard: a ViewPager holding TopicFragment and SocietyFragment, linked to a
 * sliding tab strip. When the page changes, the listener shows or hides the toolbar's right icon
 * and updates positionNum, which is passed to SearchActivity. The presenter's society-membership
 * answer is stored in isJoinSociety, which decides what the right toolbar action does.
 */
package com.bf.starling.activity.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bf.starling.R
import com.bf.starling.activity.home.society.TeamBuildingInstructionsActivity
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.fragment.leaderboard.SocietyFragment
import com.bf.starling.fragment.leaderboard.TopicFragment
import com.bf.starling.mvp.contract.LeaderboardContract
import com.bf.starling.mvp.presenter.LeaderboardPresenter
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.VPagerAdapter
import com.flyco.tablayout.SlidingTabLayout

class LeaderboardActivity : BaseMvpActivity<LeaderboardPresenter>(), LeaderboardContract.View {
    private var isJoinSociety = 0
    /**
     * Starting tab index, read from the "type" intent extra with a default of 0.
     */
    private var type = 0
    /**
     * Page index plus 2, so page 0 gives 2 and page 1 gives 3; sent as the "position" extra to
     * SearchActivity.
     */
    private var positionNum = 2
    override fun initView() {
        type = intent.getIntExtra("type",0)
        // The presenter is attached before isJoinSociety() is called, so its result callback can
        // reach this view.
        mPresenter = LeaderboardPresenter()
        mPresenter.attachView(this)
        mPresenter.isJoinSociety()

        // Hidden at first because the pager opens on page 0.
        findViewById<MainToolbar>(R.id.toolbar).setRightIconVisible(View.GONE)
        positionNum = 2;

        val list: ArrayList<Fragment> = ArrayList()
        list.add(TopicFragment())
        list.add(SocietyFragment())

        val adapter = VPagerAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.tabViewpager)!!.adapter = adapter
        // The two titles follow the fragment order in the list.
        findViewById<SlidingTabLayout>(R.id.slidingTab)!!.setViewPager(findViewById(R.id.tabViewpager), arrayOf("\u8bdd\u9898", "\u793e\u56e2"))


        findViewById<ViewPager>(R.id.tabViewpager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                positionNum = position + 2;
                // The right icon is visible only on the second page, which holds SocietyFragment.
                if (position == 1) {
                    findViewById<MainToolbar>(R.id.toolbar).setRightIconVisible(View.VISIBLE)
                } else {
                    findViewById<MainToolbar>(R.id.toolbar).setRightIconVisible(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The page listener is already registered, so switching to tab 1 here fires
        // onPageSelected, showing the icon and setting positionNum to 3; with type 0 the defaults
        // stay.
        findViewById<SlidingTabLayout>(R.id.slidingTab)!!.currentTab = type
    }

    override fun onClick() {
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                // Opens the instructions screen only while no membership has been reported;
                // otherwise a toast is shown.
                if (isJoinSociety == 0) {
                    startActivity(Intent(mActivity, TeamBuildingInstructionsActivity::class.java))
                } else {
                    toast("\u5df2\u7ecf\u6dfb\u52a0\u793e\u56e2\uff0c\u4e0d\u80fd\u518d\u6b21\u521b\u5efa")
                }
            }
        })

        findViewById<MainToolbar>(R.id.toolbar).setOtherClickListener(object : MainToolbar.OtherClickListener {
            override fun otherClick() {
                startActivity(  Intent(mActivity, SearchActivity::class.java).putExtra("position",positionNum))

            }
        })
    }

    override fun isJoinSocietySuccess(bean: BaseObjectBean<String>?) {
        // A null bean keeps the previous value, while null data or any value other than "1" resets
        // it to 0.
        if (bean == null) return
        if (bean.data != null && bean.data.equals("1")) {
            isJoinSociety = 1
        } else {
            isJoinSociety = 0
        }
    }

    /**
     * On failure isJoinSociety keeps its current value, 0 unless set earlier.
     */
    override fun isJoinSocietyFail() {}
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(tip: String?) {
        toast(tip)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_leaderboard
    }
}

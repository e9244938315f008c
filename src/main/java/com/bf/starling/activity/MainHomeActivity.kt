/*
 * Runs a four-tab home screen in which each tab view shows one of four fragments in a single
 * container and hides the one shown before. initView must run before any tab is tapped. It builds
 * the fragment list and adds only the first fragment. The other fragments are added the first time
 * their tab is picked and from then on are only hidden or shown. lastClick holds the index of the
 * visible fragment for both initView and showFragment. Every touch event is also handed to the
 * registered listeners before normal dispatch.
 */
package com.bf.starling.activity

import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.fragment.mainHome.FriendFragment
import com.bf.starling.fragment.mainHome.MainDiscoverFragment
import com.bf.starling.fragment.mainHome.MessageFragment
import com.bf.starling.fragment.mainHome.MineFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.MyTouchListener

class MainHomeActivity : BaseMvpActivity<TemplatePresenter>()  {

    /**
     * Starts at 0 to match the fragment that initView adds, so tapping the first tab at startup
     * does nothing.
     */
    private var lastClick = 0
    private var mFragments: List<Fragment> = ArrayList()
    /**
     * ArrayList keeps duplicates, so a listener registered twice is called twice per event, and
     * one unregister removes only one copy.
     */
    private val myTouchListeners = ArrayList<MyTouchListener>()
    override fun getLayoutId() = R.layout.activity_main_home

    override fun initView() {
        mFragments = getFragments()
        // Only index 0 is added here; showFragment adds the others when they are first needed.
        supportFragmentManager.beginTransaction().add(R.id.flMainContainer, mFragments[0]).commit()
        (findViewById(R.id.tv_bottom_one) as TextView).isSelected = true

    }

    override fun onClick() {
        (findViewById(R.id.tv_bottom_one) as TextView).setOnClickListener { showFragment(0) }
        (findViewById(R.id.tv_bottom_two) as TextView).setOnClickListener{ showFragment(1) }
        (findViewById(R.id.tv_bottom_three) as TextView).setOnClickListener{ showFragment(2) }
        (findViewById(R.id.tv_bottom_mine) as TextView).setOnClickListener{ showFragment(3) }
    }

    /**
     * Taps on the tab that is already showing are ignored. For example, going from tab 0 to tab 2
     * selects only the third view, hides fragment 0, sets lastClick to 2, adds fragment 2 if it is
     * new and then shows it.
     */
    private fun showFragment(index : Int) {
        if (lastClick != index) {
            when(index){
                0->{
                    (findViewById(R.id.tv_bottom_one) as TextView).isSelected = true
                    (findViewById(R.id.tv_bottom_two) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_three) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_mine) as TextView).isSelected = false
                }
                1->{
                    (findViewById(R.id.tv_bottom_one) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_two) as TextView).isSelected = true
                    (findViewById(R.id.tv_bottom_three) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_mine) as TextView).isSelected = false
                }
                2->{
                    (findViewById(R.id.tv_bottom_one) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_two) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_three) as TextView).isSelected = true
                    (findViewById(R.id.tv_bottom_mine) as TextView).isSelected = false
                }
                3->{
                    (findViewById(R.id.tv_bottom_one) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_two) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_three) as TextView).isSelected = false
                    (findViewById(R.id.tv_bottom_mine) as TextView).isSelected = true
                }
            }
            // The old fragment is hidden before lastClick is overwritten, because afterwards its
            // index is lost; commitAllowingStateLoss does not throw if state was already saved.
            supportFragmentManager.beginTransaction().hide(mFragments[lastClick]).commitAllowingStateLoss()
            lastClick = index
            // Without this check, a second visit would add the same fragment instance again.
            if (!mFragments[index].isAdded) {
                supportFragmentManager.beginTransaction().add(R.id.flMainContainer, mFragments[index]).commitAllowingStateLoss()
            }
            supportFragmentManager.beginTransaction().show(mFragments[index]).commitAllowingStateLoss()
        }
    }



    /**
     * 获取Fragment
     */
    private fun getFragments(): List<Fragment> {
        // The order of this list fixes which fragment each tab index opens, so it must match the
        // listeners set in onClick.
        val list: MutableList<Fragment> = ArrayList()
        list.add(MessageFragment.newInstance())
        list.add(FriendFragment.newInstance())
        list.add(MainDiscoverFragment.newInstance())
        list.add(MineFragment.newInstance())
        return list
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

    fun registerMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.add(listener)
    }

    fun unRegisterMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.remove(listener)
    }
    //分发触摸事件给所有注册了MyTouchListener的接口
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Listener results are ignored and super always runs afterwards, so listeners can watch
        // events but cannot consume them.
        for (listener in myTouchListeners) {
            listener.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }


}

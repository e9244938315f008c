/*
 * Search screen that rebuilds four search result pages, one per tab (users, discover, topics,
 * societies), from the current query whenever a search is submitted. A search starts when the
 * screen opens, on the cancel button, or on the Enter key. Each rebuild runs through addFragment,
 * which creates new fragments, a new adapter and a new page listener on the shared ViewPager. The
 * type flag and position make sure that only the first build jumps to the tab passed in the
 * intent.
 */
package com.bf.starling.activity.mine

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.bf.starling.fragment.search.SearchDiscoverFragment
import com.bf.starling.fragment.search.SearchFriendFragment
import com.bf.starling.fragment.search.SearchSocietyFragment
import com.bf.starling.fragment.search.SearchTopicFragment
import com.bf.starling.widget.VPagerAdapter
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus

/*
 * 搜索
 * */
class SearchActivity : BaseActivity() {

    var mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * True until the first addFragment call has applied the starting tab, so later searches don't
     * reset the selected tab.
     */
    private var type = true
    /**
     * Starting tab index from the intent extra "position", defaulting to 0 (the users tab).
     */
    private var position = 0
    override fun getLayoutId() = R.layout.activity_search

    override fun onClick() {
        clean.setOnClickListener {
            searchEdit.setText("")
        }
        cancel.setOnClickListener {
            // The trim lambda strips spaces and control characters, so a query made only of
            // whitespace is rejected the same as an empty one.
            if (searchEdit.text.toString().trim { it <= ' ' } == "") {
                toast("请输入内容")
                return@setOnClickListener
            }
            // The keyboard is hidden before the pages are rebuilt, so the results are not covered
            // by it.
            val imm: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchEdit.windowToken, 0)
            addFragment()
        }
    }

    override fun initView() {
        // The first build runs with whatever text the field holds at this point, which may be
        // empty.
        position = intent.getIntExtra("position", 0)
        addFragment()

        // Only ACTION_UP of Enter triggers a search, so one key press does not run the search
        // twice (once for down and once for up).
        searchEdit.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action
                == KeyEvent.ACTION_UP
            ) {
                if (TextUtils.isEmpty(searchEdit.text.toString().trim { it <= ' ' })) {
                    toast("请输入内容")
                    return@setOnKeyListener false
                }
                addFragment()
            }
            // Returning false lets the EditText still handle the key in its default way.
            return@setOnKeyListener false
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is only shown while the field holds at least one character.
                if (s == null || s.isEmpty()) {
                    clean.visibility = View.GONE
                } else {
                    clean.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    private fun addFragment() {
        // The list is cleared and filled again, so every search swaps in new fragments that
        // receive the current query.
        mFragments.clear()
        // The first argument of each fragment is 0, 1, 3 and 2 in page order, so the topics page
        // gets 3 and the societies page gets 2.
        mFragments.add(SearchFriendFragment.newInstance(0, searchEdit.text.toString()))
        mFragments.add(SearchDiscoverFragment.newInstance(1, searchEdit.text.toString()))
        mFragments.add(SearchTopicFragment.newInstance(3, searchEdit.text.toString()))
        mFragments.add(SearchSocietyFragment.newInstance(2, searchEdit.text.toString()))


        val mViewPagerAdapter = VPagerAdapter(
            supportFragmentManager,
            mFragments
        )
        tabViewpager.adapter = mViewPagerAdapter

        tabViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The hint follows the page position: 0 users, 1 discover, 2 topics, 3 societies, and
            // any other value falls back to the users hint.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        searchEdit.hint = "搜索：昵称或者手机号"
                    }
                    1 -> {
                        searchEdit.hint = "搜索：藏品名称"
                    }
                    2 -> {
                        searchEdit.hint = "搜索：话题名称"
                    }
                    3 -> {
                        searchEdit.hint = "搜索：社团名称"
                    }
                    else -> {
                        searchEdit.hint = "搜索：昵称或者手机号"
                    }
                }
                // Posts the same ShowEvent on every page change, whatever page was selected.
                EventBus.getDefault().post(
                    ShowEvent.getInstance("1", 15)
                )
            }

        })
        // The four tab titles must stay in the same order as the fragments added above.
        slidingTab.setViewPager(tabViewpager, arrayOf("用户", "发现", "话题", "社团"))
        // 首次进入时定位到传入的页签，之后保持当前页签
        if (type) {
            slidingTab.currentTab = position
            type = false
        } else {
            slidingTab.currentTab = slidingTab.currentTab
        }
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

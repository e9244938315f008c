/*
 * Builds a pager of seven day tabs, each showing a SendRecordGroupFragment for one calendar day,
 * starting today and moving forward one day per tab. initView reads the group chat id, fills the
 * title and fragment lists in one loop, then binds them to tabViewpager and slidingTab.
 */
package com.bf.starling.activity.mine

import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.bf.starling.fragment.sendRecordGroup.SendRecordGroupFragment
import com.bf.starling.widget.VPagerAdapter
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_send_record_group.*

class SendRecordGroupActivity : BaseActivity() {


    private var groupChatId: String? = null
    // Sizes both the title array and the loop, so titles and fragments stay equal in length.
    private var dayNum = 7


    override fun getLayoutId(): Int {
        return R.layout.activity_send_record_group
    }

    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId")
        // A missing id only shows a toast; setup continues and each fragment gets that id as it
        // is.
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
        }
        
        val fList: MutableList<Fragment> = ArrayList()
        val titleList: Array<String?> = arrayOfNulls(dayNum)
        val calendar: Calendar = Calendar.getInstance()
        for (i in 0 until dayNum) {
            if (i == 0) {
                // The first pass keeps today; later passes add one day each, so Calendar rolls 31
                // into the next month's 1.
                calendar.add(Calendar.DATE, 0);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            // MONTH is zero-based, hence the +1.
            titleList[i] =
                (calendar.get(Calendar.MONTH) + 1).toString() + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"
            // The date string is not zero-padded, so March 5 gives month 3 and day 5.
            fList.add(
                SendRecordGroupFragment.newInstance(
                    i,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                        Calendar.DAY_OF_MONTH
                    )}",
                    groupChatId

                )
            )
        }
        val myAdapter = VPagerAdapter(
            supportFragmentManager,
            fList
        )
        tabViewpager.adapter = myAdapter
        slidingTab.setViewPager(tabViewpager, titleList)
    }

    override fun onClick() {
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

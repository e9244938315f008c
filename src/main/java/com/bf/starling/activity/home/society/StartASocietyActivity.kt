/*
 * Lets the user pick friends for a new community. It loads the friend list through the presenter,
 * shows it in an indexed list, and toggles each entry's selection on tap, keeping a count and the
 * chosen user ids. The confirm button opens a dialog with the collected ids, and the screen closes
 * when the dialog's listener fires. An empty or failed load shows the error page instead of the
 * list.
 */
package com.bf.starling.activity.home.society

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.friend.ContactAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.dialog.SetUpCommunityInformationDialog
import com.bf.starling.mvp.contract.StartASocietyContract
import com.bf.starling.mvp.presenter.StartASocietyPresenter
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

import me.yokeyword.indexablerv.IndexableLayout

/**
 * 创建社群 选人
 *
 */
class StartASocietyActivity : BaseMvpActivity<StartASocietyPresenter>(), StartASocietyContract.View {

    private var mAdapter: ContactAdapter? = null
    /**
     * The number of currently selected friends, shown on the confirm button.
     */
    private var numXuanZhong: Int = 0
    private var myFriendListsBean: List<MyFriendListsBean> = ArrayList()

    /**
     * User ids of the selected friends, stored as strings: added on select, removed on deselect,
     * and passed to the dialog.
     */
    private val memberIds = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_start_a_society
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun initView() {
        // The presenter is created and attached before lode() runs, so the friend-list request has
        // a view to report back to.
        mPresenter = StartASocietyPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = ContactAdapter(mActivity)
        mAdapter!!.setType(1)
        findViewById<IndexableLayout>(R.id.indexableLayout).setLayoutManager(LinearLayoutManager(mActivity))
        findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter)
        findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_MaterialDesign(Color.parseColor("#999999"))
        findViewById<IndexableLayout>(R.id.indexableLayout).setCompareMode(1)
        mAdapter!!.setOnItemContentClickListener { v, originalPosition, currentPosition, entity ->
            if (entity.isJoinSociety == 1) {
                return@setOnItemContentClickListener
            }
            // A type of 0 means unselected and 1 means selected. For example, tapping an
            // unselected friend when the count is 2 raises it to 3 and adds that friend's id.
            if (entity.type == 0) {
                numXuanZhong++
                findViewById<TextView>(R.id.sureButton).text = "确定" + numXuanZhong
                memberIds.add(entity.userId.toString())
                entity.type = 1
            } else {
                numXuanZhong--
                entity.type = 0
                memberIds.remove(entity.userId.toString())
            }

            mAdapter!!.notifyDataSetChanged()
            // This label overwrites the one set in the select branch, so after each tap the button
            // shows the count in parentheses.
            findViewById<TextView>(R.id.sureButton).text = "确定（" + numXuanZhong + "）"
        }
    }

    private fun lode() {
        mPresenter.myFriendLists()
    }

    override fun onClick() {
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            SetUpCommunityInformationDialog().newInstance(memberIds)
                .setDialogItemListener {
                    finish()
                }.show(supportFragmentManager, javaClass.name)
        }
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

    override fun myFriendListsSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // A null bean and an empty data list both lead to the error page.
        if (bean != null && bean.data.size > 0) {
            myFriendListsBean = bean.data
            findViewById<LinearLayout>(R.id.clErrorPage).visibility = View.GONE
            mAdapter!!.setDatas(bean.data)
        } else {
            findViewById<LinearLayout>(R.id.clErrorPage).visibility = View.VISIBLE
        }
    }

    override fun myFriendListsFail() {
        findViewById<LinearLayout>(R.id.clErrorPage).visibility = View.VISIBLE
    }

}

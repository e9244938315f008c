/*
 * Shows the user's friends in an indexed contact list with pull-to-refresh, and offers toolbar
 * actions for searching, creating a society and opening friend requests. initView sets up the
 * presenter and adapter. lode then asks the presenter for three things: the friend list, whether
 * the user is in a society, and the count of pending requests. The presenter answers through the
 * FriendContract.View callbacks, which fill the adapter, set isJoinSociety and show or hide the
 * badge in tv_num. lode runs again on pull-to-refresh, on every resume and when the fragment is
 * shown after being hidden, so the data reloads whenever the screen comes back into view.
 */
package com.bf.starling.fragment.mainHome

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.activity.home.society.TeamBuildingInstructionsActivity
import com.bf.starling.activity.mine.FriendRequestsActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.adapter.friend.ContactAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.mvp.contract.FriendContract
import com.bf.starling.mvp.presenter.FriendPresenter
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_friend.*

class FriendFragment : BaseMvpFragment<FriendPresenter>(), FriendContract.View, OnRefreshListener {

    // Set only by isJoinSocietySuccess and read by the toolbar's other button. It stays 0 until
    // the first successful reply, so until then the create-society page can open.
    private var isJoinSociety = 0  // 1是已加入社团 0是未加入社团

    private var mAdapter: ContactAdapter? = null
    // Replaced only by a non-empty reply. On an empty or failed load, neither this field nor the
    // adapter is cleared, and the error page is shown over them.
    private var myFriendListsBean: List<MyFriendListsBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.fragment_friend
    }

    companion object {
        fun newInstance(): FriendFragment {
            val args = Bundle()
            val fragment = FriendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        // The presenter is created and attached before lode runs, because lode calls into
        // mPresenter straight away.
        mPresenter = FriendPresenter()
        mPresenter.attachView(this)
        refreshLayout.setOnRefreshListener(this)
        // The list has no paging, so each refresh reloads the whole list.
        refreshLayout.setEnableLoadMore(false)
        lode()
        indexableLayout.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = ContactAdapter(mActivity)
        indexableLayout.adapter = mAdapter
        indexableLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#999999"))
        indexableLayout.setCompareMode(1)

        // Opens the clicked friend's profile, passing type 0 and the bean's userId.
        mAdapter!!.setOnItemContentClickListener { v: View?, originalPosition: Int, currentPosition: Int, bean: MyFriendListsBean ->
            if (myFriendListsBean == null) return@setOnItemContentClickListener
            startActivity(Intent(mActivity, PersonalInformationActivity::class.java).putExtra("type", 0).putExtra("id", bean.userId))
        }

    }

    private fun lode() {
        mPresenter.myFriendLists()  // 好友
        mPresenter.isJoinSociety()  //是否创建或加入社团
        mPresenter.getAgreeCount()
    }

    override fun onClick() {

        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, SearchActivity::class.java).putExtra("position", 0))
            }

        })


        toolbar.setOtherClickListener(object : MainToolbar.OtherClickListener {
            override fun otherClick() {
                // Only a user not in a society may open the creation page. Otherwise a toast says
                // a society was already added.
                if (isJoinSociety == 0) {
                    startActivity(Intent(mActivity, TeamBuildingInstructionsActivity::class.java))
                } else toast("已经添加社团，不能再次创建")

            }
        })


        conAddFriend.setOnClickListener {
            startActivity(Intent(mActivity, FriendRequestsActivity::class.java))
        }
    }


    override fun myFriendListsSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        refreshLayout.finishRefresh()
        // Non-empty data fills the adapter and hides clErrorPage. A null bean or an empty list
        // shows the error page instead. Both branches above and the failure path end the refresh
        // spinner.
        if (bean != null && bean.data.size > 0) {
            myFriendListsBean = bean.data
            clErrorPage.visibility = View.GONE
            mAdapter!!.setDatas(bean.data)
        } else clErrorPage.visibility = View.VISIBLE
    }

    override fun myFriendListsFail() {
        refreshLayout.finishRefresh()
        clErrorPage.visibility = View.VISIBLE
    }

    // A failed check leaves isJoinSociety at its previous value.
    override fun isJoinSocietyFail() {

    }

    override fun isJoinSocietySuccess(bean: BaseObjectBean<String>?) {
        // A null reply leaves the previous flag in place.
        if (bean == null) return
        // Only the exact string "1" counts as joined. Null or any other value, such as "0" or "2",
        // resets the flag to 0.
        if (bean.data != null && bean.data == "1") {
            isJoinSociety = 1
        } else {
            isJoinSociety = 0
        }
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

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    // Reloads on every resume, so the list, society flag and request badge are current after
    // returning from the activities started here.
    override fun onResume() {
        super.onResume()
        lode()
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).init()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            lode()
        }
    }

    // Badge rule: a count of 0 or less hides tv_num, 1 to 99 shows the number, and above 99 shows
    // "99+". For example, 7 shows "7" and 150 shows "99+".
    override fun getAgreeCountSuccess(bean: BaseObjectBean<Int>?) {
        if (bean==null){
            toast("数据出现未知错误，请退出重试")
            return
        }
        if (bean.data > 0) {
            tv_num.visibility = View.VISIBLE
            if (bean.data > 99) {
                tv_num.text = "99+"
            } else tv_num.text = bean.data.toString()

        } else tv_num.visibility = View.GONE
    }

    // A failed count leaves the badge as it was.
    override fun getAgreeCountFail() {

    }

}

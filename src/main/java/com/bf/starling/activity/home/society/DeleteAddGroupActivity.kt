/*
 * Lets the user pick people from a list and then either remove them from a group or add them to
 * it, depending on the "position" extra. initView reads the extras, attaches both presenters and
 * sets up the indexable list, then lode fetches group members or the user's friends. The list
 * callbacks fill the adapter or show the error page. Item taps toggle each entity's type and keep
 * numXuanZhong and memberIds in step. The sure button turns memberIds into a DeleteAddGroupBean,
 * sends it through addGroupUser for position 2 and through outGroup otherwise, and closes the
 * screen on success.
 */
package com.bf.starling.activity.home.society

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.friend.ContactDeleteAddGroupAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.bean.group.DeleteAddGroupBean
import com.bf.starling.mvp.contract.DeleteAddGroupContract
import com.bf.starling.mvp.contract.StartASocietyContract
import com.bf.starling.mvp.presenter.DeleteAddGroupPresenter
import com.bf.starling.mvp.presenter.StartASocietyPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_start_a_society.*

class DeleteAddGroupActivity : BaseMvpActivity<DeleteAddGroupPresenter>(), DeleteAddGroupContract.View,
    StartASocietyContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_start_a_society
    }

    private lateinit var mAdapter: ContactDeleteAddGroupAdapter
    // Count of selected rows, shown on sureButton; it rises and falls together with memberIds in
    // the item click listener.
    private var numXuanZhong = 0
    private lateinit var startASocietyPresenter: StartASocietyPresenter
    // Holds the last non-empty list given to the adapter; either success callback replaces it.
    private var myFriendListsBean: List<MyFriendListsBean> = java.util.ArrayList<MyFriendListsBean>()
    private var groupChatId = "" //社团id
    // Selected userIds as strings, in the order they were tapped; removal by value drops the first
    // matching entry.
    private val memberIds = java.util.ArrayList<String>() //选中的id



    private val deleteAddGroupBean = DeleteAddGroupBean() //删除群成员 接口需要的参数
    // Defaults to 1 when the intent has no extra; lode and onClick branch on it, and only 2
    // reaches addGroupUser.
    private var position = 1 //0、1 删除群成员，其他 添加群成员


    // Each branch only rejects an empty selection; the branches differ only in the tip text.
    override fun onClick() {
        sureButton.setOnClickListener {
            when (position) {
                0 -> {
                    if (memberIds.size <= 0) {
                        showTip("请选择需要删除的好友")
                        return@setOnClickListener
                    }

                }
                1 -> {
                    if (memberIds.size <= 0) {
                        showTip("请选择需要删除的好友")
                        return@setOnClickListener
                    }
                }
                else -> {
                    if (memberIds.size <= 0) {
                        showTip("请选择需要添加的好友")
                        return@setOnClickListener
                    }
                }
            }


            val memberIdsList = ArrayList<DeleteAddGroupBean.MemberIdsBean>()


            deleteAddGroupBean.groupId = this.groupChatId
            // The request type is 1 for both adding and removing.
            deleteAddGroupBean.type = 1
            // Each selected id becomes one MemberIdsBean, e.g. memberIds ["12","34"] yields two
            // beans with ids 12 and 34, an empty groupId and munite 0.
            for (i in memberIds.indices) {
                val memberIdsBean = DeleteAddGroupBean.MemberIdsBean()
                memberIdsBean.id = memberIds[i]
                memberIdsBean.groupId = ""
                memberIdsBean.munite = 0
                memberIdsList.add(memberIdsBean)
            }

            deleteAddGroupBean.memberIds = memberIdsList


            val json = JsonUtils.toJson(deleteAddGroupBean)
            // The same bean goes to either endpoint; only the presenter call differs.
            if (position == 2) {
                mPresenter.addGroupUser(json)
            } else {
                mPresenter.outGroup(json)
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true) //同时设置顶部状态栏的颜色和内容
            .init()
    }

    override fun initView() {
        position = intent.getIntExtra("position", 1)
        groupChatId = intent.getStringExtra("groupChatId") ?: ""
        if(TextUtils.isEmpty(groupChatId)){
            showTip("数据出现未知错误，请退出重试")
            finish()
        }

        // Both presenters need this activity attached before lode triggers their requests, since
        // results come back through this View's callbacks.
        mPresenter = DeleteAddGroupPresenter()
        mPresenter.attachView(this)

        startASocietyPresenter = StartASocietyPresenter()
        startASocietyPresenter.attachView(this)


        lode()



        indexableLayout.setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter = ContactDeleteAddGroupAdapter(mActivity)
        // All three cases give the adapter type 1; only the toolbar title differs.
        if(position == 0){
            toolbar.setMidTitle("删除群成员")
            mAdapter.setType(1)
        }else if(position == 1){
            mAdapter.setType(1)
            toolbar.setMidTitle("删除群成员")
        }else{
            mAdapter.setType(1)
            toolbar.setMidTitle("添加群成员")
        }

        indexableLayout.setAdapter(mAdapter)
        indexableLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#999999"))
        indexableLayout.setCompareMode(1)

        // Rows with isJoinSociety 1 cannot be selected, so they never enter memberIds.
        mAdapter.setOnItemContentClickListener { view, currentPosition, originalPosition, entity ->
            if (entity.isJoinSociety == 1) {
                showTip("该用户已加入社团")
                return@setOnItemContentClickListener
            }
            // entity.type acts as the selected flag, 0 off and 1 on. Tapping A then B gives count
            // 2 and [A, B]; tapping A again gives count 1 and [B].
            if (entity.type == 0) {
                entity.type = 1
                numXuanZhong++
                sureButton.text = "确定$numXuanZhong"
                memberIds.add("${entity.userId}")
            } else {
                entity.type = 0
                numXuanZhong--
                memberIds.remove("${entity.userId}")
            }

            // A full redraw lets the toggled row show its new type.
            mAdapter.notifyDataSetChanged()
            sureButton.text = "确定（$numXuanZhong）"
        }
    }

    // Builds {"groupId": id, "type": "1" or "2"} for the member list; any other position loads the
    // user's friend list instead.
    private fun lode() {

        val hashMap = HashMap<String, String>()
        hashMap["groupId"] = this.groupChatId
        when (position) {
            0 -> {
                hashMap["type"] = "1"
                val json = JsonUtils.toJson(hashMap)
                mPresenter.getGroupUserList(json)

            }
            1 -> {
                hashMap["type"] = "2"
                val json = JsonUtils.toJson(hashMap)
                mPresenter.getGroupUserList(json)
            }
            else -> {
                startASocietyPresenter.myFriendLists()
            }
        }
    }

    // A null or empty result is handled like a failure: the error page shows and the adapter keeps
    // whatever it had.
    override fun getGroupUserListSuccess(result: BaseArrayBean<MyFriendListsBean>?) {
        if (result != null && result.data.size > 0) {
            myFriendListsBean = result.data
            clErrorPage.visibility = View.GONE

            mAdapter.setDatas(result.data)
            return
        }
        clErrorPage.visibility = View.VISIBLE
    }

    override fun getGroupUserListFail() {
        clErrorPage.visibility = View.VISIBLE
    }

    // Same handling as getGroupUserListSuccess, but for the friend list.
    override fun myFriendListsSuccess(result: BaseArrayBean<MyFriendListsBean>?) {
        if (result != null && result.data.size > 0) {
            myFriendListsBean = result.data
            clErrorPage.visibility = View.GONE

            mAdapter.setDatas(result.data)
            return
        }
        clErrorPage.visibility= View.VISIBLE
    }

    override fun myFriendListsFail() {
        clErrorPage.visibility = View.VISIBLE
    }

    // On success the screen closes. The fail callbacks only show a tip, so the selection stays and
    // the user can press the button again.
    override fun outGroupSuccess(result: BaseObjectBean<*>?) {
        showTip("删除成功")
        finish()
    }

    override fun outGroupFail() {
        showTip("删除失败")
    }

    override fun addGroupUserSuccess(result: BaseObjectBean<*>?) {
        showTip("加入群聊成功")
        finish()
    }

    override fun addGroupUserFail() {
        showTip("加入群聊失败")
    }


    // The loading and tip hooks of the contracts delegate to the base activity's progress and
    // toast helpers.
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

/*
 * Shows the members of a group chat in an indexed contact list, with leader and admin sections
 * pinned above the ordinary members. The group id comes from the launching intent. Each fetch goes
 * through the presenter with a numeric type. The fetch for type 2 starts a chain in which several
 * success callbacks request the next type before rendering their own result. Leader-type results
 * become header sections; the plain member result fills the main adapter.
 */
package com.bf.starling.activity.home.society

import android.graphics.Color
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.friend.ContactAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.mvp.contract.CommunityMemberContract
import com.bf.starling.mvp.presenter.CommunityMemberPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_community_member.*
import me.yokeyword.indexablerv.SimpleHeaderAdapter
import java.util.HashMap

//群成员
class CommunityMemberActivity:BaseMvpActivity<CommunityMemberPresenter>(),CommunityMemberContract.View {
    /**
     * Holds the ordinary members; every role header section is built on this same adapter, so it
     * must exist before any header result arrives.
     */
    private lateinit var mAdapter: ContactAdapter
    /**
     * Sent as "groupId" in every request; it stays empty until initView reads the intent.
     */
    private var groupChatId = ""
    override fun getLayoutId(): Int = R.layout.activity_community_member
    override fun onClick() {

    }

    override fun initView() {
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        mPresenter= CommunityMemberPresenter()
        mPresenter.attachView(this)
        lode(2)
        indexableLayout.setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter= ContactAdapter(mActivity)
        indexableLayout.setAdapter(mAdapter)
        indexableLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#999999"));
        indexableLayout.setCompareMode(1);
    }
    //拉取成员列表
    private fun lode(type: Int){
        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        map["type"]=type.toString()
        val json = JsonUtils.toJson(map)
        mPresenter.getGroupUserList(json,type)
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

    /**
     * Requests type 6 before using this result; a null or empty list leaves the adapter unchanged.
     */
    override fun getGroupUserListSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
//群员
        lode(6)
        if (bean !=null){
            if (bean.data.size>0) {
                mAdapter.setDatas(bean.data)
            }
        }
    }

    /**
     * Adds a header section indexed "团" and requests nothing further.
     */
    override fun getGroupUserListTuanZhangSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
//团长
        if (bean !=null){
            if (bean.data.size>0) {
                indexableLayout.addHeaderAdapter( SimpleHeaderAdapter(mAdapter, "团","团长",bean.data))
            }
        }
    }

    /**
     * Requests type 4 before adding its "副" header section.
     */
    override fun getGroupUserListFuTuanZhangSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
//副团长
        lode(4)
        if (bean !=null){
            if (bean.data.size>0) {
                indexableLayout.addHeaderAdapter( SimpleHeaderAdapter(mAdapter, "副","副团长",bean.data))
            }
        }
    }

    /**
     * Requests type 5 before adding its "管" header section.
     */
    override fun getGroupUserListGuanliYuanSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
//管理员
        lode(5)
        if (bean !=null){
            if (bean.data.size>0) {
                indexableLayout.addHeaderAdapter( SimpleHeaderAdapter(mAdapter, "管","管理员",bean.data))
            }
        }
    }

    override fun getGroupUserListFail() {
        toast("数据出现未知错误，请退出重试")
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

/*
 * Lets the user pick one member of a group chat and opens DistributeMoneyActivity with that
 * member, the group id and the capital amount. On start every member section is hidden, and
 * CommunityMemberPresenter is asked for the type 6 member list. The presenter routes each reply to
 * one of the success callbacks. Two of those callbacks request the next type (4, then 5), so the
 * sections fill in through a chain of replies. Tapping a row copies that member's id, name and
 * avatar into shared fields, which the confirm button reads.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bf.starling.R
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.mvp.contract.CommunityMemberContract
import com.bf.starling.mvp.contract.DistributeContract
import com.bf.starling.mvp.presenter.CommunityMemberPresenter
import com.bf.starling.mvp.presenter.DistributePresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_distribute.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DistributeActivity:BaseMvpActivity<DistributePresenter>(), DistributeContract.View,CommunityMemberContract.View {
    /**
     * Read from the launching intent, sent as groupId in every member query and forwarded
     * unchanged to the next screen.
     */
    private var groupChatId:String=""
    /**
     * Taken from the intent (0.0 when the extra is absent) and only passed on, never used here.
     */
    private var capital:Double=0.0
    private var communityMemberPresenter:CommunityMemberPresenter?=null
    /**
     * 0 means no member chosen yet; the confirm button refuses any value of 0 or less.
     */
    private var userId: Int = 0
    private var nickName: String = ""
    private var avatarUrl: String = ""
    /**
     * Start empty and are replaced by callback data, so a row tap before its reply arrives changes
     * only the check marks.
     */
    private var myFriendListsTuanZhang: List<MyFriendListsBean?>? = ArrayList()
    private var myFriendListsFuTuanZhang: List<MyFriendListsBean?>? = ArrayList()
    /**
     * Only the first three entries are ever shown, in rows lin3, lin4 and lin5.
     */
    private var myFriendListsGuanLiYuan:List<MyFriendListsBean?>?=ArrayList()
    override fun getLayoutId(): Int=R.layout.activity_distribute

    override fun initView() {
        // Needed for onShow to receive ShowEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Every section starts hidden and is revealed only by a success callback that receives a
        // non-empty list.
        text.visibility=View.GONE
        lin.visibility=View.GONE
        text2.visibility=View.GONE
        lin2.visibility=View.GONE
        text3.visibility=View.GONE
        lin3.visibility=View.GONE
        lin4.visibility=View.GONE
        lin5.visibility=View.GONE
        viewLine.visibility=View.GONE
        viewLine2.visibility=View.GONE
        groupChatId = intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        capital=intent.getDoubleExtra("capital",0.0)
        // The screen's member queries all go through communityMemberPresenter; this one is only
        // attached.
        mPresenter=DistributePresenter()
        mPresenter.attachView(this)
        communityMemberPresenter= CommunityMemberPresenter()
        communityMemberPresenter!!.attachView(this)
        // Starts the request chain described above.
        lode(6)
    }

    override fun onClick() {
        // Each row handler selects its own check and clears the other four, so only one mark
        // shows. If the backing list is too short, userId, nickName and avatarUrl keep the earlier
        // choice.
        lin.setOnClickListener {
            check.isSelected=true
            check2.isSelected=false
            check3.isSelected=false
            check4.isSelected=false
            check5.isSelected=false
            if (myFriendListsTuanZhang != null) {
                if (myFriendListsTuanZhang!!.size>0){
                    userId = myFriendListsTuanZhang!![0]!!.userId
                    nickName = myFriendListsTuanZhang!![0]!!.nickName
                    avatarUrl = myFriendListsTuanZhang!![0]!!.avatarUrl
                }
            }
        }
        lin2.setOnClickListener {
            check2.isSelected=true
            check.isSelected=false
            check3.isSelected=false
            check4.isSelected=false
            check5.isSelected=false
            if (myFriendListsFuTuanZhang != null) {
                if (myFriendListsFuTuanZhang!!.size>0){
                    userId = myFriendListsFuTuanZhang!![0]!!.userId
                    nickName = myFriendListsFuTuanZhang!![0]!!.nickName
                    avatarUrl = myFriendListsFuTuanZhang!![0]!!.avatarUrl
                }
            }
        }
        lin3.setOnClickListener {
            check3.isSelected=true
            check.isSelected=false
            check2.isSelected=false
            check4.isSelected=false
            check5.isSelected=false
            if (myFriendListsGuanLiYuan != null) {
                if (myFriendListsGuanLiYuan!!.size>0){
                    userId = myFriendListsGuanLiYuan!![0]!!.userId
                    nickName = myFriendListsGuanLiYuan!![0]!!.nickName
                    avatarUrl = myFriendListsGuanLiYuan!![0]!!.avatarUrl
                }
            }
        }
        // lin4 maps to the second admin entry (index 1) and lin5 to the third (index 2), matching
        // the rows filled in getGroupUserListGuanliYuanSuccess.
        lin4.setOnClickListener {
            check4.isSelected=true
            check.isSelected=false
            check2.isSelected=false
            check3.isSelected=false
            check5.isSelected=false
            if (myFriendListsGuanLiYuan != null) {
                if (myFriendListsGuanLiYuan!!.size>1){
                    userId = myFriendListsGuanLiYuan!![1]!!.userId
                    nickName = myFriendListsGuanLiYuan!![1]!!.nickName
                    avatarUrl = myFriendListsGuanLiYuan!![1]!!.avatarUrl
                }
            }
        }
        lin5.setOnClickListener {
            check5.isSelected=true
            check.isSelected=false
            check2.isSelected=false
            check3.isSelected=false
            check4.isSelected=false
            if (myFriendListsGuanLiYuan != null) {
                if (myFriendListsGuanLiYuan!!.size>2){
                    userId = myFriendListsGuanLiYuan!![2]!!.userId
                    nickName = myFriendListsGuanLiYuan!![2]!!.nickName
                    avatarUrl = myFriendListsGuanLiYuan!![2]!!.avatarUrl
                }
            }
        }
        sureButton.setOnClickListener {
            // A userId that is still 0 means no row with data was tapped, so the user is prompted
            // and nothing is started.
            if (userId<=0){
                toast("请选择分配人员")
                return@setOnClickListener
            }
            startActivity(
                Intent(mActivity, DistributeMoneyActivity::class.java).putExtra("groupChatId",groupChatId)
                    .putExtra("userId", userId)
                    .putExtra("nickName", nickName).putExtra("avatarUrl",avatarUrl).putExtra("capital",capital)
            )
        }
    }

    /**
     * Builds a JSON body such as {"groupId": id, "type": "4"} and also passes type on its own,
     * which the presenter uses to choose which callback gets the reply.
     */
    private fun lode(type:Int) {
        val params = HashMap<String, String>()
        params["groupId"] = groupChatId
        params["type"] = type.toString()
        communityMemberPresenter!!.getGroupUserList(JsonUtils.toJson(params),type)
    }

    /**
     * Required by CommunityMemberContract.View but left empty here.
     */
    override fun getGroupUserListSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {

    }

    override fun getGroupUserListTuanZhangSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // Hides the section before checking the reply, so a null or empty list leaves it hidden.
        // Only the first member is displayed.
        text.visibility=View.GONE
        lin.visibility=View.GONE
        if (bean!=null&&bean.data.size>0){
            myFriendListsTuanZhang=bean.data
            text.visibility=View.VISIBLE
            lin.visibility=View.VISIBLE
            ImageLoaderManager.loadCircleImage(bean.data[0].avatarUrl,img1)
            name1.text=bean.data[0].nickName
        }
    }

    override fun getGroupUserListFuTuanZhangSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // The next type is requested before this reply is checked, so the chain goes on even when
        // this list is null or empty.
        lode(4)
        text2.visibility=View.GONE
        lin2.visibility=View.GONE
        if (bean!=null&&bean.data.size>0){
            myFriendListsFuTuanZhang=bean.data
            text2.visibility=View.VISIBLE
            lin2.visibility=View.VISIBLE
            ImageLoaderManager.loadCircleImage(bean.data[0].avatarUrl,img2)
            name2.text=bean.data[0].nickName
        }
    }

    override fun getGroupUserListGuanliYuanSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // Same chaining as above: type 5 is requested whatever this reply holds.
        lode(5)
        text3.visibility=View.GONE
        lin3.visibility=View.GONE
        lin4.visibility=View.GONE
        lin5.visibility=View.GONE
        viewLine.visibility=View.GONE
        viewLine2.visibility=View.GONE
        if (bean!=null&&bean.data.size>0){
            myFriendListsGuanLiYuan=bean.data
            text3.visibility=View.VISIBLE
            lin3.visibility=View.VISIBLE
            ImageLoaderManager.loadCircleImage(bean.data[0].avatarUrl,img3)
            name3.text=bean.data[0].nickName
            // Nested size checks: a list of 2 shows lin3, lin4 and the first divider; a list of 3
            // or more also shows lin5 and the second divider. Members beyond the third are not
            // shown.
            if (bean.data.size>1){
                viewLine.visibility=View.VISIBLE
                lin4.visibility=View.VISIBLE
                ImageLoaderManager.loadCircleImage(bean.data[1].avatarUrl,img4)
                name4.text=bean.data[1].nickName
                if (bean.data.size>2){
                    viewLine2.visibility=View.VISIBLE
                    lin5.visibility=View.VISIBLE
                    ImageLoaderManager.loadCircleImage(bean.data[2].avatarUrl,img5)
                    name5.text=bean.data[2].nickName
                }
            }
        }
    }

    /**
     * Only shows a toast and leaves the page open.
     */
    override fun getGroupUserListFail() {
        toast("数据出现未知错误，请退出重试")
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

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)    //状态栏字体是深色，不写默认为亮色
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event != null) {
            // Any other position value, or a null event, is ignored.
            if (event.position==14){
                finish()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView so EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}

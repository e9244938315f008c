/*
 * Shows one group's details and the user's own settings for it. The group id comes from the intent
 * and is sent as "groupId" JSON to the presenter, both from initView and on every resume;
 * getGroupInfoSuccess then fills the views and caches the result for the click handlers. Turning
 * do-not-disturb on or off first goes to the RongCloud IM SDK for the group conversation. Only
 * when that succeeds is the server told through notDisturb, and the server's 0 or 1 reply decides
 * the toast. The isBindingSwitch flag keeps the switch listener from reacting while data is being
 * bound.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import android.widget.CompoundButton

import androidx.recyclerview.widget.GridLayoutManager

import com.bf.starling.R
import com.bf.starling.activity.mine.MeFeedbackActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.image.GroupAvatarImgAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.GetGroupInfoBean
import com.bf.starling.dialog.GroupShenQingDialog
import com.bf.starling.dialog.SocietyDetailsDialog3
import com.bf.starling.mvp.contract.SocietyDetailsContract
import com.bf.starling.mvp.presenter.SocietyDetailsPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar

import io.rong.imkit.IMCenter
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_society_details.*

/**
 * 群详情
 */
class SocietyDetailsActivity : BaseMvpActivity<SocietyDetailsPresenter>(), SocietyDetailsContract.View {
    var mAdapter: GroupAvatarImgAdapter? = null
    // Last group info from the server. It stays null until the first successful load; until then
    // the join/leave button refuses to act, and the purpose and notice dialogs show an empty
    // string.
    private var getGroupInfoBean: GetGroupInfoBean? = null
    // True only while getGroupInfoSuccess sets the switch, so the listener ignores that change and
    // makes no SDK call.
    private var isBindingSwitch = false
    // Used both as the Rong conversation target id and as the "groupId" value in every presenter
    // request.
    var groupChatId = ""

    override fun initView() {
        // A missing extra becomes an empty string, which the check below treats as an error.
        groupChatId = intent.getStringExtra("groupChatId") ?: ""
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        // The presenter must be attached before lode(), because lode() calls it straight away.
        mPresenter = SocietyDetailsPresenter()
        mPresenter.attachView(this)
        lode()

        mAdapter = GroupAvatarImgAdapter()
        // Members are shown as avatars in a five-column grid.
        recyclerView.layoutManager = GridLayoutManager(mContext, 5)
        // Tapping a member opens that user's profile, passing type 0 and the userId of the tapped
        // item.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mActivity, PersonalInformationActivity::class.java).putExtra("type", 0).putExtra("id", mAdapter!!.data[position].userId))
        }
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        scMianDaRao.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Skips changes made while binding server data, so loading the page never rewrites
                // the IM setting.
                if (isBindingSwitch) return
                if (p1){
                    // Switched on: set the group conversation to DO_NOT_DISTURB in the IM SDK. The
                    // server sync sends only the groupId, and its reply's data value sets the
                    // final switch state.
                    IMCenter.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupChatId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object :
                        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                            val map: HashMap<String, String> = HashMap()
                            map["groupId"] = groupChatId
                            val json = JsonUtils.toJson(map)
                            mPresenter.notDisturb(json)
                        }
                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            toast("开启免打扰失败")
                            // The SDK call failed, so the switch is put back off.
                            scMianDaRao.isChecked = false
                        }
                    })
                }
                else{
                    // Switched off: set the conversation back to NOTIFY, then sync with the server
                    // the same way.
                    IMCenter.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupChatId, Conversation.ConversationNotificationStatus.NOTIFY, object :
                        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {
                            val map: HashMap<String, String> = HashMap()
                            map["groupId"] = groupChatId
                            val json = JsonUtils.toJson(map)
                            mPresenter.notDisturb(json)
                        }
                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            toast("关闭免打扰失败")
                            // The SDK call failed, so the switch is put back on.
                            scMianDaRao.isChecked = true
                        }
                    })
                }
            }
        })
        sure.setOnClickListener {
            if (getGroupInfoBean == null) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // inGroup 0 means the user is not a member, so an application dialog opens for this
            // group. Otherwise the same button sends a leave request.
            if (getGroupInfoBean!!.inGroup == 0) {
                GroupShenQingDialog().newInstance(groupChatId).setDialogItemListener {

                }.show(
                    supportFragmentManager,
                    javaClass.name
                )
            } else {
                val map = HashMap<String, String>()
                map["groupId"] = groupChatId
                val json = JsonUtils.toJson(map)
                mPresenter.outGroup(json)
            }
        }
        chengYuanNum.setOnClickListener {
            startActivity(Intent(mActivity, CommunityMemberActivity::class.java).putExtra("groupChatId",groupChatId))
        }
        zongZhi.setOnClickListener {
            // Dialog type 0 shows the group purpose.
            SocietyDetailsDialog3().newInstance(
                0,
                if (getGroupInfoBean != null) getGroupInfoBean!!.groupPurpose else ""
            )
                .show(supportFragmentManager, javaClass.name)
        }
        gongGao.setOnClickListener {
            // Dialog type 1 shows the group notice.
            SocietyDetailsDialog3().newInstance(
                1,
                if (getGroupInfoBean != null) getGroupInfoBean!!.groupNotice else ""
            )
                .show(supportFragmentManager, "2")
        }
        juBao.setOnClickListener {
            startActivity(Intent(mActivity,MeFeedbackActivity::class.java))
        }
    }

    // Binds one group-info response. A null bean or null data only shows an error toast and leaves
    // the previous state.
    override fun getGroupInfoSuccess(bean: BaseObjectBean<GetGroupInfoBean>?) {
        if (bean != null && bean.data != null) {
            getGroupInfoBean = bean.data
            ImageLoaderManager.loadSquareRoundImage(
                bean.data.groupHeadPortrait,
                sheTuanFengMianImg,
                5
            )
            toolbar.setMidTitle(
                bean.data.groupName
            )
            sheTuanName.text = bean.data.groupName
            sheTuanZongZhi.text = bean.data.groupPurpose
            sheTuanGongGao.text = bean.data.groupNotice
            // The flag is set around this assignment so the listener skips this programmatic
            // check. groupUserType 1 means do-not-disturb is on.
            isBindingSwitch = true
            scMianDaRao.isChecked = bean.data.groupUserType == 1
            isBindingSwitch = false
            // Only the first leader is shown. The same holds for the deputy below.
            if (bean.data.leader != null && bean.data.leader.size > 0) {//团长
                ImageLoaderManager.loadSquareRoundImage(
                    bean.data.leader[0].avatarUrl,
                    tuanZhangImg,
                    5
                )
            }
            if (bean.data.deputyLeader != null && bean.data.deputyLeader.size > 0) {//副团长
                ImageLoaderManager.loadSquareRoundImage(
                    bean.data.deputyLeader[0].avatarUrl,
                    fuTuanZhangImg,
                    5
                )
            }
            // Up to three admins are shown. The nested size checks stop index errors; for example,
            // two admins fill the first two slots and leave the third unchanged.
            if (bean.data.admin != null && bean.data.admin.size > 0) {//管理员
                ImageLoaderManager.loadSquareRoundImage(
                    bean.data.admin[0].avatarUrl,
                    guanLiYuanImg,
                    5
                )

                if (bean.data.admin.size > 1) {
                    ImageLoaderManager.loadSquareRoundImage(
                        bean.data.admin[1].avatarUrl,
                        guanLiYuanImg2,
                        5
                    )

                    if (bean.data.admin.size > 2) {
                        ImageLoaderManager.loadSquareRoundImage(
                            bean.data.admin[2].avatarUrl,
                            guanLiYuanImg3,
                            5
                        )
                    }
                }
            }

            // For example, a count of 12 gives "共12人".
            chengYuanNum.text = "共" + bean.data.groupUserCount + "人"

            // The list is replaced only when it is not empty, so an empty list leaves the earlier
            // members on screen.
            if (bean.data.allUser != null && bean.data.allUser.size > 0) {
                mAdapter!!.setNewInstance(bean.data.allUser)
            }

            // The label follows the same inGroup rule as the button's click branch.
            if (bean.data.inGroup == 0) {
                sure.text = "加入社团"
            } else {
                sure.text = "退出该社团"
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }


    override fun getGroupInfoFail() {

    }

    // After leaving the group the screen closes.
    override fun outGroupSuccess(bean: BaseObjectBean<*>?) {
        toast("退群成功")
        finish()
    }

    override fun outGroupFail() {
        toast("退群失败")
    }

    override fun addGroupUserSuccess(bean: BaseObjectBean<*>?) {
        toast("申请加入群聊成功")
        // Reloads the group so inGroup and the button label reflect the new state.
        lode()
    }

    override fun addGroupUserFail() {
        toast("申请加入群聊失败")
    }

    override fun notDisturbSuccess(bean: BaseObjectBean<*>?) {
        // A data value of 0 means do-not-disturb is now off and 1 means on. The switch is only set
        // when it differs; any other value gives no toast.
        if (bean != null && bean.data == 0) {
            toast("关闭免打扰成功")
            if (scMianDaRao.isChecked) {
                scMianDaRao.isChecked = false
            }
        } else if (bean != null && bean.data == 1) {
            toast("开启免打扰成功")
            if (!scMianDaRao.isChecked) {
                scMianDaRao.isChecked = true
            }
        }
    }

    override fun notDisturbFail() {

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

    override fun getLayoutId(): Int {
        return R.layout.activity_society_details
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar text on a white bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so changes made on other screens appear on return.
        lode()
    }

    // Builds {"groupId": id} and requests the group info. The result arrives through
    // getGroupInfoSuccess or getGroupInfoFail.
    private fun lode() {
        val map = HashMap<String, String>()
        map["groupId"] = groupChatId
        val json = JsonUtils.toJson(map)
        mPresenter.getGroupInfo(json)
    }
}

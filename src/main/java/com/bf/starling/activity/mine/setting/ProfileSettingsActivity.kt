/*
 * Settings screen for another user's profile, whose id and friend flag arrive in the launching
 * intent. The account's isOfficial value chooses the rows shown: the blacklist row plus an
 * optional delete-friend row, or the two taboo rows. initView attaches three presenters to this
 * activity and starts two queries whose callbacks set the initial switch selection. Each click
 * sends a JSON request built from a string map. The fields stateHei and state record which request
 * is pending, so the shared success and fail callbacks can choose the toast and the new selection.
 */
package com.bf.starling.activity.mine.setting

import android.content.Intent
import android.view.View
import com.bf.starling.R
import com.bf.starling.activity.mine.MeFeedbackActivity
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.GetIsTabooStateBean
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.JinYanDialog
import com.bf.starling.mvp.contract.BannedContract
import com.bf.starling.mvp.contract.GetIsTabooStateContract
import com.bf.starling.mvp.contract.ProfileSettingsContract
import com.bf.starling.mvp.presenter.BannedPresenter
import com.bf.starling.mvp.presenter.GetIsTabooStatePresenter
import com.bf.starling.mvp.presenter.ProfileSettingsPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_profile_settings.*

class ProfileSettingsActivity : BaseMvpActivity<GetIsTabooStatePresenter>(), GetIsTabooStateContract.View, ProfileSettingsContract.View, BannedContract.View {
    // Mirrors the blacklist switch: 1 when switchCompat is selected, 0 when not, so
    // addBlackSuccess and addBlackFail know which way the toggle went.
    private var stateHei: Int = 0
    override fun isBlackSuccess(tResultBean: BaseObjectBean<Boolean>?) {
        if(tResultBean!=null&&tResultBean.data!=null){
            // The switch is selected when the returned flag is false. For example, data false
            // gives selected true and stateHei 1. A null bean or null data leaves both at their
            // defaults.
            switchCompat.isSelected=!tResultBean.data!!
            if(switchCompat.isSelected)
                stateHei=1
            else stateHei=0
        }
    }
    override fun isBlackFail() {

    }
    private lateinit var bannedPresenter: BannedPresenter
    override fun addBlackSuccess(tResultBean: BaseObjectBean<*>) {
        // Flips stateHei and the switch together, using the value from before the request. From 0
        // this becomes 1 and selected.
        if(stateHei==0){
            stateHei=1
            toast("加入黑名单成功")
            switchCompat.isSelected=true
        }else{
            stateHei=0
            toast("取消黑名单成功")
            switchCompat.isSelected=false
        }

    }

    override fun addBlackFail() {
        // Only the toast text depends on the direction; stateHei and the switch are left unchanged
        // on failure.
        if(stateHei==0)
            toast("加入黑名单失败")
        else toast("取消黑名单失败")
    }

    override fun deleteFriendSuccess(tResultBean: BaseObjectBean<*>) {

        toast("删除好友成功")
        // Closes the screen, because the delete-friend row no longer applies once the friendship
        // is gone.
        finish()
    }

    override fun deleteFriendFail() {
        toast("删除好友失败")
    }

    override fun showTip(str: String) {
        toast(str)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    private var type: Int = 0
    private lateinit var profileSettingsPresenter: ProfileSettingsPresenter
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
    override fun initView() {
        // isOfficial equal to 0 gives the blacklist layout; any other value gives the taboo
        // layout.
        type = UserUtils.getUserInfo().isOfficial
        // A missing userId extra gives 0, which is then sent as-is in every request map.
        userId= intent.getIntExtra("userId", 0)
        isFriend= intent.getIntExtra("isFriend", 0)
        if (type == 0) {
            rlHeiMingDan.visibility = View.VISIBLE
            rlJinYan.visibility = View.GONE
            rlFengHao.visibility = View.GONE
            if (isFriend == 1)
                deleteFriend.visibility = View.VISIBLE
            else deleteFriend.visibility = View.GONE
        } else {
            rlHeiMingDan.visibility = View.GONE
            rlJinYan.visibility = View.VISIBLE
            rlFengHao.visibility = View.VISIBLE
            deleteFriend.visibility = View.GONE
        }
        // Every presenter must be attached before the queries below run, since their callbacks
        // update this activity's views.
        mPresenter = GetIsTabooStatePresenter()
        mPresenter.attachView(this)
        bannedPresenter = BannedPresenter()
        bannedPresenter.attachView(this)
        profileSettingsPresenter = ProfileSettingsPresenter()
        profileSettingsPresenter.attachView(this)
        // The taboo-state request carries no user id here, while isBlack sends userId as JSON.
        mPresenter.getIsTabooState()

        val map = mutableMapOf<String, String>()
        map["userId"] = userId.toString()
        val json = JsonUtils.toJson(map)
        profileSettingsPresenter.isBlack(json)
    }

    override fun onClick() {
        deleteFriend.setOnClickListener {
            // The dialog is created with mode 1. Only the item "1" triggers the delete request,
            // and any other item does nothing.
            bottomUniversalDialog.newInstance(1).setDialogItemListener {
                when (it) {
                    "1" -> {
                        val map = mutableMapOf<String, String>()
                        map["friendUserId"] = userId.toString()
                        val json = JsonUtils.toJson(map)
                        profileSettingsPresenter.deleteFriend(json)
                    }
                }
            }.show(supportFragmentManager, javaClass.name)
            // Set after show(); the field keeps one dialog object, and newInstance is called on it
            // for each click.
            bottomUniversalDialog.isCancelable = false
        }
        switchCompat.setOnClickListener {
            // Selected sends type "1" with no confirmation. Unselected first opens the dialog in
            // mode 0 and sends type "0" only on item "1".
            if (switchCompat.isSelected) {
                val map = mutableMapOf<String, String>()
                map["userId"] = userId.toString()
                map["type"] = "1"
                val json = JsonUtils.toJson(map)
                profileSettingsPresenter.addBlack(json)
            } else {
                bottomUniversalDialog.newInstance(0).setDialogItemListener {
                    when (it) {
                        "1" -> {
                            val map = mutableMapOf<String, String>()
                            map["userId"] = userId.toString()
                            map["type"] = "0"
                            val json = JsonUtils.toJson(map)
                            profileSettingsPresenter.addBlack(json)
                        }
                    }
                }.show(supportFragmentManager, javaClass.name)
                bottomUniversalDialog.isCancelable = false
            }
        }
        switchCompat2.setOnClickListener {
            // state is set before the request so tabooStateSuccess and tabooStateFail can tell
            // this switch (1) from switchCompat3 (3).
            if (switchCompat2.isSelected) {
                state = 1
                val map = mutableMapOf<String, String>()
                map["state"] = state.toString()
                map["userId"] = userId.toString()
                val json = JsonUtils.toJson(map)
                bannedPresenter.tabooState(json)
            } else {
                // JinYanDialog gets mode 0 and the user id. Item "1" only marks this switch
                // selected, and no presenter call is made here.
                jinYanDialog.newInstance(0, userId).setDialogItemListener {
                    when (it) {
                        "1" -> {
                            switchCompat2.isSelected = true
                        }
                    }
                }.show(supportFragmentManager, javaClass.name)
                jinYanDialog.isCancelable = false

            }
        }

        switchCompat3.setOnClickListener {

            if (switchCompat3.isSelected) {
                state = 3
                val map = mutableMapOf<String, String>()
                map["state"] = state.toString()
                map["userId"] = userId.toString()
                val json = JsonUtils.toJson(map)
                bannedPresenter.tabooState(json)
            } else {
                // Same flow as switchCompat2, but with dialog mode 1.
                jinYanDialog.newInstance(1, userId).setDialogItemListener {
                    when (it) {
                        "1" -> {
                            switchCompat3.isSelected = true
                        }
                    }
                }.show(supportFragmentManager, javaClass.name)
                jinYanDialog.isCancelable = false
            }
        }
        rl_complaint.setOnClickListener { startActivity(Intent(mActivity,MeFeedbackActivity::class.java)) }
    }

    override fun tabooStateSuccess(tResultBean: BaseObjectBean<*>) {
        // While state is still -1, neither branch matches, so no toast is shown and no switch
        // changes.
        if (state == 3) {
            toast("解除封号成功")
            switchCompat3.isSelected = false
        } else if (state == 1) {
            toast("解除禁言成功")
            switchCompat2.isSelected = false
        }
    }

    override fun tabooStateFail() {
        if (state == 3) {
            toast("解除封号失败")

        } else if (state == 1) {
            toast("解除禁言失败")

        }
    }


    private var bottomUniversalDialog: BottomUniversalDialog = BottomUniversalDialog()
    private var jinYanDialog: JinYanDialog = JinYanDialog()
    // -1 until one of the taboo switches is clicked while selected.
    private var state = -1
    private var userId: Int = -1
    private var isFriend: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_settings
    }


    override fun getIsTabooStateSuccess(data: BaseObjectBean<GetIsTabooStateBean>?) {
        if (data != null && data.data != null) {
            // As with the blacklist switch, a switch is selected when its flag is false.
            // tabooState drives switchCompat2 and closeState drives switchCompat3.
            switchCompat2.isSelected = !data.data!!.tabooState
            switchCompat3.isSelected = !data.data!!.closeState
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    // Shows the same toast as the null-data branch above, and leaves both switches unchanged.
    override fun getIsTabooStateFail() {
        toast("数据出现未知错误，请退出重试")
    }

}

/*
 * Shows one group's details screen and lets the user act on it. The group is chosen by the
 * "groupChatId" extra, and the "type" extra switches between two role layouts. Every server call
 * goes through SocietyDetailsPresenter2 with a JSON body built from a map keyed by "groupId", and
 * the results come back through the View callbacks below. lode() fetches group info on resume and
 * again after each successful edit, and getGroupInfoSuccess fills badges, images, role avatars and
 * the member grid from the returned bean. The activity registers with EventBus in initView,
 * unregisters in onDestroy, and finishes when an event with position 11 arrives.
 */
package com.bf.starling.activity.home.society

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.activity.home.SentForReviewActivity
import com.bf.starling.activity.mine.MeFeedbackActivity
import com.bf.starling.activity.mine.PersonalInformationActivity
import com.bf.starling.adapter.image.GroupAvatarImgAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.group.GetGroupInfoBean
import com.bf.starling.dialog.SocietyDetailsDialog
import com.bf.starling.dialog.SocietyDetailsDialog2
import com.bf.starling.mvp.contract.SocietyDetailsContract2
import com.bf.starling.mvp.presenter.SocietyDetailsPresenter2
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.ImageLoaderManager
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.MarqueeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine

import io.rong.callkit.util.ShowEvent
import io.rong.imkit.IMCenter
import io.rong.imlib.model.Conversation

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 社团详情
 */
class SocietyDetailsActivity2 : BaseMvpActivity<SocietyDetailsPresenter2>(),
        SocietyDetailsContract2.View {

    /**
     * Adapter for the five-column member grid. It is created in initView and holds the server's
     * allUser list followed by two synthetic entries of type 1 and type 2.
     */
    var mAdapter: GroupAvatarImgAdapter? = null

    /**
     * Empty until initView reads the extra. Every request body and every launched screen is given
     * this id.
     */
    var groupChatId = ""
    /**
     * Last group info from the server. It stays null until the first successful load, so until
     * then the edit dialogs are prefilled with "".
     */
    private var getGroupInfoBean:GetGroupInfoBean? = null

    /**
     * Text of the last purpose or notice edit, kept so updateGroupSuccess can post it in an event
     * after the server accepts it.
     */
    private var content:String? = null
    /**
     * Marks which edit is pending a broadcast: 1 for purpose, 2 for notice, 0 for none.
     * updateGroupSuccess resets it to 0 only after it posts the event.
     */
    private var positionNum = 0
    /**
     * Role flag from the "type" extra, defaulting to 0. Value 0 gives the quit layout and disables
     * the role editors; any other value gives the leader controls.
     */
    private var type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_society_details2
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        // A missing extra becomes "", which the emptiness check below treats as an error.
        groupChatId = intent.getStringExtra("groupChatId") ?: ""

        type = intent.getIntExtra("type",0)
        // An empty id shows an error toast and closes the screen.
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        // Both branches show the funds row. Type 0 hides the role arrows and the dissolve button
        // and labels the main button as quitting the group. Any other type shows them and labels
        // it as handing over the leader role.
        if (type == 0) {
            findViewById<LinearLayout>(R.id.linTuanJianZiJin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.fuTuanZhangRight).visibility = View.GONE
            findViewById<ImageView>(R.id.guanLiYuanRight).visibility = View.GONE
            findViewById<TextView>(R.id.jieSan).visibility = View.GONE
            findViewById<TextView>(R.id.sure).setText("退出该社团")
        } else {
            findViewById<LinearLayout>(R.id.linTuanJianZiJin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.fuTuanZhangRight).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.guanLiYuanRight).visibility = View.VISIBLE
            findViewById<TextView>(R.id.jieSan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sure).setText("团长让位")
        }
        // The presenter must be attached before lode(), because lode() calls
        // mPresenter.getGroupInfo.
        mPresenter = SocietyDetailsPresenter2()
        mPresenter.attachView(this)
        lode()
        mAdapter = GroupAvatarImgAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext,5)
        mAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Taps are routed by item type: 1 is the trailing add tile, 2 the trailing remove
                // tile, and anything else a real member. For example, eight members give ten
                // items, and position 9 is the remove tile.
                if (mAdapter!!.data[position].type == 1){
                    //跳转添加
                    startActivity(Intent(mActivity, DeleteAddGroupActivity::class.java).putExtra("position",2).putExtra("groupChatId",groupChatId))
                }else if (mAdapter!!.data[position].type == 2){
                    //跳转删除
                    if (type == 0) {
                        // The remove tile passes position 1 when type is 0 and position 0
                        // otherwise, while the add tile always passes 2.
                        startActivity(Intent(mActivity, DeleteAddGroupActivity::class.java).putExtra("position",1).putExtra("groupChatId",groupChatId))
                    }else{
                        startActivity(Intent(mActivity, DeleteAddGroupActivity::class.java).putExtra("position",0).putExtra("groupChatId",groupChatId))
                    }
                }else{
                    // A member tap opens that member's profile using the item's userId and type 0.
                    startActivity(Intent(mActivity,PersonalInformationActivity::class.java).putExtra("type",0).putExtra("id",mAdapter!!.data[position].userId))
                }
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * Wires all click handlers. Each handler reads groupChatId and type when it fires, not when it
     * is created.
     */
    override fun onClick() {
        //送拍待审按钮
        findViewById<LinearLayout>(R.id.songPaiDaiShen).setOnClickListener {
            startActivity(Intent(mActivity,SentForReviewActivity::class.java).putExtra("groupChatId",groupChatId))
        }
        //拍卖记录
        findViewById<LinearLayout>(R.id.paiMaiJiLu).setOnClickListener {
            startActivity(Intent(mActivity,AuctionRecordActivity::class.java).putExtra("groupChatId",groupChatId))
        }
        //藏品待拍
        findViewById<LinearLayout>(R.id.cangPinDaiPai).setOnClickListener {
            startActivity(Intent(mActivity,CollectionToBeAuctionedActivity::class.java).putExtra("groupChatId",groupChatId))
        }
        //入团申请
        findViewById<LinearLayout>(R.id.ruTuanShenQing).setOnClickListener {
            startActivity(Intent(mActivity,GroupShenQingActivity::class.java).putExtra("groupChatId",groupChatId))
        }
        //编辑社团封面
        findViewById<LinearLayout>(R.id.sheTuanFengMian).setOnClickListener {
            // Opens the gallery for a single image, with a camera entry, and hands the result to
            // SocietyDetailsActivity2OnClickClosure5x1 built with this activity.
            PictureSelector.create(mActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine() as ImageEngine).setMaxSelectNum(1).isDisplayCamera(true).forResult(SocietyDetailsActivity2OnClickClosure5x1(this))
        }
        //编辑社团名称
        findViewById<LinearLayout>(R.id.sheTuanMingCheng).setOnClickListener {
            // The name edit uses SocietyDetailsDialog2 in mode 0. Unlike the purpose and notice
            // edits, it sets neither positionNum nor content.
            SocietyDetailsDialog2().newInstance(0, if (getGroupInfoBean!= null) getGroupInfoBean!!.groupName else "")
                    .setDialogItemListener(object : DialogItemListener {
                        override fun itemClick(content: String) {
                            // The body carries "groupId" and "name". After success,
                            // updateGroupSuccess reloads the group info.
                            var map = HashMap<String,String>()
                            map["groupId"] = groupChatId
                            map["name"] = content
                            var body = JsonUtils.toJson(map)
                            mPresenter.updateGroup(body)
                        }
                    }).show(supportFragmentManager, javaClass.name)
        }
        //编辑社团宗旨
        findViewById<LinearLayout>(R.id.sheTuanZongZhi2).setOnClickListener {
            // positionNum is set as soon as the dialog opens, before the user confirms anything.
            positionNum = 1
            SocietyDetailsDialog().newInstance(1, if (getGroupInfoBean!= null) getGroupInfoBean!!.groupPurpose else "")
                    .setDialogItemListener(object : DialogItemListener{
                        override fun itemClick(content: String) {

                            // The qualifier is needed because the listener parameter named content
                            // shadows the activity field.
                            this@SocietyDetailsActivity2.content = content
                            var map = HashMap<String,String>()
                            map["groupId"] = groupChatId
                            map["groupPurpose"] = content
                            var body = JsonUtils.toJson(map)
                            mPresenter.updateGroup(body)
                        }
                    }).show(supportFragmentManager, javaClass.name)
        }
        //编辑社团公告修改
        findViewById<LinearLayout>(R.id.sheTuanGongGao2).setOnClickListener {
            // Same flow as the purpose edit, but with dialog mode 2 and the "groupNotice" key, so
            // the later event carries 2.
            positionNum = 2
            SocietyDetailsDialog().newInstance(2,if (getGroupInfoBean!= null) getGroupInfoBean!!.groupNotice else "" )
                    .setDialogItemListener(object : DialogItemListener{
                        override fun itemClick(content: String) {
                            this@SocietyDetailsActivity2.content = content
                            var map = HashMap<String,String>()
                            map["groupId"] = groupChatId
                            map["groupNotice"] = content
                            var body = JsonUtils.toJson(map)
                            mPresenter.updateGroup(body)
                        }
                    }).show(supportFragmentManager, javaClass.name)
        }
        //团建资金
        findViewById<LinearLayout>(R.id.linTuanJianZiJin).setOnClickListener {
            // Passes type along so the funds screen knows which role opened it.
            startActivity(Intent(mActivity, TeamBuildingFundsActivity::class.java).putExtra("groupChatId",groupChatId).putExtra("type",type))
        }
        //副团长修改
        findViewById<LinearLayout>(R.id.linFuTuanZhang).setOnClickListener {
            // Type 0 makes this row do nothing, which matches the hidden arrow icon.
            if (type == 0) {
                return@setOnClickListener;
            }
            // Per the comments here, position 1 edits the deputy leader, 2 the admins, and 3 hands
            // over the leader role.
            startActivity(Intent(mActivity, ChangeAdministratorActivity::class.java).putExtra("position",1).putExtra("groupChatId",groupChatId))
        }
        //管理员修改
        findViewById<LinearLayout>(R.id.guanLiYuan).setOnClickListener {
            if (type == 0) {
                return@setOnClickListener;
            }
            startActivity(Intent(mActivity, ChangeAdministratorActivity::class.java).putExtra("position",2).putExtra("groupChatId",groupChatId))
        }
        //免打扰设置
        val conversationType = Conversation.ConversationType.GROUP //会话类型为群组
        // This listener runs on every change of isChecked, including changes made in code by
        // getGroupInfoSuccess and notDisturbSuccess. Each such change also sends a
        // notification-status request through IMCenter.
        findViewById<SwitchCompat>(R.id.scMianDaRao).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    //开启免打扰
                    var status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                    // The request result is handed to SocietyDetailsActivity2OnClickClosure12x1,
                    // built with this activity.
                    IMCenter.getInstance().setConversationNotificationStatus(conversationType, groupChatId, status, SocietyDetailsActivity2OnClickClosure12x1(
                            this))
                } else {
                    //关闭免打扰
                    var status = Conversation.ConversationNotificationStatus.NOTIFY
                    IMCenter.getInstance().setConversationNotificationStatus(conversationType,groupChatId,status,SocietyDetailsActivity2OnClickClosure12x2(this))
                }
        }
        //团长让位或者退群
        findViewById<TextView>(R.id.sure).setOnClickListener {
            // Type 0 quits the group directly through outGroup. Other types open
            // ChangeAdministratorActivity with position 3.
            if (type == 0) {
                var map = HashMap<String,String>()
                map["groupId"] = groupChatId
                var body = JsonUtils.toJson(map)
                mPresenter.outGroup(body)
            }else{
                startActivity(Intent(mActivity, ChangeAdministratorActivity::class.java).putExtra("position",3).putExtra("groupChatId",groupChatId))
            }
        }
        //解散社团
        findViewById<TextView>(R.id.jieSan).setOnClickListener {
            // This handler sends the dissolve request at once, with no confirmation step.
            var map = HashMap<String,String>()
            map["groupId"] = groupChatId
            var body = JsonUtils.toJson(map)
            mPresenter.dissolutionGroup(body)
        }
        //查看所有团员
        findViewById<TextView>(R.id.chengYuanNum).setOnClickListener {
            startActivity(Intent(mActivity, CommunityMemberActivity::class.java).putExtra("groupChatId",groupChatId))
        }

        //举报
        findViewById<LinearLayout>(R.id.juBao).setOnClickListener {
            startActivity(Intent(mActivity,MeFeedbackActivity::class.java))
        }

    }

    /**
     * Fills the screen from the bean, or shows an error toast if the bean or its data is null.
     * Each count badge is hidden at 0 or below and capped at "99+". For example, 150 shows "99+"
     * and 42 shows "42".
     */
    override fun getGroupInfoSuccess(bean: BaseObjectBean<GetGroupInfoBean>?) {
        if (bean!=null && bean.data!=null) {
            getGroupInfoBean = bean.data
            if (bean.data.auctionCount > 0) {
                findViewById<TextView>(R.id.tvNumSongPai).visibility = View.VISIBLE
                if (bean.data.auctionCount > 99) {
                    findViewById<TextView>(R.id.tvNumSongPai).text = "99+"
                } else {
                    findViewById<TextView>(R.id.tvNumSongPai).text = bean.data.auctionCount.toString()
                }
            } else {
                findViewById<TextView>(R.id.tvNumSongPai).visibility = View.GONE
            }
            findViewById<TextView>(R.id.songPaiName).text = bean.data.auctionName
            // The record thumbnail is shown only when auction_url is non-empty.
            if (!TextUtils.isEmpty(bean.data.auction_url)) {
                findViewById<ImageView>(R.id.paiMaiJiLuImg).visibility = View.VISIBLE
                ImageLoaderManager.loadSquareRoundImage(bean.data.auction_url,findViewById<ImageView>(R.id.paiMaiJiLuImg),5)
            } else {
                findViewById<ImageView>(R.id.paiMaiJiLuImg).visibility = View.GONE
            }
            if (bean.data.collectAuctionCount > 0) {
                findViewById<TextView>(R.id.tvNumCangPinDaiPai).visibility = View.VISIBLE
                if (bean.data.collectAuctionCount > 99) {
                    findViewById<TextView>(R.id.tvNumCangPinDaiPai).text = "99+"
                } else {
                    findViewById<TextView>(R.id.tvNumCangPinDaiPai).text = bean.data.collectAuctionCount.toString()
                }
            } else {
                findViewById<TextView>(R.id.tvNumCangPinDaiPai).visibility = View.GONE
            }
            if (bean.data.applyCount > 0) {
                findViewById<TextView>(R.id.tvNumRuTuanShenQing).visibility = View.VISIBLE
                if (bean.data.applyCount > 99) {
                    findViewById<TextView>(R.id.tvNumRuTuanShenQing).text = "99+"
                } else {
                    findViewById<TextView>(R.id.tvNumRuTuanShenQing).text = bean.data.applyCount.toString()
                }
            } else {
                findViewById<TextView>(R.id.tvNumRuTuanShenQing).visibility = View.GONE
            }
            //团建资金
            findViewById<TextView>(R.id.tuanJianMoney).text = "￥: "+bean.data.groupCapital
            //社团封面
            if (!TextUtils.isEmpty(bean.data.groupHeadPortrait)) {
                ImageLoaderManager.loadSquareRoundImage(bean.data.groupHeadPortrait,findViewById<ImageView>(R.id.sheTuanFengMianImg),5)
            }
            findViewById<MainToolbar>(R.id.toolbar).setMidTitle(bean.data.groupName)
            //社团名称
            findViewById<TextView>(R.id.sheTuanName).text = bean.data.groupName
            //社团宗旨
            findViewById<MarqueeTextView>(R.id.sheTuanZongZhi).text =  bean.data.groupPurpose
            //发布公告
            findViewById<MarqueeTextView>(R.id.sheTuanGongGao).text = bean.data.groupNotice
            //消息免打扰
            findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked = bean.data.groupUserType == 1
            //团长
            if (bean.data.leader != null && bean.data.leader.size > 0) {
                findViewById<ImageView>(R.id.tuanZhangImg).visibility = View.VISIBLE
                ImageLoaderManager.loadSquareRoundImage(bean.data.leader[0].avatarUrl,findViewById<ImageView>(R.id.tuanZhangImg),5)
            } else {
                findViewById<ImageView>(R.id.tuanZhangImg).visibility = View.GONE
            }
            //副团长
            if (bean.data.deputyLeader!= null && bean.data.deputyLeader.size > 0) {
                findViewById<ImageView>(R.id.fuTuanZhangImg).visibility = View.VISIBLE
                ImageLoaderManager.loadSquareRoundImage(bean.data.deputyLeader[0].avatarUrl,findViewById<ImageView>(R.id.fuTuanZhangImg),5)
            } else {
                findViewById<ImageView>(R.id.fuTuanZhangImg).visibility = View.GONE
            }
            //管理员
            if (bean.data.admin!=null&& bean.data.admin.size > 0) {
                findViewById<ImageView>(R.id.guanLiYuanImg).visibility = View.VISIBLE
                ImageLoaderManager.loadSquareRoundImage(bean.data.admin[0].avatarUrl,findViewById<ImageView>(R.id.guanLiYuanImg),5)
                if (bean.data.admin.size > 1) {
                    findViewById<ImageView>(R.id.guanLiYuanImg2).visibility = View.VISIBLE
                    ImageLoaderManager.loadSquareRoundImage(bean.data.admin[1].avatarUrl,findViewById<ImageView>(R.id.guanLiYuanImg2),5)
                    if (bean.data.admin.size > 2) {
                        findViewById<ImageView>(R.id.guanLiYuanImg3).visibility = View.VISIBLE
                        ImageLoaderManager.loadSquareRoundImage(bean.data.admin[2].avatarUrl,findViewById<ImageView>(R.id.guanLiYuanImg3),5)
                    } else {
                        findViewById<ImageView>(R.id.guanLiYuanImg3).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.guanLiYuanImg2).visibility = View.GONE
                    findViewById<ImageView>(R.id.guanLiYuanImg3).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.guanLiYuanImg).visibility = View.GONE
                findViewById<ImageView>(R.id.guanLiYuanImg2).visibility = View.GONE
                findViewById<ImageView>(R.id.guanLiYuanImg3).visibility = View.GONE
            }
            //团员
            findViewById<TextView>(R.id.chengYuanNum).text = "共"+bean.data.groupUserCount+"人"
            // setNewInstance replaces the list, and then the add and remove tiles are appended.
            // With a null or empty allUser, the grid keeps whatever it held before.
            if (bean.data.allUser!= null && bean.data.allUser.size > 0) {
                mAdapter!!.setNewInstance(bean.data.allUser)
                //添加
                val allUserBean  = GetGroupInfoBean.AllUserBean()
                allUserBean.type = 1
                mAdapter!!.addData(allUserBean)
                //删除
                val allUserBean2  = GetGroupInfoBean.AllUserBean()
                allUserBean2.type = 2
                mAdapter!!.addData(allUserBean2)
            }


        }else{
            toast("数据出现未知错误，请退出重试")
        }

    }

    override fun getGroupInfoFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * Reloads the group info on every successful edit. The event is posted only for a non-empty
     * purpose or notice edit.
     */
    override fun updateGroupSuccess(bean: BaseObjectBean<*>?) {
        toast("修改成功")
        lode()
        if (StringUtils.isNotEmpty(content) && (positionNum == 1|| positionNum == 2)) {
            //修改宗旨或者公告成功之后,通知刷新
            EventBus.getDefault().post(ShowEvent.getInstance(content,32,positionNum))
            positionNum = 0
        }

    }

    override fun updateGroupFail() {
        toast("修改失败")
    }

    override fun outGroupSuccess(bean: BaseObjectBean<*>?) {
        toast("退群成功")
        finish()
    }

    override fun outGroupFail() {
        toast("退群失败")
    }

    override fun dissolutionGroupSuccess(bean: BaseObjectBean<*>?) {
        toast("解散群聊成功")
        // Posts a ShowEvent with "1" and 10 before closing.
        EventBus.getDefault().post(ShowEvent.getInstance("1",10))
        finish()
    }

    override fun dissolutionGroupFail() {
        toast("解散群聊失败")
    }


    /**
     * data 0 means notifications are back on and data 1 means do-not-disturb is on. The switch is
     * changed only when it disagrees with the result.
     */
    override fun notDisturbSuccess(bean: BaseObjectBean<*>?) {
        if (bean!= null && bean.data == 0) {
            toast("关闭免打扰成功")
            if (findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked) {
                findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked = false
            }
        } else if (bean!= null && bean.data == 1){
            toast("开启免打扰成功")
            if (!findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked) {
                findViewById<SwitchCompat>(R.id.scMianDaRao).isChecked = true
            }
        }

    }

    /**
     * A failure does nothing, so the switch keeps whatever state the user set.
     */
    override fun notDisturbFail() {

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

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar icons on a white status bar, with the content fitted below it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes counts and members whenever the user returns from a screen
        // opened on this one.
        lode()
    }



    /**
     * Delivery on the main thread, because the handler calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if (event!= null && event.position == 11) {
           finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus stops delivering events to this
        // closed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the body {"groupId": groupChatId} and asks the presenter for group info. The answer
     * arrives in getGroupInfoSuccess or getGroupInfoFail.
     */
    private fun lode(){
        var map = HashMap<String,String>()
        map["groupId"] = groupChatId
        var body = JsonUtils.toJson(map)
        mPresenter.getGroupInfo(body)
    }
}

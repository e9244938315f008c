/*
 * Shows the user's friend list in an indexable list, lets the user toggle friends on and off, and
 * on confirm hands the chosen friends to a ShareFriendDialog as JSON, together with share data
 * read from the launching intent. initView reads the extras, attaches the presenter and requests
 * the list. The presenter answers through myFriendListsSuccess or myFriendListsFail, which fill
 * the adapter or show the error page. The item click listener keeps the selection list, the
 * counter and each entity's type flag in step, and the activity finishes when a ShowEvent with
 * position 18 arrives while it is registered on EventBus.
 */
package com.bf.starling.activity.home.society

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.friend.ShareFriendAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.dialog.ShareFriendDialog
import com.bf.starling.mvp.contract.ShareFriendContract
import com.bf.starling.mvp.presenter.ShareFriendPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_start_a_society.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 分享好友
 */

class ShareFriendActivity : BaseMvpActivity<ShareFriendPresenter>(),
    ShareFriendContract.View {

    /**
     * Friends currently chosen, in click order; this list, not the adapter's data, is what gets
     * serialized on confirm.
     */
    private var myFriendListsBean: MutableList<MyFriendListsBean> = mutableListOf()
    /**
     * Number of chosen friends shown on the confirm button; it is raised and lowered together with
     * myFriendListsBean so it matches that list's size.
     */
    private var numXuanZhong = 0
    /**
     * Selects which group of extras goes to the dialog: 2 sends the collection and bargain fields,
     * 4 or 5 the media URLs, and any other value the society and topic fields.
     */
    private var type = 0
    private lateinit var mAdapter: ShareFriendAdapter
    private var societyName: String? = null
    private var societyUrl: String? = null
    private var societyId: String? = null
    private var topicName: String? = null
    private var topicUrl: String? = null
    private var topicId: String? = null
    private var hairCollectionUserId = 0
    private var collectionId = 0
    private var patternType = 0
    private var state = 0
    private var bargainUrl: String? = null
    private var bargainTitle: String? = null
    private var bargainContent: String? = null
    /**
     * These start as empty strings, but initView overwrites them with getStringExtra, so they
     * become null when the extra is missing.
     */
    private var bargainMoney: String? = ""
    private var imgUrl: String? = ""
    private var imgUrlList: String? = ""
    private var videoUrl: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_start_a_society
    }

    override fun initView() {
        // Registering here lets a ShowEvent close the activity from this point on; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this)
        val toolbar = findViewById<MainToolbar>(R.id.toolbar)
        toolbar.setMidTitle("选择好友")
        type = intent.getIntExtra("type", 0)
        societyName = intent.getStringExtra("societyName")
        societyUrl = intent.getStringExtra("societyUrl")
        societyId = intent.getStringExtra("societyId")
        topicName = intent.getStringExtra("topicName")
        topicUrl = intent.getStringExtra("topicUrl")
        topicId = intent.getStringExtra("topicId")
        hairCollectionUserId = intent.getIntExtra("hairCollectionUserId", 0)
        collectionId = intent.getIntExtra("collectionId", 0)
        bargainUrl = intent.getStringExtra("bargainUrl")
        bargainTitle = intent.getStringExtra("bargainTitle")
        bargainContent = intent.getStringExtra("bargainContent")
        bargainMoney = intent.getStringExtra("bargainMoney")
        patternType = intent.getIntExtra("patternType", 0)
        state = intent.getIntExtra("state", 0)
        imgUrl = intent.getStringExtra("imgUrl")
        imgUrlList = intent.getStringExtra("imgUrlList")
        videoUrl = intent.getStringExtra("videoUrl")
        // The presenter must be attached before lode() runs so that the friend-list request can
        // report back to this view.
        mPresenter = ShareFriendPresenter()
        mPresenter.attachView(this)
        lode()
        indexableLayout.setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter = ShareFriendAdapter(mActivity)
        indexableLayout.adapter = mAdapter
        indexableLayout.setOverlayStyle_MaterialDesign(Color.parseColor("#999999"))
        indexableLayout.setCompareMode(1)
        // An entity's type field marks selection: any nonzero value means chosen and 0 means not
        // chosen, and each click flips it.
        mAdapter.setOnItemContentClickListener { view, currentPos, originalPos, entity ->
            if (entity.type != 0) {
                numXuanZhong--
                entity.type = 0
                // Removal matches by userId and stops at the first hit, so a friend added once is
                // removed once.
                val size = myFriendListsBean.size
                for (i in 0 until size) {
                    if (myFriendListsBean[i].userId == entity.userId) {
                        myFriendListsBean.removeAt(i)
                        break
                    }
                }
            } else {
                numXuanZhong++
                sureButton.text = "确定$numXuanZhong"
                myFriendListsBean.add(entity)
                entity.type = 1
            }
            // Redraws all rows so the toggled entity shows its new state, then updates the button
            // count; for example, two picks give 确定（2）.
            mAdapter.notifyDataSetChanged()
            sureButton.text = "确定（$numXuanZhong）"
        }
    }

    private fun lode() {
        mPresenter.myFriendLists()
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            // With nothing chosen, a toast asks the user to pick a friend and no dialog opens.
            if (myFriendListsBean != null && myFriendListsBean!!.size > 0) {
                // Every branch serializes the same selection with JsonUtils.toJson; only the extra
                // arguments passed to newInstance differ by type.
                if (type == 2) {
                    val shareFriendDialog = ShareFriendDialog()
                    val myFriendsListBeans = JsonUtils.toJson(myFriendListsBean)
                    shareFriendDialog.newInstance(
                        myFriendsListBeans, type,
                        hairCollectionUserId,
                        collectionId,
                        bargainUrl,
                        bargainTitle,
                        bargainContent,
                        bargainMoney, patternType, state
                    )
                        .show(supportFragmentManager, "ShareFriendDialog")
                } else if (type == 4 || type == 5) {
                    val shareFriendDialog = ShareFriendDialog()
                    val myFriendsListBeans = JsonUtils.toJson(myFriendListsBean)
                    shareFriendDialog.newInstance(
                        myFriendsListBeans, type,
                        imgUrl, imgUrlList, videoUrl
                    )
                        .show(supportFragmentManager, "ShareFriendDialog")
                } else {
                    val shareFriendDialog = ShareFriendDialog()
                    val myFriendsListBeans = JsonUtils.toJson(myFriendListsBean)
                    shareFriendDialog.newInstance(
                        myFriendsListBeans, type,
                        societyName,
                        societyUrl,
                        societyId,
                        topicName,
                        topicUrl,
                        topicId
                    )
                        .show(supportFragmentManager, "ShareFriendDialog")
                }
            } else {
                toast("请选择好友")
            }
        }
    }

    override fun myFriendListsSuccess(baseArrayBean: BaseArrayBean<MyFriendListsBean>?) {
        // A null response or an empty data list both show the error page; otherwise the page is
        // hidden and the adapter receives the whole list.
        if (baseArrayBean != null && baseArrayBean.data.size > 0) {
            clErrorPage.visibility = View.GONE
            var mdata: List<MyFriendListsBean> = baseArrayBean.data
            mAdapter.setDatas(mdata)
        } else {
            clErrorPage.visibility = View.VISIBLE
        }
    }

    /**
     * A failed request shows the same error page as an empty list.
     */
    override fun myFriendListsFail() {
        clErrorPage.visibility = View.VISIBLE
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
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//指定事件，接收后的响应方式,运行线程
    fun onShow(eventBean: ShowEvent?) {
        if (eventBean != null) {
            if (eventBean.position == 18) {
                finish()
            }
        }
    }

    /**
     * Unregistering stops EventBus from delivering further events to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

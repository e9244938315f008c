/*
 * Runs a chat room screen that pairs a scrolling message list with a socket-driven answering game.
 * initView reads the room id and name from the intent, attaches both presenters, requests message
 * history, binds the socket service on a background thread and builds the message list and four
 * option/answer grids. Chat messages arrive as EyesightToKillEvent and are appended by addOneChat,
 * while game messages arrive as EbSocketReceiveMessage2 JSON whose type picks the answering,
 * spectating or result panel. Answers leave by posting EbSocketSeedMessage2 on EventBus.
 * xuanXiangAdapter3's type and museumId hold the current pick, yunXuDaTi gates picking, and the
 * two timers are cancelled and replaced each round.
 */
package com.bf.starling.activity.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.CountDownTimer
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.activity.mine.MeFeedbackActivity
import com.bf.starling.adapter.banner.BannerVideoEyeAdapter
import com.bf.starling.adapter.eyesightToKill.DaAnAdapter
import com.bf.starling.adapter.eyesightToKill.XuanXiangAdapter
import com.bf.starling.adapter.mine.EyesightToKillMsgAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.eyeKill.CategorySocket
import com.bf.starling.bean.eyeKill.MuseumCollection
import com.bf.starling.bean.eyeKill.SocketEyeKill
import com.bf.starling.dialog.BottomUniversalDialog
import com.bf.starling.dialog.EyesightToKillVictoryDialog
import com.bf.starling.mvp.contract.EyesightToKillMsgContract
import com.bf.starling.mvp.contract.JuBaoContract
import com.bf.starling.mvp.presenter.EyesightToKillMsgPresenter
import com.bf.starling.mvp.presenter.JuBaoPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.EyesightToKillMsgBean
import com.bf.starling.server.EbSocketReceiveMessage2
import com.bf.starling.server.EbSocketSeedMessage2
import com.bf.starling.server.EyesightToKillSocketService
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.EyesightToKillEvent
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.youth.banner.indicator.CircleIndicator

import io.rong.callkit.util.ShowEvent
import io.rong.imlib.chatroom.base.RongChatRoomClient

import kotlinx.android.synthetic.main.activity_eyesight_to_kill_msg.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天消息页
 */
class EyesightToKillMsgActivity : BaseMvpActivity<EyesightToKillMsgPresenter>(),
    EyesightToKillMsgContract.View, JuBaoContract.View {
    /**
     * Room id from the intent; the presenter and quitChatRoom use it with a "t" prefix, the socket
     * service gets it as an Int, and answer payloads send it as eyeKillId.
     */
    private var chatroomId = ""
    private var chatroomName = ""
    private lateinit var mAdapter: EyesightToKillMsgAdapter
    private lateinit var daAnAdapter: DaAnAdapter
    private lateinit var xuanXiangAdapter: XuanXiangAdapter
    private lateinit var xuanXiangAdapter2: XuanXiangAdapter
    private lateinit var xuanXiangAdapter3: XuanXiangAdapter
    /**
     * Starts true and is set false only by the final-question branch of the answer button; while
     * false, option taps are ignored, and nothing in this class sets it back to true.
     */
    private var yunXuDaTi = true
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Single-player countdown, also reused for the left side while spectating; countDownTimer2
     * serves only the right side. Each is cancelled before being replaced so two timers never
     * write the same label.
     */
    private var countDownTimer: CountDownTimer? = null
    private var countDownTimer2: CountDownTimer? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_eyesight_to_kill_msg
    }

    private lateinit var juBaoPresenter: JuBaoPresenter

    override fun initView() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        // toString on the nullable extra makes both fields non-null Strings, so later code can use
        // them without null checks.
        chatroomId = intent.getStringExtra("chatroomId").toString()
        chatroomName = intent.getStringExtra("chatroomName").toString()
        if (StringUtils.isNotEmpty(chatroomName)) tv_bar_title.text = chatroomName
        // Only warns; setup continues with whatever id was read.
        if (TextUtils.isEmpty(chatroomId)) {
            toast("数据出现未知错误，请退出重试")
        }
        // The presenter gets the "t"-prefixed id, the same form passed to quitChatRoom when
        // leaving.
        mPresenter = EyesightToKillMsgPresenter("t" + chatroomId, mActivity)
        mPresenter.attachView(this)
        juBaoPresenter = JuBaoPresenter()
        juBaoPresenter.attachView(this)
        juBaoPresenter.getConfigure()
        // Must run before any event can be delivered to onShow or userEventBus; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
        mAdapter = EyesightToKillMsgAdapter()
        linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        // History request keyed by groupType "4", the room id and the current time in milliseconds
        // as a string; the presenter answers through getRecordListSuccess or getRecordListFail.
        val params = HashMap<String, Any>()
        params["groupType"] = "4"
        params["msgTimeStamp"] = "" + System.currentTimeMillis()
        params["targetId"] = chatroomId
        mPresenter.getRecordList(
            JsonUtils.toJson(params)
        )
        try {
            // Binding is started from a new thread. The catch only sees errors from creating or
            // starting that thread; anything thrown inside startSocketService happens on the new
            // thread instead.
            Thread(Runnable { startSocketService() }).start()
        } catch (e: java.lang.Exception) {
            Log.e(">>>>>>>>>>>", e.toString())
        }

        // Two-column grid for the result panel; it is filled only when a type 3 game message
        // arrives.
        daAnAdapter = DaAnAdapter()
        recyclerViewDaAn.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerViewDaAn.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.dp_10), true
            )
        )
        recyclerViewDaAn.adapter = daAnAdapter

        // Left and right spectator grids get no click listener, so they only display the two
        // players' options.
        xuanXiangAdapter = XuanXiangAdapter()
        recyclerViewXuanXiangLeft.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerViewXuanXiangLeft.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.dp_10), true
            )
        )
        recyclerViewXuanXiangLeft.adapter = xuanXiangAdapter

        xuanXiangAdapter2 = XuanXiangAdapter()
        recyclerViewXuanXiangRight.layoutManager = GridLayoutManager(mActivity, 2)
        recyclerViewXuanXiangRight.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.dp_10), true
            )
        )
        recyclerViewXuanXiangRight.adapter = xuanXiangAdapter2

        // Four-column grid for the player's own options; it is the only grid that accepts picks.
        xuanXiangAdapter3 = XuanXiangAdapter()
        recyclerViewXuanXiang.layoutManager = GridLayoutManager(mActivity, 4)
        recyclerViewXuanXiang.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                resources.getDimensionPixelSize(R.dimen.dp_10), true
            )
        )

        // Keeps at most one item marked: clears panDuan on the old index, stores the new position
        // in type and that category's id in museumId, then marks the new one. Example: after a new
        // round type is -1, so tapping item 2 skips the clear and marks item 2; tapping item 0
        // next unmarks item 2 and marks item 0.
        xuanXiangAdapter3.setOnItemClickListener { adapter, _, position ->
            if (!yunXuDaTi) return@setOnItemClickListener
            if (xuanXiangAdapter3.type >= 0) {
                xuanXiangAdapter3.data[xuanXiangAdapter3.type].panDuan = false
            }
            xuanXiangAdapter3.type = position
            xuanXiangAdapter3.museumId =
                (xuanXiangAdapter3.data[position] as CategorySocket).id
            if (xuanXiangAdapter3.type >= 0) {
                xuanXiangAdapter3.data[xuanXiangAdapter3.type].panDuan = true
            }
            // A full refresh is used because two rows can change at once.
            xuanXiangAdapter3.notifyDataSetChanged()
            recyclerViewXuanXiang.smoothScrollToPosition(xuanXiangAdapter3.type)
        }
        recyclerViewXuanXiang.adapter = xuanXiangAdapter3
    }


    override fun onClick() {
        // Leaving is confirmed through a bottom dialog; quitChatRoom is called only from the
        // dialog's item callback, with the result handled by the closure object.
        back.setOnClickListener {
            BottomUniversalDialog().newInstance(
                6
            ).setDialogItemListener {
                RongChatRoomClient.getInstance()
                    .quitChatRoom("t" + chatroomId, EyesightToKillMsgActivityOnClickClosure1x1x1(this))
            }.show(supportFragmentManager, javaClass.name)
        }
        // Tapping the bottom input area hides the soft keyboard.
        cl_writeBottom.setOnClickListener {
            val imm: InputMethodManager =
                mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(cl_writeBottom.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Empty input is rejected with a toast. Only the typed text varies; every other argument
        // is a fixed zero or empty string. The input is not cleared here; addOneChat clears it
        // when the user's own message comes back.
        tv_sendmsgbtn.setOnClickListener {
            if (TextUtils.isEmpty(tv_sendmsg.text)) {
                toast("请输入内容")
                return@setOnClickListener
            }
            mPresenter.sendMessage(
                tv_sendmsg.text.toString(),
                0,
                0,
                "",
                "",
                "",
                "",
                0,
                0,
                "",
                0,
                "",
                0,
                "",
                0,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                0,
                0,
                0
            )
        }

        // Opens the feedback screen; whether this entry is visible is decided by
        // getConfigureSuccess.
        juBaoCon.setOnClickListener {
            startActivity(
                Intent(
                    mActivity,
                    MeFeedbackActivity::class.java
                )
            )
        }
    }

    /**
     * Holds the Intent used for bindService; set in startSocketService.
     */
    var bindIntent: Intent? = null

    /**
     * 追加一条消息并清空输入框
     */
    override fun addOneChat(bean: EyesightToKillMsgBean?) {
        // Null beans and beans of type 11 are dropped without touching the list or the input.
        if (bean == null) return
        if (bean.type == 11) return
        // A new message is skipped only when its msgTimeStamp equals that of the current last
        // item. On an empty list, data[size - 1] reads index -1 and throws, so the catch appends
        // the first message.
        try {
            if (bean.msgTimeStamp != mAdapter.data[mAdapter.data.size - 1].msgTimeStamp) {
                mAdapter.addData(bean)
            }
        } catch (e: Exception) {
            mAdapter.addData(bean)
        }

        // Scrolls to the end even when the message was skipped as a duplicate.
        recyclerView.smoothScrollToPosition(mAdapter.data.size - 1)
        // Only the sender's own echoed message clears the input box, so another user's message
        // never wipes half-typed text.
        if (bean.userId == UserUtils.getUserId()) {
            tv_sendmsg.setText("")
        }
    }

    /**
     * History replaces the whole list, then jumps to the last item with no animation and zero
     * offset.
     */
    override fun getRecordListSuccess(t: BaseArrayBean<EyesightToKillMsgBean>?) {
        if (t == null) return
        mAdapter.setNewInstance(t.data)
        linearLayoutManager.scrollToPositionWithOffset(mAdapter.data.size - 1, 0)
    }

    /**
     * A failed history load leaves the list as it is.
     */
    override fun getRecordListFail() {
    }

    /**
     * EventBus already delivers on the main thread, and runOnUiThread runs its block at once when
     * called from that thread, so the append happens synchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(chatEvent: EyesightToKillEvent?) {
        if (chatEvent == null) return
        if (mActivity != null) mActivity.runOnUiThread { addOneChat(chatEvent.bean) }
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
     * The report entry shows only when the configuration value is exactly "1"; a null bean, null
     * data or any other value hides it.
     */
    override fun getConfigureSuccess(t: BaseObjectBean<String>?) {
        if (t != null && t.data != null && t.data == "1") {
            juBaoCon.visibility = View.VISIBLE
        } else {
            juBaoCon.visibility = View.GONE
        }
    }

    /**
     * A failed configuration request also hides the report entry.
     */
    override fun getConfigureFail() {
        juBaoCon.visibility = View.GONE
    }

    /**
     * White status bar with dark icons; fitsSystemWindows keeps the content below the status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both game and chat event delivery once the screen is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The back key is consumed (true) so the screen does not close directly; as with the back
     * button, leaving goes through the dialog. Every other key falls through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BottomUniversalDialog().newInstance(
                6
            ).setDialogItemListener {
                RongChatRoomClient.getInstance()
                    .quitChatRoom("t" + chatroomId, EyesightToKillMsgActivityOnKeyDownClosure1x1(this))
            }.show(supportFragmentManager, javaClass.name)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 服务类
     */
    private var mEyesightToKillSocketService: EyesightToKillSocketService? = null

    /**
     * Requires chatroomId to be a decimal integer, because toInt throws otherwise;
     * BIND_AUTO_CREATE creates the service if it is not running yet.
     */
    private fun startSocketService() {
        val intent = Intent(mContext, EyesightToKillSocketService::class.java)
        bindIntent = intent
        intent.putExtra("groupChatId", chatroomId.toInt())
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The connection only keeps a reference to the bound service; disconnection is just logged.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            Log.i(">>>>>>>>>>>", "onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.i(">>>>>>>>>>>", "onServiceConnected")
            // The cast requires the service to return its own MyBinder from onBind.
            mEyesightToKillSocketService =
                (service as EyesightToKillSocketService.MyBinder).service
        }
    }

    /**
     * Every game message is JSON handled on the main thread. An empty message, an empty type or
     * the heartbeat type "pong" is ignored. The type is then parsed as an integer: 1 drives the
     * player's own answering panel, 2 the spectator view and 3 the result; any other number
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebSocketReceiveMessage2: EbSocketReceiveMessage2) {
        val message: String = ebSocketReceiveMessage2.message
        Log.e(">>>>>>>>>>>", "initView:message" + message)
        if (TextUtils.isEmpty(message)) return
        val socketEyeKill = JsonUtils.fromJson(
            message,
            SocketEyeKill::class.java
        ) as SocketEyeKill
        Log.e(">>>>>>>>>>>", "initView:socketEyeKill" + socketEyeKill)
        if (!StringUtils.isNotEmpty(socketEyeKill!!.type) || socketEyeKill.type == "pong") return
        when (Integer.parseInt(socketEyeKill.type)) {
            // Type 1 first hides the spectator, preparation and datiddz views, then state picks
            // which one to show.
            1 -> {
                linWeiGuan.visibility = View.GONE
                linZhunBei.visibility = View.GONE
                datiddz.visibility = View.GONE
                // State 0 shows preparation, 1 shows a question, 2 shows datiddz, and any other
                // state only toasts.
                when (socketEyeKill.state) {
                    0 -> {
                        //准备阶段
                        linZhunBei.visibility = View.VISIBLE
                        conDaTi.visibility = View.GONE
                        conShengLi.visibility = View.GONE
                    }
                    1 -> {
                        //普通答题
                        if (socketEyeKill.museumList.isEmpty()) {
                            toast("房间数据获取失败")
                            return
                        }
                        conDaTi.visibility = View.VISIBLE
                        conShengLi.visibility = View.GONE
                        // Progress reads as rowNo then "/allRowNo", e.g. rowNo 3 and allRowNo 5
                        // show "3" and "/5".
                        num1.text = (socketEyeKill.museumList[0] as MuseumCollection).rowNo.toString()
                        num2.text = "/${
                            (socketEyeKill.museumList[0] as MuseumCollection).allRowNo.toString()
                        }"
                        // The final question gets a different label, e.g. 5 of 5 or 6 of 5 versus
                        // 3 of 5. The answer button below compares its text to the non-final label
                        // to choose a branch, so both strings must stay in step.
                        if ((socketEyeKill.museumList[0] as MuseumCollection).rowNo >= (socketEyeKill.museumList[0] as MuseumCollection).allRowNo) {
                            xiaYiTi.text = "确定"
                        } else {
                            xiaYiTi.text = "下一题"
                        }
                        eyesightToKillTitle.text =
                            (socketEyeKill.museumList[0] as MuseumCollection).museumName
                        // Resets the pick to -1 for every new question, so a pick from the last
                        // round cannot be submitted; the button handler requires type >= 0.
                        xuanXiangAdapter3.type = -1
                        xuanXiangAdapter3.museumId = -1
                        xuanXiangAdapter3.setNewInstance(
                            (socketEyeKill.museumList[0] as MuseumCollection).categoryList
                        )

                        // The banner shows this question's media; tapping an item opens the photo
                        // viewer with every fileUrl of the list, starting at the tapped position.
                        imgDaTi.addBannerLifecycleObserver(this) //添加生命周期观察者
                            .setAdapter(
                                BannerVideoEyeAdapter(
                                    (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList
                                )
                            )
                            .setIndicator(CircleIndicator(mContext))
                            .setOnBannerListener { data, position ->
                                val toList = java.util.ArrayList<String>()
                                // Each URL is read inside its own try, so one failing entry is
                                // logged and skipped instead of aborting the viewer launch.
                                val size =
                                    (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList.size
                                for (i in 0 until size) {
                                    try {
                                        toList.add(
                                            (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList[i].fileUrl
                                        )
                                    } catch (e: java.lang.Exception) {
                                        Log.e(">>>>>>>>>>>", e.toString())
                                    }
                                }
                                PhotoViewActivity.actionStart(
                                    mActivity,
                                    toList,
                                    position
                                )
                            }

                        // Reassigned each round, so the listener captures the current round's
                        // socketEyeKill and its ids.
                        xiaYiTi.setOnClickListener {
                            if (xuanXiangAdapter3.type < 0) {
                                toast("请选择您的答案")
                                return@setOnClickListener
                            }
                            // Both branches post the same "t1" payload built from the question
                            // ids, the chosen category, the user id and the room id. The final
                            // branch also hides the button and sets yunXuDaTi false, which locks
                            // further picks.
                            if (xiaYiTi.text == "下一题") {
                                val params = HashMap<String, Any>()
                                params["type"] = "t1"
                                params["museumListId"] =
                                    (socketEyeKill.museumList[0] as MuseumCollection).id
                                params["museumId"] =
                                    (socketEyeKill.museumList[0] as MuseumCollection).museumId
                                params["categoryId"] = xuanXiangAdapter3.museumId
                                params["userId"] = UserUtils.getUserId()
                                params["eyeKillId"] = chatroomId
                                // The answer is handed off through EventBus as
                                // EbSocketSeedMessage2 instead of being sent from here.
                                EventBus.getDefault().post(
                                    EbSocketSeedMessage2(
                                        JsonUtils.toJson(params)
                                    )
                                )
                            } else {
                                xiaYiTi.visibility = View.GONE
                                yunXuDaTi = false
                                val params = HashMap<String, Any>()
                                params["type"] = "t1"
                                params["museumListId"] =
                                    (socketEyeKill.museumList[0] as MuseumCollection).id
                                params["museumId"] =
                                    (socketEyeKill.museumList[0] as MuseumCollection).museumId
                                params["categoryId"] = xuanXiangAdapter3.museumId
                                params["userId"] = UserUtils.getUserId()
                                params["eyeKillId"] = chatroomId
                                EventBus.getDefault().post(
                                    EbSocketSeedMessage2(
                                        JsonUtils.toJson(params)
                                    )
                                )
                            }

                        }

                        // Any running countdown is stopped before a new one is built, so an old
                        // timer cannot keep updating the label.
                        countDownTimer?.cancel() //取消计时器
                        countDownTimer = null

                        // countDown is used as an absolute deadline in epoch milliseconds, and the
                        // remaining time is that deadline minus now. Example: 12,500 ms left shows
                        // "12S" on a tick, because the division truncates. A deadline already
                        // passed gives a non-positive duration, which makes CountDownTimer finish
                        // without ticking.
                        val millisUntilFinishedNow =
                            (socketEyeKill.museumList[0] as MuseumCollection).countDown - System.currentTimeMillis()
                        countDownTimer = object : CountDownTimer(millisUntilFinishedNow, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Skips label updates once the activity is finishing, since the
                                // timer can outlive the screen.
                                if (!mActivity.isFinishing) {
                                    daoJiShiText2.text = "${millisUntilFinished / 1000}S"
                                }
                            }

                            // When time runs out on the final question, the answer button is
                            // hidden; on earlier questions it stays.
                            override fun onFinish() {
                                if ((socketEyeKill.museumList[0] as MuseumCollection).rowNo >= (socketEyeKill.museumList[0] as MuseumCollection).allRowNo) {
                                    xiaYiTi.visibility = View.GONE
                                }
                            }
                        }.start()

                    }
                    // State 2 hides every game panel and shows only datiddz.
                    2 -> {
                        conDaTi.visibility = View.GONE
                        linWeiGuan.visibility = View.GONE
                        conShengLi.visibility = View.GONE
                        datiddz.visibility = View.VISIBLE
                    }
                    else -> {
                        toast("失败")
                    }
                }
            }
            // Spectating needs two entries, [0] for the left player and [1] for the right; fewer
            // toasts and returns after the spectator panel has already been made visible.
            2 -> {
                //围观
                conDaTi.visibility = View.GONE
                linWeiGuan.visibility = View.VISIBLE
                conShengLi.visibility = View.GONE
                if (socketEyeKill.museumList.size <= 1) {
                    toast("房间数据获取失败")
                    return
                }
                num1Left.text = (socketEyeKill.museumList[0] as MuseumCollection).rowNo.toString()
                num2Left.text = "/${
                    (socketEyeKill.museumList[0] as MuseumCollection).allRowNo.toString()
                }"
                num1Right.text = (socketEyeKill.museumList[1] as MuseumCollection).rowNo.toString()
                num2Right.text = "/${
                    (socketEyeKill.museumList[1] as MuseumCollection).allRowNo.toString()
                }"
                eyesightToKillTitleLeft.text =
                    (socketEyeKill.museumList[0] as MuseumCollection).museumName
                eyesightToKillTitleRight.text =
                    (socketEyeKill.museumList[1] as MuseumCollection).museumName

                // Each side's options come from its own entry and are shown read-only.
                xuanXiangAdapter.setNewInstance(
                    (socketEyeKill.museumList[0] as MuseumCollection).categoryList
                )
                xuanXiangAdapter2.setNewInstance(
                    (socketEyeKill.museumList[1] as MuseumCollection).categoryList
                )

                bannerLeft.addBannerLifecycleObserver(this) //添加生命周期观察者
                    .setAdapter(
                        BannerVideoEyeAdapter(
                            (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList
                        )
                    )
                    .setIndicator(CircleIndicator(mContext))
                    .setOnBannerListener { data, position ->
                        val toList = java.util.ArrayList<String>()
                        val size =
                            (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList.size
                        for (i in 0 until size) {
                            try {
                                toList.add(
                                    (socketEyeKill.museumList[0] as MuseumCollection).imgUrlList[i].fileUrl
                                )
                            } catch (e: java.lang.Exception) {
                                Log.e(">>>>>>>>>>>", e.toString())
                            }
                        }
                        PhotoViewActivity.actionStart(
                            mActivity,
                            toList,
                            position
                        )
                    }

                bannerRight.addBannerLifecycleObserver(this) //添加生命周期观察者
                    .setAdapter(
                        BannerVideoEyeAdapter(
                            (socketEyeKill.museumList[1] as MuseumCollection).imgUrlList
                        )
                    )
                    .setIndicator(CircleIndicator(mContext))
                    .setOnBannerListener { data, position ->
                        val toList = java.util.ArrayList<String>()
                        val size =
                            (socketEyeKill.museumList[1] as MuseumCollection).imgUrlList.size
                        for (i in 0 until size) {
                            try {
                                toList.add(
                                    (socketEyeKill.museumList[1] as MuseumCollection).imgUrlList[i].fileUrl
                                )
                            } catch (e: java.lang.Exception) {
                                Log.e(">>>>>>>>>>>", e.toString())
                            }
                        }
                        PhotoViewActivity.actionStart(
                            mActivity,
                            toList,
                            position
                        )
                    }

                // The left countdown reuses countDownTimer, so it also replaces any single-player
                // timer still running; the right side uses countDownTimer2. Both compute remaining
                // time the same way as the answering round.
                countDownTimer?.cancel() //取消计时器
                countDownTimer = null
                val millisUntilFinishedNow1 =
                    (socketEyeKill.museumList[0] as MuseumCollection).countDown - System.currentTimeMillis()
                countDownTimer = object : CountDownTimer(millisUntilFinishedNow1, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (!mActivity.isFinishing) {
                            daoJiShiText2Left.text = "${millisUntilFinished / 1000}S"
                        }
                    }

                    override fun onFinish() {
                    }
                }.start()

                countDownTimer2?.cancel() //取消计时器
                countDownTimer2 = null
                val millisUntilFinishedNow2 =
                    (socketEyeKill.museumList[1] as MuseumCollection).countDown - System.currentTimeMillis()
                countDownTimer2 = object : CountDownTimer(millisUntilFinishedNow2, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (!mActivity.isFinishing) {
                            daoJiShiText2Right.text = "${millisUntilFinished / 1000}S"
                        }
                    }

                    override fun onFinish() {
                    }
                }.start()
            }
            // Type 3 shows the result panel: the larger of landlordCount and duelCount picks which
            // side's badge appears, and a tie hides both and sets a different headline.
            3 -> {
                //比赛结果
                conDaTi.visibility = View.GONE
                linWeiGuan.visibility = View.GONE
                datiddz.visibility = View.GONE
                conShengLi.visibility = View.VISIBLE
                if (socketEyeKill.museumAll.landlordCount > socketEyeKill.museumAll.duelCount) {
                    //      地主胜利
                    shengLiText.text = "胜利"
                    shengLiLeft.visibility = View.VISIBLE
                    shengLiRight.visibility = View.GONE
                } else if (socketEyeKill.museumAll.landlordCount < socketEyeKill.museumAll.duelCount) {
                    //      决斗者胜利
                    shengLiText.text = "胜利"
                    shengLiLeft.visibility = View.GONE
                    shengLiRight.visibility = View.VISIBLE
                } else {
                    shengLiLeft.visibility = View.GONE
                    shengLiRight.visibility = View.GONE
                    shengLiText.text = "平局"
                }
                // Both players' avatars, names and counts fill the result header.
                ImageLoaderManager.loadCircleImage(socketEyeKill.museumAll.landlordUrl, this.imgLeft)
                nameLeft.text = socketEyeKill.museumAll.landlordName
                leftDaDuiNum.text = socketEyeKill.museumAll.landlordCount.toString()
                ImageLoaderManager.loadCircleImage(socketEyeKill.museumAll.duelUrl, imgRight)
                nameRight.text = socketEyeKill.museumAll.duelName
                rightDaDuiNum.text = socketEyeKill.museumAll.duelCount.toString()
                // Copied into a new mutable list for the answer grid.
                daAnAdapter.setNewInstance(socketEyeKill.museumAll.museumList.toMutableList())
                Log.e(
                    ">>>>>>>>>>>",
                    "seekbar:" + socketEyeKill.museumAll.landlordCount + ":" + socketEyeKill.museumAll.duelCount
                )
                // The bar shows the landlord's share as a percentage: both counts 0 or less give
                // 50, only the landlord's gives 0, only the duel count's gives 100. Otherwise it
                // uses integer division, e.g. 3 and 1 give 300 / 4 = 75, and 1 and 2 give 100 / 3
                // = 33.
                when {
                    socketEyeKill.museumAll.landlordCount <= 0 && socketEyeKill.museumAll.duelCount <= 0 -> {
                        seekbar.progress = (50)
                    }
                    socketEyeKill.museumAll.landlordCount <= 0 && socketEyeKill.museumAll.duelCount > 0 -> {
                        seekbar.progress = (0)
                    }
                    socketEyeKill.museumAll.landlordCount > 0 && socketEyeKill.museumAll.duelCount <= 0 -> {
                        seekbar.progress = (100)
                    }
                    else -> {
                        seekbar.progress =
                            (socketEyeKill.museumAll.landlordCount * 100 / (socketEyeKill.museumAll.landlordCount + socketEyeKill.museumAll.duelCount))
                    }
                }
                // The victory dialog is shown only to the current user and only if they won:
                // landlordId is compared with the user id as a string, duelId with the id as
                // returned. A tie shows no dialog to either player.
                if (socketEyeKill.museumAll.landlordId == UserUtils.getUserId().toString()) {
                    //      地主
                    if (socketEyeKill.museumAll.landlordCount > socketEyeKill.museumAll.duelCount) {
                        EyesightToKillVictoryDialog().newInstance(socketEyeKill.museumAll.money)
                            .show(supportFragmentManager, javaClass.name)
                    }
                } else if (socketEyeKill.museumAll.duelId == UserUtils.getUserId()) {
                    //      决斗者
                    if (socketEyeKill.museumAll.landlordCount < socketEyeKill.museumAll.duelCount) {
                        EyesightToKillVictoryDialog().newInstance(socketEyeKill.museumAll.money)
                            .show(supportFragmentManager, javaClass.name)
                    }
                }
            }
        }
    }

    /**
     * Receives ShowEvent but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(showEvent: ShowEvent?) {
    }
}

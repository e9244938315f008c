package com.bf.starling.fragment.mainHome

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.MainHomeActivity
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.mine.SearchActivity
import com.bf.starling.adapter.message.AllmyPrivateLetterListAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.message.MyRecentContactsBean
import com.bf.starling.mvp.contract.MessageContract
import com.bf.starling.mvp.presenter.MessagePresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DemoPopup
import com.bf.starling.widget.MainToolbar
import com.bf.starling.widget.MyTouchListener
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment: BaseMvpFragment<MessagePresenter>(), MessageContract.View , OnRefreshListener,
    OnLoadMoreListener {
    private lateinit var mAdapter: AllmyPrivateLetterListAdapter
    private var xZuoBiao:Int = 0
    private var yZuoBiao:Int = 0
    private var page = 1
    private var canLoading = true
    private var positionNum = -1



    override fun getLayoutId(): Int = R.layout.fragment_message
    override fun onResume() {
        super.onResume()
        lode();
        ImmersionBar.with(this)
            .statusBarDarkFont(true)  //设置statusbar字体。true黑 false白
            .titleBar(R.id.toolbar)   //解决状态栏和标题栏冲突
            .init()
    }
    override fun initView() {
        // 记录最近一次触摸位置，长按弹窗前据此判断
        val myTouchListener =
            MyTouchListener { ev: MotionEvent ->
                xZuoBiao = ev.x.toInt()-CommonUtils.dp2px(mContext,55)
                yZuoBiao = ev.y.toInt()+CommonUtils.dp2px(mContext,25)
            }
        (activity as MainHomeActivity?)?.registerMyTouchListener(myTouchListener)
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mPresenter = MessagePresenter()
        mPresenter!!.attachView(this)

        lode()

        mAdapter = AllmyPrivateLetterListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(mAdapter.data.get(position).groupType == 2){
                startActivity(Intent(mActivity, PrivateLetterDetailBlackActivity::class.java).putExtra("groupChatId",mAdapter.data?.get(position)?.id.toString()))
            }else{
                startActivity(Intent(mActivity, PrivateLetterDetailActivity::class.java).putExtra("receiveUserId",mAdapter.data?.get(position)?.id).putExtra("receiveNickName",mAdapter.data?.get(position)?.nickName).putExtra("receiveHeadImgUrl",mAdapter.data?.get(position)?.avatarUrl))
            }
        }
        mAdapter.setOnItemLongClickListener { adapter, view, position ->
            try {
                if (xZuoBiao > 0 && yZuoBiao > 0){
                    positionNum = position
                    DemoPopup(mActivity)
                        .setDialogItemListener {
                            once->
                            if(once == "1"){
                                val hashMap:HashMap<String,Any> = HashMap()
                                hashMap["targetId"]=mAdapter.data[position].id
                                hashMap["type"]=mAdapter.data[position].groupType
                                val paramz = JsonUtils.toJson(hashMap)
                                mPresenter!!.delContacts(paramz)
                            }
                        }
                        .showPopupWindow(view)
                }
            }catch (e:Exception){
                Log.e(">>>>>>>>>>>",e.toString())
            }
            true
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter

    }

    override fun onClick() {
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener{
            override fun rightClick() {
                startActivity(Intent(mActivity,SearchActivity::class.java).putExtra("position",0))
            }
        })
    }

    override fun myRecentContactsSuccess(bean: BaseArrayBean<MyRecentContactsBean>?) {
        if(bean == null || bean.data == null || bean.data?.size == 0){
            canLoading = false
        }
        if (refreshLayout.state == RefreshState.Loading){
            refreshLayout.finishLoadMore(true)//完成加载（成功）
            bean?.data?.let { mAdapter.addData(it) }
        }else{
            mAdapter.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing){
                refreshLayout.finishRefresh(true)//完成刷新（成功）
            }
        }
        if (mAdapter.data.size <= 0){
            mAdapter.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun myRecentContactsFail() {
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)//完成加载（成功）
        refreshLayout.finishRefresh(true)//完成刷新（成功）
    }

    override fun getUnreadMessageCountSuccess(bean: BaseObjectBean<String>?) {
        if(bean != null && bean.data != null){
            if (Integer.parseInt(bean.data)>0){
                if(Integer.parseInt(bean.data)>99){
                    toolbar.setMidTitle("飞信(99+)")
                }else{
                    toolbar.setMidTitle("飞信(" + bean.data +")")
                }
            }else{
                toolbar.setMidTitle("飞信")
            }
        }else{
            toolbar.setMidTitle("飞信")
        }
    }

    override fun getUnreadMessageCountFail() {
        toolbar.setMidTitle("飞信")
    }

    override fun delContactsSuccess(bean: BaseObjectBean<Boolean>?) {
        if (bean != null){
            if (bean.data && positionNum >= 0){
                mAdapter.removeAt(positionNum)
                positionNum = -1
            }
        }
    }

    override fun delContactsFail() {
    }

    fun lode(){//加载页面
        mPresenter!!.getUnreadMessageCount()
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val hashMap:HashMap<String,Any> = HashMap()
        hashMap["pageNo"]=page.toString()
        hashMap["pageSize"] = "15"
        val params = JsonUtils.toJson(hashMap)
        mPresenter!!.myRecentContacts(params)
    }
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading == true){
            page ++;
            val hashMap:HashMap<String,Any> = HashMap()
            hashMap["pageNo"]=page.toString()
            hashMap["pageSize"] = "15"
            val params = JsonUtils.toJson(hashMap)
            mPresenter!!.myRecentContacts(params)
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()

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


    companion object {
        fun newInstance(): MessageFragment {
            val args = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(status: ShowEvent?){
        if (status?.position == 4){
            lode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

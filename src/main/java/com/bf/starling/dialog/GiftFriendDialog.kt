/*
 * A bottom-sheet dialog that lists the users of one topic and lets the caller pick one of them.
 * initView reads the pos and topicId arguments, attaches the presenter and requests the user list.
 * The presenter answers through getTopicUserListSuccess or getTopicUserListFail, which either fill
 * the adapter or show an empty page. Tapping a row moves the adapter's pos highlight, and the
 * confirm button sends "nickname,userId,pos" to the listener, then dismisses the dialog.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.GiftFriendAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean
import com.bf.starling.mvp.contract.GiftFriendContract
import com.bf.starling.mvp.presenter.GiftFriendPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener

import kotlinx.android.synthetic.main.dialog_gift_friend.*

/**
 * 赠送好友，弹出dialog
 *
 */
class GiftFriendDialog : BaseDialogFragment<GiftFriendPresenter>(), GiftFriendContract.View {

    // This listener must be set before the confirm button is pressed, because onClick dereferences
    // it with !!.
    private var dialogItemListener: DialogItemListener? = null
    private var mAdapter: GiftFriendAdapter? = null
    private var userId = 0
    private var topicId = ""
    private var nickname = ""

    // Creates a separate dialog whose arguments hold pos, the preselected row, and topicId. The
    // instance this is called on is left unchanged.
    fun newInstance(pos: Int,topicId : String): GiftFriendDialog {
        val bundle = Bundle()
        bundle.putInt("pos", pos)
        bundle.putString("topicId", topicId)
        val fragment = GiftFriendDialog()
        fragment.setArguments(bundle)
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): GiftFriendDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_friend
    }

    override fun initView() {
        mPresenter = GiftFriendPresenter()
        mPresenter.attachView(this)
        mAdapter = GiftFriendAdapter()
        // Reads pos from the arguments, defaulting to -1, which means no row is selected.
        mAdapter!!.pos = requireArguments().getInt("pos",-1)
        topicId = "${requireArguments().getString("topicId")}"

        if (TextUtils.isEmpty(topicId)){
            toast("数据出现未知错误，请退出重试")
            dismiss()
        }

        lode()

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            mAdapter!!.pos = position

            nickname = mAdapter!!.data[position].nickname
            userId = mAdapter!!.data[position].userId
            mAdapter!!.notifyItemChanged(mAdapter!!.pos)
        }

        recyclerView.adapter = mAdapter;

    }

    private fun lode(){
        val map = java.util.HashMap<String, String>()
        map.put("topicId",topicId)
        val json = JsonUtils.toJson(map)
        mPresenter.getTopicUserList(json)
    }

    override fun onClick() {
        sureButton.setOnClickListener {
            val data = mAdapter!!.data
            // Only a pos that is in range overwrites nickname and userId. Otherwise the last
            // values are sent; with no selection, "", 0 and -1 give ",0,-1".
            if (mAdapter!!.pos in data.indices) {
                nickname = data[mAdapter!!.pos].nickname
                userId = data[mAdapter!!.pos].userId
            }
            dialogItemListener!!.itemClick("${nickname},${userId},${mAdapter!!.pos}")
            dismiss()
        }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**获取聊天用户列表*/
    override fun getTopicUserListSuccess(bean: BaseArrayBean<GetTopicUserListBean>?) {
        // A null bean or null data is treated as an error. An empty list still replaces the
        // adapter data and adds the empty-page view.
        if (bean != null && bean.data != null){
            mAdapter!!.setNewInstance(bean.data)
            if (bean.data.size <= 0){
                mAdapter!!.setEmptyView(R.layout.view_empty_page_gift_friend)
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun getTopicUserListFail() {
        toast("数据出现未知错误，请退出重试")
        mAdapter!!.setEmptyView(R.layout.view_empty_page_gift_friend)
    }

    override fun onStart() {
        // Places the dialog at the bottom of the screen with the bottom animation and full screen
        // width, all set before super.onStart().
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }
}

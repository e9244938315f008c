/*
 * Shows a bottom dialog that loads a category list through its presenter, lists it, and tracks one
 * selected row. The row given to newInstance is preselected once data arrives, and row clicks move
 * the selection. Confirming sends the selected name, id and position to the listener as one
 * comma-joined string, then closes the dialog.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bf.starling.R
import com.bf.starling.adapter.FenLeiAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.eyeKill.GetCategoryListBean
import com.bf.starling.mvp.contract.GetMcCategoryNameContract
import com.bf.starling.mvp.presenter.GetMcCategoryNamePresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.MaxHeightRecyclerView

/**
 * 获取分类名称弹窗
 */
class GetMcCategoryNameDialog : BaseDialogFragment<GetMcCategoryNamePresenter>(),GetMcCategoryNameContract.View{
    private var mAdapter : FenLeiAdapter? = null
    /**
     * Builds a new dialog carrying the preselected row in the "pos" argument.
     */
    fun newInstance(pos : Int): GetMcCategoryNameDialog {
        val bundle = Bundle()
        bundle.putInt("pos", pos)
        val getMcCategoryNameDialog = GetMcCategoryNameDialog()
        getMcCategoryNameDialog.arguments = bundle
        return getMcCategoryNameDialog
    }

    private var dialogItemListener: DialogItemListener? = null

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): GetMcCategoryNameDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {
        mPresenter = GetMcCategoryNamePresenter()
        mPresenter.attachView(this)
        mPresenter.getCategoryList()
        mAdapter = FenLeiAdapter()
        // A missing "pos" argument gives -1, so no row starts selected.
        mAdapter!!.pos = requireArguments().getInt("pos",-1)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter!!.setOnItemClickListener { adapter, view, pos ->
            mAdapter!!.notifyItemChanged(mAdapter!!.pos)
            mAdapter!!.pos = pos
            name = mAdapter!!.data[pos].name
            idNum = mAdapter!!.data[pos].id
            mAdapter!!.notifyItemChanged(mAdapter!!.pos)
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onClick() {
        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Sends, for example, "Food,12,3"; if no row was chosen this is ",0,-1".
            dialogItemListener!!.itemClick(name+","+idNum+","+mAdapter!!.pos)
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_eet_mc_category_name
    }

    /**
     * Selected name and id, seeded from the preselected row on load and then updated by clicks.
     */
    private var name : String = ""
    private var idNum : Int = 0
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun getCategoryListSuccess(bean: BaseArrayBean<GetCategoryListBean>?) {
        if (bean == null || bean.data == null){
            toast("数据出现未知错误，请退出重试")
            return
        }
        mAdapter!!.setNewInstance(bean!!.data)
        // The bounds check means pos -1, or a pos past the list end, keeps the defaults.
        if (mAdapter!!.pos >= 0 && mAdapter!!.pos < bean.data.size) {
            name = bean.data[mAdapter!!.pos].name
            idNum = bean.data[mAdapter!!.pos].id
        }
        if (bean!!.data.size <= 0){
            mAdapter!!.setEmptyView(R.layout.view_empty_page_gift_friend)
        }
    }

    override fun getCategoryListFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun onStart() {
        // Anchors the dialog at the bottom with a slide animation at full screen width, all set
        // before super.onStart.
        setGravity(Gravity.BOTTOM)
        setStyleAnim(R.style.Bottom_Anim)
        setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }
}

/*
 * Shows return reasons in a list; tapping a row stores its position in the adapter and redraws the
 * list, and the confirm button sends that position as a string to the listener. The close icon
 * dismisses the dialog. Both initView and onClick use requireView, so they need the dialog's view
 * to exist.
 */
package com.bf.starling.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.ReasonForReturnAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.mvp.presenter.TemplatePresenter
import com.bf.starling.widget.DialogItemListener
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 退货理由
 */
class ReasonForReturnDialog : BaseDialogFragment<TemplatePresenter>() {

    private var mAdapter: ReasonForReturnAdapter? = null
    private var dialogItemListener: DialogItemListener? = null

    /**
     * Returns this so the call can be chained on a new dialog.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): ReasonForReturnDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun initView() {
        mAdapter = ReasonForReturnAdapter()
        mAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            mAdapter!!.position = position
            // Rebinds every row, not just the tapped one.
            mAdapter!!.notifyDataSetChanged()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { v: View? -> dismiss() }
        // The listener must be set before the confirm tap, or the !! throws; confirming does not
        // dismiss the dialog here.
        requireView().findViewById<TextView>(R.id.sureButton)
            .setOnClickListener { v: View? -> dialogItemListener!!.itemClick(mAdapter!!.position.toString()) }
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_reason_for_return
    }
}

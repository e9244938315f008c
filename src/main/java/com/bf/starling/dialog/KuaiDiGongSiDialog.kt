/*
 * Shows a bottom sheet listing shipping companies that GetShipperPresenter loads asynchronously,
 * lets the user pick one and passes the picked shipperName to a DialogItemListener on confirm. The
 * selection lives in the adapter's position field, where a negative value means nothing is chosen.
 * The item click handler moves that index, and the sure button reads it. Rows appear only when
 * getShipperSuccess appends them.
 */
package com.bf.starling.dialog

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.KuaiDiGongSiAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.order.GetShipperBean
import com.bf.starling.mvp.contract.GetShipperContract
import com.bf.starling.mvp.presenter.GetShipperPresenter
import com.bf.starling.utils.CommonUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.MaxHeightRecyclerView

/**
 * 类 说 明：选择发货快递公司
 */
class KuaiDiGongSiDialog : BaseDialogFragment<GetShipperPresenter>(), GetShipperContract.View {
    /**
     * Holds both the company rows and the selected index that the click handler and the sure
     * button share.
     */
    private var mAdapter: KuaiDiGongSiAdapter? = null
    private var mSelectShipper: ArrayList<String>? = null

    private var dialogItemListener: DialogItemListener? = null
    private var mGetShipper : List<GetShipperBean> = arrayListOf<GetShipperBean>()

    fun setDialogItemListener(dialogItemListener: DialogItemListener?): KuaiDiGongSiDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_wu_liu

    override fun initView() {
        mPresenter = GetShipperPresenter()
        mPresenter!!.attachView(this)
        // Fetches with an empty argument; the results arrive later in getShipperSuccess.
        mPresenter!!.getShipper("")
        mAdapter = KuaiDiGongSiAdapter()
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mAdapter!!.position>=0){
                val scrap_T = mAdapter!!.position
                mAdapter!!.position = position

                mAdapter!!.notifyItemChanged(mAdapter!!.position)
                mAdapter!!.notifyItemChanged(scrap_T)
            }else{
                mAdapter!!.position = position

                mAdapter!!.notifyItemChanged(mAdapter!!.position)
            }
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)

        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = mAdapter



    }

    override fun onClick() {

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {

            // A negative index means nothing is chosen, so the dialog stays open with a prompt.
            if (mAdapter!!.position<0){
              toast("请选择快递公司")
                return@setOnClickListener
            }

            dismiss()
            // The listener must be set through setDialogItemListener before confirming; it
            // receives the selected row's shipperName.
            dialogItemListener!!.itemClick(mAdapter!!.data[mAdapter!!.position].shipperName)

        }

    }




    override fun getShipperSuccess(bean: BaseArrayBean<GetShipperBean>?) {
        // Rows are appended only for a non-null, non-empty list; otherwise a toast asks the user
        // to exit and retry.
        if (bean != null && null != bean.data && bean.data.size > 0) {
            mAdapter!!.addData(bean.data)
        }else{
            toast("数据出现未知错误，请退出重试")
        }
    }
    override fun getShipperFail() {

    }


    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }


    override fun onStart() {
        // Bottom gravity, Bottom_Anim and full screen width are all set before super.onStart.
        this.setGravity(Gravity.BOTTOM)
        this.setStyleAnim(R.style.Bottom_Anim)
        this.setWidth(CommonUtils.getScreenWidth(mContext))
        super.onStart()
    }
}

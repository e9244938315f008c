/*
 * Shows one appraisal record: reads an id from the launching intent, asks the presenter for the
 * record, and fills the avatar, nickname, creation time and a four-column image grid from the
 * reply. Tapping an image opens a photo viewer over the loaded image URLs, starting at the tapped
 * position. The apply button opens ToIdentifyDetailActivity2 with the same id. The activity
 * registers on the default EventBus in initView, unregisters in onDestroy, and closes itself when
 * a ShowEvent with position 8 arrives.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.image.MyIdentificationDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean
import com.bf.starling.mvp.contract.MyIdentificationDetailContract
import com.bf.starling.mvp.presenter.MyIdentificationDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_to_identify_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToIdentifyDetailActivity : BaseMvpActivity<MyIdentificationDetailPresenter>() ,MyIdentificationDetailContract.View {

    private var mAdapter : MyIdentificationDetailAdapter? = null
    /**
     * Stays 0 when the intent carries no "id" extra, which initView treats as an error.
     */
    private var id = 0
    override fun initView() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        EventBus.getDefault().register(this)
        id = intent.getIntExtra("id",0)
        // Only a toast is shown here; loading still goes ahead with appraisalId "0".
        if (id == 0){
            toast("数据出现未知错误，请退出重试")
        }
        // The presenter must be created and attached before lode(), which calls it.
        mPresenter = MyIdentificationDetailPresenter()
        mPresenter.attachView(this@ToIdentifyDetailActivity)
        lode()
        mAdapter = MyIdentificationDetailAdapter()
        recyclerView.layoutManager = GridLayoutManager(mContext,4)
        mAdapter!!.setOnItemClickListener( object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val  datas = java.util.ArrayList<String>()
                // An item that is not a FileListBean or has a null fileUrl throws, is logged and
                // is left out of the list.
                mAdapter!!.data.indices.forEach {
                    try {
                        val image : GetMyAppraisalBean.FileListBean = mAdapter!!.data[it] as GetMyAppraisalBean.FileListBean
                        datas.add(image.fileUrl!!)
                    }catch (e:Exception){
                        Log.e(">>>>>>>>>>>",e.toString())
                    }

                }
                PhotoViewActivity.actionStart(mActivity, datas, position)
            }

        })
        recyclerView.adapter = mAdapter
    }

    override fun onClick() {
        tvApplyForAppraisal.setOnClickListener {
            startActivity(Intent(mActivity,ToIdentifyDetailActivity2::class.java)
                .putExtra("id",id))
        }
    }

    private fun lode() {
        val map = HashMap<String, String>()
        // The id is sent as a string, so id 42 becomes the entry "appraisalId" -> "42" before
        // conversion to JSON.
        map["appraisalId"] = id.toString()
        val params = JsonUtils.toJson(map)
        mPresenter.getAppraisalInfo(params)
    }

    override fun getAppraisalInfoSuccess(bean: BaseObjectBean<GetMyAppraisalBean>?) {
        if (bean == null || bean.data == null){
           toast("数据出现未知错误，请退出重试")
        }else{
            ImageLoaderManager.loadSquareRoundImage(bean.data.avatarUrl, img, 4)
            name.text = bean.data.nickname
            time.text = bean.data.createTime
            // addData appends to whatever the adapter already holds.
            mAdapter!!.addData(bean.data.fileList)
        }
    }

    override fun getAppraisalInfoFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun showTip(msg: String) {
        toast(msg)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_to_identify_detail
    }

    //沉浸式状态栏
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        if(event != null){
            // Events with any other position, and null events, are ignored; delivery happens on
            // the main thread.
            if (event.position == 8){
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Runs the screen for submitting a collectible for appraisal by a single expert. On start the
 * presenter loads that expert's info and a horizontal list of experts. The user then types a
 * description and picks images or videos, which go into an upload grid. Submitting takes three
 * steps: the files are uploaded in one multipart POST, the returned URLs are combined with the
 * text and the expert's id and price into a JSON request, and the presenter sends that request. On
 * success a payment dialog opens, and a payment event received over EventBus either closes the
 * screen or shows a failure toast.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.adapter.ExpertsAdapter
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.releaseIdentification.AddAppraisalBean
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean
import com.bf.starling.bean.releaseIdentification.ReleaseIdentificationBean
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.constant.SpConstants
import com.bf.starling.dialog.PayDialog
import com.bf.starling.mvp.contract.ReleaseIdentificationContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.ReleaseIdentificationPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.EbPubPayDialog
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.MainToolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import kotlinx.android.synthetic.main.activity_releasa_identification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布鉴定
 */
class ReleaseIdentificationActivity : BaseMvpActivity<ReleaseIdentificationPresenter>(), ReleaseIdentificationContract.View {
    private var expertsAdapter: ExpertsAdapter?=null
    var uploadImageVideoAdapter: UploadImageVideoAdapter?=null
    /**
     * Filled only by getAdminExpertInfoSuccess. Submitting is blocked until it is non-null with a
     * nonzero expertId, and it supplies the request's expertId and appraisalPrice.
     */
    var getAdminExpertInfoBean:GetAdminExpertInfoBean?=null
    /**
     * Holds the latest text from onTextChanged, so afterTextChanged can read its length for the
     * counter.
     */
    private var wordNum: CharSequence?=null
    var releaseIdentificationBean:ReleaseIdentificationBean?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_releasa_identification
    }

    /**
     * Registers with EventBus first so payment events are delivered, and unregisters in onDestroy.
     * The presenter is attached before its two loads start, so their callbacks reach this
     * activity.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        mPresenter= ReleaseIdentificationPresenter()
        mPresenter.attachView(this)
        mPresenter.getAdminExpertInfo()
        mPresenter.getAdminExpertList()
         collectionMiaoShuEdit.addTextChangedListener(object :TextWatcher{
             override fun onTextChanged(
                 s: CharSequence,
                 start: Int,
                 before: Int,
                 count: Int
             ) {
                 wordNum=s
             }

             override fun afterTextChanged(s: Editable) {
                 // onTextChanged always runs before afterTextChanged, so wordNum is set by this
                 // point. For example, 12 typed characters show "12/1000", and a toast appears
                 // once the length reaches 1000 or more.
                 textViewNum.text="${wordNum!!.length}/1000"
                 if (wordNum!!.length>=1000){
                     toast("上限了，亲")
                 }
             }

             override fun beforeTextChanged(
                 s: CharSequence,
                 start: Int,
                 count: Int,
                 after: Int
             ) {
             }

         })
        toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                startActivity(Intent(mActivity, MyReleaseIdentificationActivity::class.java))
            }

        })


        uploadImageVideoAdapter= UploadImageVideoAdapter()
        recyclerView.layoutManager= GridLayoutManager(mContext,3)
        recyclerView.adapter=uploadImageVideoAdapter
        // Child clicks fire only for ids registered here: the close icon removes that item, and
        // the thumbnail opens the viewer.
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        uploadImageVideoAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.ivcoverclose) {
                    uploadImageVideoAdapter!!.removeAt(position)
                } else if (view.id == R.id.ivImageVideo){
                    // Collects the path of every item so the viewer can page through all of them,
                    // starting at the tapped position. An item whose path throws is logged and
                    // left out.
                    val newList = ArrayList<String>()
                    for (i in uploadImageVideoAdapter!!.data.indices) {
                        try {
                            val path = uploadImageVideoAdapter!!.data[i].pictureUrl
                            newList.add(path)
                        } catch (e: Exception) {
                            Log.e(">>>>>>>>>>>", e.toString())
                        }
                    }
                    PhotoViewActivity.actionStart(mActivity,newList,position)
                }
            }
        })

        expertsAdapter= ExpertsAdapter()
        // Experts are shown in a single horizontal row.
        recyclerViewZhuanJia.layoutManager=LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        recyclerViewZhuanJia.adapter=expertsAdapter

    }

    override fun onClick() {

        check.setOnClickListener {
            check.isSelected=!check.isSelected
        }


        // Request code 1000 selects the image branch in onActivityResult, and 1001 on the video
        // picker selects the video branch.
        ivCoverInsert.setOnClickListener {
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1000)
        }
        ivInsertVideo.setOnClickListener {
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1001)
        }
        check.setOnClickListener {
            check.isSelected=!check.isSelected
        }
        // Opening the description rules marks the agreement checkbox as accepted, then shows the
        // rules page for the GENERAL_APPRAISAL_DESCRIPTION type.
        userXieYi.setOnClickListener {
            check.isSelected=true
            startActivity(Intent(mActivity,RuleActivity::class.java).putExtra("typeCode","GENERAL_APPRAISAL_DESCRIPTION"))
        }
        tvApplyForAppraisal.setOnClickListener {
                // Nothing is uploaded unless the expert info has loaded. The agreement, a
                // non-empty description and at least one image or video are then checked in turn,
                // each failing check stopping with a toast.
                if(getAdminExpertInfoBean != null && getAdminExpertInfoBean!!.expertId != 0) {
                    if (!check.isSelected) {
                        toast("请阅读并同意《玩主儿普通鉴定说明》")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(collectionMiaoShuEdit.text)) {
                        toast("请输入您藏品的描述")
                        return@setOnClickListener
                    }
                    if (uploadImageVideoAdapter!!.data.size <= 0) {
                        toast("请上传图片或视频")
                        return@setOnClickListener
                    }

                    if (!check.isSelected){
                        toast("请阅读并勾选协议")
                        return@setOnClickListener
                    }
                    // A new request object is built for each submission, so fields from an earlier
                    // attempt are not reused.
                    releaseIdentificationBean=ReleaseIdentificationBean()
                    OkHttpUtils.getInstance().postMultiPicture(AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                        "2", uploadImageVideoAdapter!!.data,
                        object : StringCallback {
                            override fun onStart() {
                               showProgress()
                               // The button stays unclickable while the upload runs, which stops a
                               // second tap from starting another upload. onResponse and onFailure
                               // make it clickable again.
                               tvApplyForAppraisal.isClickable=false
                            }
                            override fun onResponse(response: String) {
                                tvApplyForAppraisal.isClickable=true
                                Log.e(">>>>>>>>>>>",":$response")
                                //说明文件上传失败
                                if (response.startsWith("<html")) {
                                    // An HTML body is treated as a server error page rather than
                                    // JSON, so parsing is skipped.
                                    hideLoading()
                                    toast("上传失败")
                                    return
                                }
                                val uploadData: UploadFile = JsonUtils.fromJson(
                                    response,
                                    UploadFile::class.java
                                ) ?: return
                                // The returned URLs are matched to adapter items by index. This
                                // relies on one URL per item, in the same order as the grid.
                                val pathList = uploadData.data
                                if (pathList == null || pathList.size == 0) {
                                    hideLoading()
                                    toast("图片上传失败")
                                    return
                                }
                                if (pathList.size == 0) {
                                    return
                                }
                                val fileListBeans= mutableListOf<ReleaseIdentificationBean.FileListBean>()
                                for (i in pathList.indices) {
                                    val fileListBean=ReleaseIdentificationBean.FileListBean()
                                    fileListBean.fileUrl=pathList[i]
                                    // An item with isVideo 0 becomes fileType 1, and any other
                                    // value becomes fileType 2. For example, a picked video with
                                    // isVideo 1 gets fileType 2 plus its picker duration as
                                    // fileDuration.
                                    if (uploadImageVideoAdapter!!.data[i].isVideo==0){
                                        fileListBean.fileType=1
                                    }else
                                    fileListBean.fileType=2
                                    fileListBean.fileDuration=uploadImageVideoAdapter!!.data[i].videoDuration
                                    fileListBeans.add(fileListBean)
                                }
                                releaseIdentificationBean!!.fileList=fileListBeans
                                // Price and expert id come from the expert info loaded at start,
                                // not from the horizontal expert list.
                                releaseIdentificationBean!!.appraisalPrice=getAdminExpertInfoBean!!.jdMoney
                                releaseIdentificationBean!!.articleDetail=collectionMiaoShuEdit.text.toString()
                                releaseIdentificationBean!!.expertId=getAdminExpertInfoBean!!.expertId
                                val jsonStr= JsonUtils.toJson(releaseIdentificationBean)
                                // The presenter sends the JSON, and its result arrives in
                                // addAppraisalSuccess or addAppraisalFail.
                                mPresenter.addAppraisal(jsonStr)
                            }
                            override fun onFailure() {
                                toast("发布失败，请重新发布")
                                hideProgress()
                                tvApplyForAppraisal.isClickable=true
                            }
                        })
                }else{
                    toast("数据出现未知错误，请退出重试")
                }

        }

    }

    /**
     * Stores the bean for later submission and shows the expert's name and the price, prefixed
     * with "￥".
     */
    override fun getAdminExpertInfoSuccess(bean: BaseObjectBean<GetAdminExpertInfoBean>?) {
        if (bean != null && bean.data != null) {
            getAdminExpertInfoBean=bean.data
            identificationExpert2.text=bean.data.expertName
            money.text="￥"+bean.data.jdMoney
        } else toast("数据出现未知错误，请退出重试")
    }

    override fun getAdminExpertInfoFail(){
        toast("数据出现未知错误，请退出重试")
    }
    override fun getAdminExpertListSuccess(bean: BaseArrayBean<GetAdminExpertInfoBean>?) {
        if (bean != null && bean.data != null) {
            // Sets the adapter's position to the number of experts before handing it the list.
            expertsAdapter!!.position = bean.data.size
            expertsAdapter!!.setNewInstance(bean.data)
        }
    }

    override fun getAdminExpertListFail() {

    }

    override fun addAppraisalSuccess(bean: BaseObjectBean<AddAppraisalBean>?) {
        if (bean != null && bean.data != null) {
            // Stores this activity in SpConstants.activity, then opens the payment dialog with the
            // returned price, appraisal id and bill code. The screen closes only when userEventBus
            // later receives payType 1.
            SpConstants.activity = mActivity
            PayDialog().newInstance(bean.data.appraisalPrice,bean.data.appraisalId,bean.data.billCode,1).show(
                supportFragmentManager, javaClass.name)
        }
    }

    override fun addAppraisalFail() {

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
     * Gives a white status bar with dark icons, and content that fits below the system bars.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Cancelled or failed picks are ignored; only RESULT_OK adds items to the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==RESULT_OK){
            //图集
            when (requestCode) {
                1000 -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val pathList: MutableList<String> = ArrayList()
                    for (i in selectList.indices) {
                        var path = selectList[i].path
                        if (path.startsWith("content://")) {
                            path = selectList[i].realPath
                        }
                        pathList.add(path)
                    }
                    // An empty pick leaves the grid as it was.
                    if (pathList.size == 0) {
                        return
                    }
                    for (i in pathList.indices) {
                        val entity =  UploadImageVideo()
                        entity.pictureUrl=pathList[i]
                        // isVideo 0 marks an image, and later decides fileType 1 when the request
                        // is built.
                        entity.isVideo=0
                        uploadImageVideoAdapter?.addData(entity)
                    }
                }

                //视频
                1001 -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    // The selector result is checked for null and for emptiness, and either case
                    // returns without changing the grid.
                    if(selectList==null){
                        return
                    }
                    if(selectList.size==0){
                        return
                    }
                    for (localMedia in selectList) {
                        val entity =  UploadImageVideo()
                        var path = localMedia.path
                        if (path.startsWith("content://")) {
                            path = localMedia.realPath
                        }
                        entity.isVideo=1
                        entity.pictureUrl=path
                        // The picker's duration is kept on the item and later sent as
                        // fileDuration.
                        entity.videoDuration=localMedia.duration
                        uploadImageVideoAdapter?.addData(entity)
                    }
                }
            }
        }
    }

    /**
     * Handled on the main thread, so it can finish the activity or show a toast directly. payType
     * 1 closes the screen, and any other value shows a payment failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userEventBus(ebPubPayDialog: EbPubPayDialog) {
        val payType:Int=ebPubPayDialog.payType
        Log.i("MyTest","PayType："+payType)
        if(payType==1) finish() else toast("支付失败")
    }

    /**
     * Matches the registration in initView, so no events reach this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}

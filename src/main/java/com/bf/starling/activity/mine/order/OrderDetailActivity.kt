/*
 * Runs a screen where the user files a refund or return-and-refund request for one order, showing
 * the item from a JSON-encoded extra and collecting a reason, a remark and images or videos. When
 * opened with position 1, it also loads an earlier request and refills the form from it. initView
 * attaches the presenter and starts the record and reason-list requests; the presenter answers
 * through the OrderDetailContract.View callbacks, which fill the shared fields and views. On
 * submit, media is split into already-hosted URLs and local paths, any local files are uploaded
 * first, and only then is the request sent through the presenter.
 */
package com.bf.starling.activity.mine.order

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UpLoadResultBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.order.CollectionDetail
import com.bf.starling.bean.order.GetTBillReturnReasonListBean
import com.bf.starling.bean.order.ReturnRecordInfoBean
import com.bf.starling.bean.order.ShenQingTuiHuoBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.OrderDetailContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.OrderDetailPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.ImageLoaderManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import io.rong.callkit.util.ShowEvent
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

class OrderDetailActivity : BaseMvpActivity<OrderDetailPresenter>(), OrderDetailContract.View {

    /**
     * Default 0 is handled like 1 in initView's toggle setup, but only an explicit 1 blocks
     * switching to return-and-refund in onClick.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }//1 退款；2 退货
    /**
     * Value 1 triggers loading the previous request in initView and posting an EventBus event
     * after a successful submit.
     */
    private val position: Int by lazy { intent.getIntExtra("position", 0) }
    /**
     * A missing extra gives 0, which shows an error toast here and makes every submit stop at the
     * first check.
     */
    private val orderId: Int by lazy { intent.getIntExtra("id", 0) }

    private var collectionDetail: CollectionDetail? = null
    private var shenQingTuiHuoBean: ShenQingTuiHuoBean? = null
    /**
     * The beans and the reason strings on the next line are built in the same loop order, so
     * picker index options1 maps straight back to a bean.
     */
    private var getTBillReturnReasonListBean: MutableList<GetTBillReturnReasonListBean> = ArrayList()
    private var getTBillReturnReason: MutableList<String> = ArrayList()
    /**
     * Set from the picked bean's id. Submit sends the reason text, not this id.
     */
    private var getTBillReturnReasonId: Int = 0
    private var returnRecordInfoBean: ReturnRecordInfoBean? = null
    /**
     * Holds the text from onTextChanged so that afterTextChanged, which runs after it on the same
     * edit, can read its length.
     */
    private var wordNum: CharSequence? = null

    /**
     * Holds the UploadImageVideo items. A pictureUrl starting with "http" counts as already
     * uploaded, and any other value counts as a local file path.
     */
    var uploadImageVideoAdapter: UploadImageVideoAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        // The presenter must be attached before the returnRecordInfo and getTBillReturnReasonList
        // calls further down in this method.
        mPresenter = OrderDetailPresenter()
        mPresenter.attachView(this)


        findViewById<EditText>(R.id.shuoMing).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows a counter such as "37/100". Reaching 100 characters only triggers a toast,
                // since nothing in this watcher trims the input.
                findViewById<TextView>(R.id.textViewNum).text = "${wordNum!!.length}/100"
                if (wordNum!!.length >= 100) {
                    toast("上限了，亲")
                }
            }

        })

        if (orderId <= 0) {
            toast("数据出现未知错误，请退出重试")
        }

        collectionDetail = JsonUtils.fromJson(intent.getStringExtra("collectionDetail"), CollectionDetail::class.java)
        // Header views are filled only when a CollectionDetail was parsed. The same money text
        // goes into both the price view and the amount view.
        collectionDetail?.let {
            ImageLoaderManager.loadRectangleRoundImage(it.collectionPictureUrl, findViewById<ImageView>(R.id.img), 6)
            findViewById<TextView>(R.id.commodityName).text = collectionDetail!!.collectionName
            // Only collectionType 2 gets the first source label; every other value, including 0,
            // gets the second.
            if (collectionDetail!!.collectionType == 2) {
                findViewById<TextView>(R.id.laiYuan).text = "来源：拍品"
            } else {
                findViewById<TextView>(R.id.laiYuan).text = "来源：藏品"
            }
            findViewById<TextView>(R.id.commodityMoney).text = collectionDetail!!.money
            findViewById<TextView>(R.id.moneyEdit).text = collectionDetail!!.money
        }

        // The two views act as a pair with exactly one selected. Any type other than 2 starts with
        // the refund option selected.
        if (type == 1) {
            findViewById<TextView>(R.id.tuiKuan).isSelected = true
            findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = false
        } else if (type == 2) {
            findViewById<TextView>(R.id.tuiKuan).isSelected = false
            findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = true
        } else {
            findViewById<TextView>(R.id.tuiKuan).isSelected = true
            findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = false
        }

        if (position == 1) {
            // Builds the body {"id":"<orderId>"}, with the id sent as a string.
            val params: MutableMap<String, String> = HashMap()
            params["id"] = orderId.toString()
            val s = JsonUtils.toJson(params)
            mPresenter.returnRecordInfo(s)
        }


        //原因
        mPresenter.getTBillReturnReasonList()

        uploadImageVideoAdapter = UploadImageVideoAdapter()
        // Media thumbnails are laid out three per row.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadImageVideoAdapter
        // Both child ids must be registered, or the adapter won't deliver their clicks to the
        // listener below.
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        uploadImageVideoAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.ivcoverclose) { //删除
                    // Removal only changes the adapter's list. No server call is made, so a hosted
                    // file just drops out of the next submit.
                    uploadImageVideoAdapter!!.removeAt(position)
                } else if (view.id == R.id.ivImageVideo) {
                    val images = ArrayList<String>()
                    // Collects every item's pictureUrl, videos and local paths included, and opens
                    // the viewer at the tapped index. An item that throws is logged and left out.
                    for (i in 0 until uploadImageVideoAdapter!!.data.size) {
                        try {
                            val path = uploadImageVideoAdapter!!.data[i].pictureUrl
                            images.add(path)
                        } catch (e: Exception) {
                            Log.e(">>>>>>>>>>>", e.toString())
                        }
                    }
                    PhotoViewActivity.actionStart(mActivity, images, position)
                }

            }

        })
    }

    override fun onClick() {
        findViewById<TextView>(R.id.tuiKuan).setOnClickListener {
            // Manual selection overrides whatever the intent or the loaded record chose.
            findViewById<TextView>(R.id.tuiKuan).isSelected = true
            findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = false
        }

        findViewById<TextView>(R.id.tuiHuoTuiKuan).setOnClickListener {
            // Only type 1 forbids return-and-refund. Types 0 and 2 allow switching.
            if (type == 1) {
                toast("无需退货")
                return@setOnClickListener
            }

            findViewById<TextView>(R.id.tuiKuan).isSelected = false
            findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = true
        }

        findViewById<TextView>(R.id.tuiKuanYuanYin).setOnClickListener {
            //隐藏键盘
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard so it doesn't cover the picker that opens next.
            imm.hideSoftInputFromWindow(findViewById<TextView>(R.id.tuiKuanYuanYin).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // With no reasons loaded yet, this tap only re-requests the list. The user has to tap
            // again to see the picker.
            if (getTBillReturnReason.size > 0) {
                selectTuiKuanYuanYin()
            } else {
                mPresenter.getTBillReturnReasonList()
            }
        }

        findViewById<ImageView>(R.id.ivCoverInsert).setOnClickListener {
            // Request codes 1000 (images) and 1001 (videos) pick the branch in onActivityResult.
            // Picks are appended to the grid, not replacing it.
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)  //显示相机
                .forResult(1000)
        }

        findViewById<ImageView>(R.id.ivInsertVideo).setOnClickListener {
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)  //显示相机
                .forResult(1001)
        }

        //提交
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // A fresh bean on every tap keeps fields from a failed earlier attempt out of this
            // request.
            shenQingTuiHuoBean = ShenQingTuiHuoBean()
            val listFileList: MutableList<UploadImageVideo> = ArrayList()
            val fileList: MutableList<ShenQingTuiHuoBean.ListFileBean> = ArrayList()

            // Checks run in this order: order id, reason, remark, then at least one media item
            // (the last one is in the else branch at the end).
            if (orderId <= 0) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tuiKuanYuanYin).text)) {
                toast("请选择退款原因")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.shuoMing).text)) {
                toast("请输入补充说明")
                return@setOnClickListener
            }

            if (uploadImageVideoAdapter!!.data.size > 0) {
                for (i in 0 until uploadImageVideoAdapter!!.data.size) {
                    // Hosted items go straight into fileList. Local ones are queued for upload.
                    // isVideo 0 maps to fileType 1 and anything else to 2, the inverse of the
                    // mapping in returnRecordInfoSuccess.
                    if (uploadImageVideoAdapter!!.data[i].pictureUrl!!.startsWith("http")) {
                        val listFile = ShenQingTuiHuoBean.ListFileBean()
                        listFile.fileUrl = uploadImageVideoAdapter!!.data[i].pictureUrl
                        if (uploadImageVideoAdapter!!.data[i].isVideo == 0) {
                            listFile.fileType = 1
                        } else {
                            listFile.fileType = 2
                        }
                        listFile.fileDuration = uploadImageVideoAdapter!!.data[i].videoDuration
                        fileList.add(listFile)
                    } else {
                        listFileList.add(uploadImageVideoAdapter!!.data[i])
                    }
                }

                // The request carries the reason's display text, which the picker or a loaded
                // record wrote into the view.
                shenQingTuiHuoBean?.cause = findViewById<TextView>(R.id.tuiKuanYuanYin).text.toString()
                shenQingTuiHuoBean?.orderId = orderId
                shenQingTuiHuoBean?.remark = findViewById<EditText>(R.id.shuoMing).text.toString()
                // The request type follows the toggle state at submit time (1 refund, 2
                // return-and-refund), not the type extra.
                if (findViewById<TextView>(R.id.tuiKuan).isSelected) {
                    shenQingTuiHuoBean?.type = 1
                } else {
                    shenQingTuiHuoBean?.type = 2
                }

                // With local files present, salesReturn runs only inside the upload callback.
                // Otherwise it is sent at once in the else branch.
                if (listFileList.size > 0) {
                    OkHttpUtils.getInstance().postMultiPicture(
                        AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                        "0",
                        listFileList,
                        object :
                            StringCallback {
                            override fun onStart() {

                            }

                            override fun onResponse(result: String) {
                                val upLoadResultBean: UpLoadResultBean? = JsonUtils.fromJson(result, UpLoadResultBean::class.java)
                                if (upLoadResultBean != null) {
                                    when (upLoadResultBean.code) {
                                        AppConstants.SUCCESS -> {
                                            // Only the first data element's listUrlBeans are read.
                                            // They are appended after the hosted entries, so
                                            // fileList keeps hosted files first, then new uploads.
                                            val imgs = upLoadResultBean.data[0].listUrlBeans
                                            if (imgs != null && imgs.size > 0) {
                                                for (img in imgs.indices) {
                                                    val listFile = ShenQingTuiHuoBean.ListFileBean()
                                                    listFile.fileUrl = imgs[img].fileUrl
                                                    listFile.fileType = imgs[img].fileType
                                                    listFile.fileDuration = imgs[img].fileDuration
                                                    fileList.add(listFile)
                                                }
                                            }

                                            // fileList is captured by this callback and still
                                            // holds the hosted entries added before the upload
                                            // started.
                                            shenQingTuiHuoBean!!.listFile=fileList

                                            val s = JsonUtils.toJson(shenQingTuiHuoBean)
                                            mPresenter.salesReturn(s)
                                        }
                                        AppConstants.LOGOUT -> {
                                        }
                                        else -> {
                                            // For any code other than success or logout, the
                                            // server message is shown and the request is not sent.
                                            toast(upLoadResultBean.message)
                                        }
                                    }
                                } else {
                                    // A response that doesn't parse stops the submit with a
                                    // generic error toast.
                                    toast("数据出现未知错误，请退出重试")
                                }
                            }
                        })
                } else {
                    // Every item is already hosted, for example all of them came from a loaded
                    // record, so the request is sent without an upload.
                    shenQingTuiHuoBean!!.listFile=fileList
                    val s = JsonUtils.toJson(shenQingTuiHuoBean)
                    mPresenter.salesReturn(s)
                }

            }else{
                toast("请上传图片或视频")
            }

        }
    }

    /**
     * These accessors expose the bean that the submit handler rebuilds on each tap.
     */
    fun getShenQingTuiHuoBean(): ShenQingTuiHuoBean? {
        return shenQingTuiHuoBean
    }

    fun setShenQingTuiHuoBean(shenQingTuiHuoBean: ShenQingTuiHuoBean?) {
        this.shenQingTuiHuoBean = shenQingTuiHuoBean
    }

    override fun salesReturnSuccess(bean: BaseObjectBean<*>?) {
        toast("申请成功")
        // Only when opened with position 1 is ShowEvent("1", 19) posted on the default bus before
        // the screen closes.
        if (position == 1) {
            EventBus.getDefault().post(ShowEvent.getInstance("1", 19))
        }
        finish()
    }

    override fun salesReturnFail() {
        toast("申请失败")
    }

    override fun getTBillReturnReasonListSuccess(bean: BaseArrayBean<GetTBillReturnReasonListBean>?) {
        if (bean != null && bean.data != null) {
            // An empty list returns early and keeps any reason strings from an earlier load.
            getTBillReturnReasonListBean = bean.data
            if (getTBillReturnReasonListBean.size == 0) {
                return
            }

            // The string list is rebuilt rather than appended to, so reloading after a retry tap
            // doesn't duplicate reasons.
            getTBillReturnReason = ArrayList()
            for (i in getTBillReturnReasonListBean.indices) {
                getTBillReturnReason.add(getTBillReturnReasonListBean[i].reason)
            }
        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun getTBillReturnReasonListFail() {
        toast("数据出现未知错误，请退出重试")
    }

    override fun returnRecordInfoSuccess(bean: BaseObjectBean<ReturnRecordInfoBean>?) {
        if (bean != null && bean.data != null) {
            returnRecordInfoBean = bean.data
            // The loaded record's type 2 selects return-and-refund and overrides the selection
            // made from the intent in initView. Any other value selects refund.
            if (bean.data.type == 2) {
                findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = true
                findViewById<TextView>(R.id.tuiKuan).isSelected = false
            } else {
                findViewById<TextView>(R.id.tuiHuoTuiKuan).isSelected = false
                findViewById<TextView>(R.id.tuiKuan).isSelected = true
            }
            // Filling the reason and remark views means a resubmit passes the first two checks
            // without the user picking again.
            findViewById<TextView>(R.id.tuiKuanYuanYin).text=bean.data.cause
            findViewById<EditText>(R.id.shuoMing).setText(bean.data.remark)

            val cData = ArrayList<UploadImageVideo>()
            // Adapter data is replaced only when the record has files. Those entries hold hosted
            // URLs, so resubmitting them needs no upload.
            if (bean.data.listUrl != null && bean.data.listUrl.size > 0) {
                for (i in bean.data.listUrl.indices) {
                    val data = UploadImageVideo()
                    data.pictureUrl = bean.data.listUrl[i].fileUrl
                    if (bean.data.listUrl[i].fileType == 2) {
                        data.isVideo = 1
                    } else {
                        data.isVideo = 0
                    }
                    data.videoDuration = bean.data.listUrl[i].fileDuration
                    cData.add(data)
                }
                uploadImageVideoAdapter!!.setNewInstance(cData)
            }

        } else {
            toast("数据出现未知错误，请退出重试")
        }
    }

    override fun returnRecordInfoFail() {
        toast("数据出现未知错误，请退出重试")
    }

    /**
     * 选择退款原因
     */
    private fun selectTuiKuanYuanYin() {
        // A single-level picker, so only options1 is used, as an index into both parallel reason
        // lists.
        val pvOptions = OptionsPickerBuilder(
            mActivity
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            getTBillReturnReasonId = getTBillReturnReasonListBean[options1].id
            findViewById<TextView>(R.id.tuiKuanYuanYin).text = getTBillReturnReasonListBean[options1].reason
        }.build<Any>()
        // Needs a non-empty getTBillReturnReason, which the click handler checks before calling
        // this method.
        pvOptions.setPicker(getTBillReturnReason)
        pvOptions.show(findViewById<TextView>(R.id.tuiKuanYuanYin))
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val paths = ArrayList<String>()
                    for (media in selectList) {
                        var path = media.path
                        if (path.startsWith("content://")) {
                            path = media.realPath
                        }
                        paths.add(path)
                    }

                    // Also returns early when the selection is empty, so no items are added.
                    if (paths.size == 0) {
                        return
                    }
                    for (i in paths.indices) {
                        val data1 = UploadImageVideo()
                        data1.pictureUrl = paths[i]
                        data1.isVideo = 0
                        uploadImageVideoAdapter?.addData(data1)
                    }
                }
                1001 -> {
                    val selectList = PictureSelector.obtainSelectorList(data)

                    // Null and empty selections return before anything is added to the grid.
                    if (selectList == null) {
                        return
                    }

                    if (selectList.size == 0) {
                        return
                    }

                    for (media in selectList) {
                        val data1 = UploadImageVideo()
                        var path = media.path
                        if (path.startsWith("content://")) {
                            path = media.realPath
                        }
                        data1.isVideo = 1
                        data1.pictureUrl = path
                        // The picker's duration is stored so submit can send it as fileDuration
                        // for this video.
                        data1.videoDuration = media.duration
                        uploadImageVideoAdapter?.addData(data1)
                    }


                }
            }
        }
    }

}

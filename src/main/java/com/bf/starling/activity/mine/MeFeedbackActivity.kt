/*
 * Collects a problem description, a contact and optional gallery images, then submits them as a
 * JSON feedback report through the presenter. initView sets up an image grid whose items can be
 * removed or previewed. onClick makes the toolbar's right button the submit action and the image
 * button the gallery launcher. Picked images come back in onActivityResult under request code 1000
 * and are appended to the adapter, whose data later feeds the multi-file upload. With images, the
 * upload runs first and the returned URLs are joined into fileUrl before createReport is called;
 * without images, createReport gets only contact and describeInfo.
 */
package com.bf.starling.activity.mine

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.MeFeedbackContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.MeFeedbackPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.MainToolbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * @Description 意见反馈
 */
class MeFeedbackActivity : BaseMvpActivity<MeFeedbackPresenter>(), MeFeedbackContract.View{

    /**
     * Holds the picked images. It is nullable but assigned in initView, and the later !! uses rely
     * on that.
     */
    private var uploadImageVideoAdapter: UploadImageVideoAdapter? = null

    override fun initView() {
        // The presenter is created and attached here, before any submit can reach
        // mPresenter.createReport.
        mPresenter = MeFeedbackPresenter()
        mPresenter.attachView(this)
        uploadImageVideoAdapter = UploadImageVideoAdapter()
        // Shows the picked images in a three-column grid.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadImageVideoAdapter
        // Child clicks only fire for views registered here, so the close icon and the thumbnail
        // must both be listed for the listener below to receive them.
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        uploadImageVideoAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.ivcoverclose -> {
                        // Removes only the tapped item. Later submits upload whatever remains in
                        // data.
                        uploadImageVideoAdapter!!.removeAt(position)
                    }
                    R.id.ivImageVideo -> {
                        // Builds the list of every picture path so the viewer can page through all
                        // images, starting at the tapped position.
                        val imageVideoArrayList = arrayListOf<String>()
                        for (i in 0 until uploadImageVideoAdapter!!.data.size) {
                            try {
                                // An item that is not an UploadImageVideo throws on the cast; it
                                // is logged and left out of the list.
                                imageVideoArrayList.add((uploadImageVideoAdapter!!.data[i] as UploadImageVideo).pictureUrl)
                            } catch (e: Exception) {
                                Log.e(">>>>>>>>>>>", e.toString())
                            }
                        }
                        PhotoViewActivity.actionStart(mActivity, imageVideoArrayList, position)
                    }
                }
            }
        })
    }

    override fun onClick() {
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object : MainToolbar.RightClickListener {
            override fun rightClick() {
                // Description is checked before contact. The first empty field stops the submit
                // with a prompt.
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.tv_Problem_description).text.toString())) {
                    toast("请输入问题描述")
                    return
                }
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.tv_qqwechat).text.toString())) {
                    toast("请输入您的联系方式")
                    return
                }
                // If the adapter holds images, they are uploaded before the report is sent. With
                // no images, the else branch sends the report at once.
                if (uploadImageVideoAdapter!!.data.size > 0) {
                    //上传图片
                    val url = AppConstants.SERVER_URL + "/common/uploadFileListUrl"
                    // Posts the adapter's items to the upload endpoint. The callback drives the
                    // progress dialog and, on success, the report.
                    OkHttpUtils.getInstance().postMultiPicture(url, "0", uploadImageVideoAdapter!!.data, object : StringCallback {
                        override fun onStart() {
                            showProgress()
                        }

                        override fun onResponse(json: String) {
                            Log.e(">>>>>>>>>>>",":"+json)
                            // A body starting with an HTML tag is treated as an upload failure
                            // rather than parsed as JSON.
                            if(json.startsWith("<html")){   //上传失败
                                hideProgress()
                                toast("上传失败")
                                return
                            }
                            try {
                                val bean: UploadFile = JsonUtils.fromJson(json, UploadFile::class.java)
                                    ?: return
                                // bean.data is the list of uploaded file URLs joined below.
                                val pictureUrlList = bean.data
                                if (pictureUrlList == null || pictureUrlList.size == 0) {
                                    hideLoading()
                                    toast("图片上传失败")
                                    return
                                } else {
                                    if (pictureUrlList.size == 0) return
                                    val map: MutableMap<String, String> = hashMapOf<String, String>()
                                    map.put("contact",findViewById<EditText>(R.id.tv_qqwechat).text.toString())
                                    map.put("describeInfo",findViewById<EditText>(R.id.tv_Problem_description).text.toString())
                                    var pictureUrlstr = ""
                                    // Joins the URLs with commas and no trailing comma. For
                                    // example, ["a.jpg","b.jpg","c.jpg"] gives
                                    // "a.jpg,b.jpg,c.jpg", and a single "a.jpg" stays "a.jpg".
                                    for (i in pictureUrlList.indices) {
                                        pictureUrlstr = if (i == pictureUrlList.size - 1) {
                                            pictureUrlstr + pictureUrlList[i]
                                        } else {
                                            pictureUrlstr + pictureUrlList[i] + ","
                                        }
                                    }
                                    map.put("fileUrl",pictureUrlstr)
                                    // The serialized map becomes the request body, with the keys
                                    // contact, describeInfo and fileUrl.
                                    val requestBody = JsonUtils.toJson(map)
                                    mPresenter.createReport(requestBody)
                                }
                            } catch (e: Exception) {
                                // Any exception while parsing the upload reply or building the
                                // body ends here with a retry prompt.
                                toast("提交失败，请稍后重试")
                            }
                        }

                        override fun onFailure() {
                            toast("提交失败，请稍后重试")
                            hideProgress()
                        }
                    })
                } else {
                    // With no images, the body carries only contact and describeInfo and has no
                    // fileUrl key.
                    val map: MutableMap<String, String> = hashMapOf<String, String>()
                    map.put("contact",findViewById<EditText>(R.id.tv_qqwechat).text.toString())
                    map.put("describeInfo",findViewById<EditText>(R.id.tv_Problem_description).text.toString())
                    val requestBody = JsonUtils.toJson(map)
                    mPresenter.createReport(requestBody)
                }
            }
        })
        //选择图片
        findViewById<ImageView>(R.id.imageView16).setOnClickListener {
            // Opens an image-only gallery with a camera entry. Request code 1000 must match the
            // check in onActivityResult.
            PictureSelector.create(mActivity).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true) // 显示拍照按钮
                .forResult(1000)
        }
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
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_me_feedback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request 1000 are handled; any other result is left to super.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            val selectList: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
            val imageList: ArrayList<String> = arrayListOf()
            for (i in selectList.indices) {
                var imageUrl = selectList[i].path
                if (imageUrl.startsWith("content://")) {
                    imageUrl = selectList[i].realPath
                }
                imageList.add(imageUrl)
            }
            if (imageList.size == 0) return
            // Each path becomes an image entry (isVideo 0) appended to the grid, so repeated picks
            // add up instead of replacing earlier ones.
            for (i in 0 until imageList.size) {
                val imageVideo = UploadImageVideo()
                imageVideo.pictureUrl = imageList[i]
                imageVideo.isVideo = 0
                uploadImageVideoAdapter?.addData(imageVideo)
            }
        }
    }

    /**
     * Shows a success toast and closes the screen once the report is accepted.
     */
    override fun createReportSuccess(bean: BaseObjectBean<*>) {
        toast("举报成功")
        finish()
    }

    /**
     * On failure the screen stays open with its input intact, so the user can submit again.
     */
    override fun createReportFail() {
        toast("举报失败")
    }
}

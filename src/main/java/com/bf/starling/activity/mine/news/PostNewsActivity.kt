package com.bf.starling.activity.mine.news

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.mine.PostNewsBean
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.PostNewsContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.PostNewsPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.GlideEngine
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia

class PostNewsActivity : BaseMvpActivity<PostNewsPresenter>(), PostNewsContract.View {

    /**
     * Built fresh on every submit and filled only after the upload returns file URLs, so a
     * previous attempt's content never leaks into a new one.
     */
    var postNewsBean: PostNewsBean? = null

    /**
     * Holds the picked media; its data list is both what the grid shows and what gets uploaded,
     * and its order decides which returned URL belongs to which item.
     */
    var uploadImageVideoAdapter: UploadImageVideoAdapter? = null

    override fun initView() {
        // The presenter is attached here, before any click handler can reach postNews.
        mPresenter = PostNewsPresenter()
        mPresenter.attachView(this)
        uploadImageVideoAdapter = UploadImageVideoAdapter()
        // Media is shown as a three-column grid.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadImageVideoAdapter
        // Only these two child views raise item-child clicks: the close icon removes an item, the
        // thumbnail opens a preview.
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        uploadImageVideoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivcoverclose) {
                // Removing shifts later items down one position, so the upload order and the URL
                // pairing follow whatever remains.
                uploadImageVideoAdapter!!.removeAt(position)
            } else if (view.id == R.id.ivImageVideo) {
                // Collects the pictureUrl of every item so the viewer can page through all of
                // them, starting at the tapped one; tapping the third of five items opens it at
                // index 2.
                val list = arrayListOf<String>()
                for (i in 0 until uploadImageVideoAdapter!!.data.size) {
                    try {
                        val data: UploadImageVideo = uploadImageVideoAdapter!!.data[i]
                        val pictureUrl = data.pictureUrl
                        list.add(pictureUrl)
                    } catch (e: Exception) {
                        // An item whose URL cannot be read is logged and left out of the preview
                        // list.
                        Log.e(">>>>>>>>>>>", e.toString())
                    }
                }
                PhotoViewActivity.actionStart(mActivity, list, position)
            }
        }
    }

    override fun onClick() {
        // Request code 1000 sends the picked images back to onActivityResult, where they are
        // appended as image items.
        findViewById<ImageView>(R.id.ivCoverInsert).setOnClickListener {
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1000)
        }
        // Request code 1001 does the same for videos, which also carry their duration.
        findViewById<ImageView>(R.id.ivInsertVideo).setOnClickListener {
            PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1001)
        }
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Both checks run before any network call: an empty text or an empty media list stops
            // with a toast and sends nothing.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.content).text)) {
                toast("请输入动态的标题")
                return@setOnClickListener
            }
            if (uploadImageVideoAdapter!!.data.size <= 0) {
                toast("请选择图片或者视频")
                return@setOnClickListener
            }
            postNewsBean = PostNewsBean()
            // Publishing takes two steps: all files go to the upload endpoint in one multipart
            // request, then the returned URLs and the text are posted through the presenter.
            OkHttpUtils.getInstance().postMultiPicture(
                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                "0",
                uploadImageVideoAdapter!!.data,
                object : StringCallback {
                    override fun onStart() {
                        showProgress()
                        // The button stays unclickable while a request is in flight so repeated
                        // taps cannot start a second upload; the failure paths below turn it back
                        // on, and success closes the screen.
                        findViewById<TextView>(R.id.sureButton).isClickable = false
                    }

                    override fun onResponse(json: String) {
                        Log.e(">>>>>>>>>>>", ":$json")
                        // An HTML reply means the server returned an error page rather than JSON,
                        // so it is treated as a failed upload.
                        if (json.startsWith("<html")) {
                            toast("上传失败")
                            hideLoading()
                            findViewById<TextView>(R.id.sureButton).isClickable = true
                            return
                        }
                        val oneBean: UploadFile =
                            JsonUtils.fromJson(json, UploadFile::class.java) ?: return
                        // The server's data field is the list of uploaded file URLs, in the order
                        // the files were sent.
                        val list = oneBean.data
                        // A missing or empty list counts as a failed upload, so the loading state
                        // is cleared and the button is enabled again.
                        if (list == null || list.size == 0) {
                            hideLoading()
                            toast("图片上传失败")
                            findViewById<TextView>(R.id.sureButton).isClickable = true
                            return
                        }
                        if (list.size == 0) return
                        val imageList: MutableList<PostNewsBean.ImgUrlsBean> =
                            mutableListOf()
                        // Returned URL i is paired with adapter item i for its type and duration;
                        // adapter [image, video] with two URLs gives fileType 1, then fileType 2
                        // with the video's duration.
                        for (i in list.indices) {
                            val imgUrlsBean = PostNewsBean.ImgUrlsBean()
                            imgUrlsBean.fileUrl = list[i]
                            // 1 = image, 2 = video
                            if (uploadImageVideoAdapter!!.data[i].isVideo == 0) {
                                imgUrlsBean.fileType = 1
                            } else {
                                imgUrlsBean.fileType = 2
                            }
                            imgUrlsBean.fileDuration =
                                uploadImageVideoAdapter!!.data[i].videoDuration
                            imageList.add(imgUrlsBean)
                        }
                        // The text is read when the upload finishes, not when the button was
                        // tapped, so edits made during the upload are included.
                        postNewsBean!!.content = findViewById<EditText>(R.id.content).text.toString()
                        postNewsBean!!.imgUrls = imageList
                        val json1 = JsonUtils.toJson(postNewsBean)
                        // The presenter reports back through postNewsSuccess or postNewsFail.
                        mPresenter.postNews(json1)
                    }

                    override fun onFailure() {
                        // A network failure clears the progress and re-enables the button so the
                        // user can publish again.
                        toast("发布失败，请重新发布")
                        hideProgress()
                        findViewById<TextView>(R.id.sureButton).isClickable = true
                    }
                })
        }
    }

    override fun postNewsSuccess(bean: BaseObjectBean<*>) {
        toast("动态发布成功")
        // Closing the screen after success leaves no form behind to submit again.
        finish()
    }

    override fun postNewsFail() {
        toast("动态发布失败")
        // Re-enabling the button lets the user retry; the files are uploaded again on the next
        // attempt.
        findViewById<TextView>(R.id.sureButton).isClickable = true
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

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar icons on a white bar, with the layout kept clear of the system bars.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns a code other than RESULT_OK, so nothing is added.
        if (resultCode == Activity.RESULT_OK) {
            // 1000: picked images, 1001: picked videos
            when (requestCode) {
                1000 -> {
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                    val realPath = ArrayList<String>()
                    for (localMedia in selectList) {
                        var path = localMedia.path
                        if (path.startsWith("content://")) {
                            path = localMedia.realPath
                        }
                        realPath.add(path)
                    }
                    // An empty selection adds nothing to the grid.
                    if (realPath.size == 0) return
                    for (i in realPath.indices) {
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = realPath[i]
                        // isVideo 0 marks an image, which becomes fileType 1 when the post is
                        // built.
                        uploadImageVideo.isVideo = 0
                        uploadImageVideoAdapter?.addData(uploadImageVideo)
                    }
                }
                1001 -> {
                    val selectList: MutableList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                    if (selectList == null) {
                        return
                    }
                    // Nothing is added when the picker returns no videos.
                    if (selectList.size == 0) return
                    for (localMedia in selectList) {
                        val uploadImageVideo = UploadImageVideo()
                        var path = localMedia.path
                        if (path.startsWith("content://")) {
                            path = localMedia.realPath
                        }
                        // isVideo 1 marks a video, which becomes fileType 2 in the request.
                        uploadImageVideo.isVideo = 1
                        uploadImageVideo.pictureUrl = path
                        // The picker's duration is stored here and later copied into fileDuration
                        // for this item.
                        uploadImageVideo.videoDuration = localMedia.duration
                        uploadImageVideoAdapter?.addData(uploadImageVideo)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_news
    }
}

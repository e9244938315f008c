/*
 * A dialog fragment lets the user enter a topic title and pick up to nine images or videos in
 * total, which show in a three-column grid. On confirm, the title and media are checked first. All
 * items are then uploaded in one multipart request, and the returned URLs are paired by index with
 * the adapter's items to build a CreateTopicBean. That bean is serialized to JSON and passed to
 * the presenter, and createTopicSuccess or createTopicFail then finish the flow. The adapter's
 * item list is the shared state that the pickers, the remove button, the photo viewer and the
 * upload all read or change.
 */
package com.bf.starling.dialog

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.message.CreateTopicBean
import com.bf.starling.bean.message.CreateTopicBean2
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.TopicReleaseContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.TopicReleasePresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus

/**
 * 话题发布
 * */
class TopicReleaseDialog : BaseDialogFragment<TopicReleasePresenter?>(), TopicReleaseContract.View {


    /**
     * Holds the selected media in display order. Upload URLs are matched to items by position, so
     * this order also decides each file's type and duration.
     */
    var uploadImageVideoAdapter: UploadImageVideoAdapter? = null


    /**
     * Replaced with a new instance on every confirm tap and filled only after the upload succeeds.
     */
    var createTopicBean: CreateTopicBean? = null
    private var dialogItemListener: DialogItemListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_topic_release
    }


    /**
     * Returns the dialog itself so it can be chained right after construction.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener?): TopicReleaseDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }


    override fun initView() {
        // The presenter is attached to this view so its results can reach the View callbacks
        // below.
        mPresenter = TopicReleasePresenter()
        (mPresenter as TopicReleasePresenter).attachView(this)
        uploadImageVideoAdapter = UploadImageVideoAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, resources.getDimensionPixelSize(R.dimen.dp_15), true))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadImageVideoAdapter

        // Only these two child views are routed to the listener. The close icon removes the item,
        // which also frees a slot for the pickers.
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        uploadImageVideoAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivcoverclose) {
                uploadImageVideoAdapter!!.removeAt(position)
            } else if (view.id == R.id.ivImageVideo) {
                // Builds the path list for the full-screen viewer from every item, images and
                // videos alike, then opens it at the tapped position. An item that fails the cast
                // is logged and left out.
                val uploadImageVideos: MutableList<String> = ArrayList()
                for (i in uploadImageVideoAdapter!!.data.indices) {
                    try {
                        val pictureUrl = (uploadImageVideoAdapter!!.data[i] as UploadImageVideo).pictureUrl
                        uploadImageVideos.add(pictureUrl)
                    } catch (e: Exception) {
                        Log.e(">>>>>>>>>>>", ":$e")
                    }
                }
                PhotoViewActivity.actionStart(mContext, uploadImageVideos, position)
            }
        }



    }

    override fun onClick() {
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener { v: View? ->
            dismiss()
        }
        // The image picker's limit is nine minus the items already present. For example, with four
        // items the user may pick five more.
        view!!.findViewById<ImageView>(R.id.ivCoverInsert).setOnClickListener { v: View? ->
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9 - uploadImageVideoAdapter!!.data.size)
                .isDisplayCamera(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        val photoList: MutableList<String> = ArrayList()
                        for (i in result.indices) {
                            var path = result[i].path
                            // Content URIs are replaced by the media's real path, so a file path
                            // is stored rather than a content URI.
                            if (path.startsWith("content://")) {
                                path = result[i].realPath
                            }
                            photoList.add(path)
                        }
                        // If nothing was picked, nothing is added.
                        if (photoList.size == 0) {
                            return
                        }
                        for (i in photoList.indices) {
                            var uploadImageVideo = UploadImageVideo()
                            uploadImageVideo.pictureUrl = photoList.get(i)
                            // A value of 0 marks an image, which later becomes fileType 1.
                            uploadImageVideo.isVideo = 0
                            uploadImageVideoAdapter?.addData(uploadImageVideo)
                        }

                    }

                    override fun onCancel() {}
                })
        }
        // The video picker shares the same nine-item cap with images.
        view!!.findViewById<ImageView>(R.id.ivInsertVideo).setOnClickListener { v: View? ->
            PictureSelector.create(this).openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9 - uploadImageVideoAdapter!!.data.size)
                .isDisplayCamera(true)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: ArrayList<LocalMedia?>) {
                        if (result.isEmpty()) return
                        for (localMedia in result) {
                            val uploadImageVideo = UploadImageVideo()
                            var path: String
                            // Uses the same content-URI handling as the image picker. The duration
                            // is kept so it can be sent as fileDuration later.
                            path = if (localMedia!!.path.startsWith("content://")) {
                                localMedia.realPath
                            } else {
                                localMedia.path
                            }
                            // A value of 1 marks a video, which later becomes fileType 2.
                            uploadImageVideo.isVideo=(1)
                            uploadImageVideo.pictureUrl = path
                            uploadImageVideo.videoDuration = localMedia.duration
                            uploadImageVideoAdapter?.addData(uploadImageVideo)
                        }

                    }

                    override fun onCancel() {}
                })
        }

        view!!.findViewById<TextView>(R.id.sureButton).setOnClickListener { v: View? ->
            createTopicBean = CreateTopicBean()
            // The title is checked before the media, so an empty title is reported first even when
            // no media is chosen.
            if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.topicNameEdit).text)) {
                toast("请输入话题名称")
                return@setOnClickListener
            }
            if (uploadImageVideoAdapter!!.data.size<=0) {
                toast("请上传图片或视频")
                return@setOnClickListener
            }


            // Every adapter item, image or video, goes up in a single multipart POST.
            OkHttpUtils.getInstance()
                .postMultiPicture(
                    AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                    "3",
                    uploadImageVideoAdapter!!.data as List<UploadImageVideo>,
                    object : StringCallback {
                        override fun onStart() {
                            showProgress()
                            // The confirm button stays unclickable from here until a failure path
                            // turns it back on, which blocks duplicate submissions.
                            view!!.findViewById<TextView>(R.id.sureButton).setClickable(false)
                        }

                        override fun onResponse(json: String) {
                            Log.e(">>>>>>>>>>>", ":$json")
                            // An HTML reply is treated as a failed upload rather than parsed as
                            // JSON.
                            if (json.startsWith("<html")) {
                                hideLoading()
                                toast("图片上传失败")
                                view!!.findViewById<TextView>(R.id.sureButton).setClickable(true)
                                return
                            }
                            val uploadFile = JsonUtils.fromJson(
                                json,
                                UploadFile::class.java
                            ) ?: return
                            // Each entry of data is used directly as a file URL.
                            val fileList = uploadFile.data
                            if (fileList == null || fileList.size == 0) {
                                hideLoading()
                                toast("图片上传失败")
                                view!!.findViewById<TextView>(R.id.sureButton).setClickable(true)
                                return
                            }
                            if (fileList.size == 0) return
                            val fileListBeans = ArrayList<CreateTopicBean.FileListBean>()
                            // The i-th URL is paired with the i-th adapter item. For example,
                            // items [image, video] with URLs [u1, u2] give u1 with fileType 1 and
                            // u2 with fileType 2 plus the video's duration.
                            for (i in fileList.indices) {
                                val fileListBean = CreateTopicBean.FileListBean()
                                fileListBean.fileUrl = (fileList[i])
                                if ((uploadImageVideoAdapter!!.data.get(i) as UploadImageVideo).isVideo == 0) { //如果是图片0 否二视频
                                    fileListBean.fileType = (1)
                                } else {
                                    fileListBean.fileType = (2)
                                }
                                fileListBean.fileDuration =  (uploadImageVideoAdapter!!.data.get(i) as UploadImageVideo).videoDuration
                                fileListBeans.add(fileListBean)
                            }

                            createTopicBean!!.fileList = fileListBeans
                            // The title is read again at response time, so edits made during the
                            // upload are included.
                            createTopicBean!!.topicTitle = view!!.findViewById<EditText>(R.id.topicNameEdit).getText().toString()
                            val createTopicBeanJson = JsonUtils.toJson(createTopicBean)
                            // The serialized bean goes to the presenter. Its outcome is handled by
                            // createTopicSuccess or createTopicFail.
                            mPresenter!!.createTopic(createTopicBeanJson)
                        }

                        // A transport failure hides progress and re-enables the button so the user
                        // can retry.
                        override fun onFailure() {
                            toast("发布失败，请重新发布")
                            hideProgress()
                            view!!.findViewById<TextView>(R.id.sureButton).setClickable(true)
                        }
                    })
        }
    }

    /**
     * These View-contract hooks map the presenter's loading state onto the base dialog's progress
     * indicator.
     */
    override  fun showLoading() {
        showProgress()
    }

    override  fun hideLoading() {
        hideProgress()
    }

    /**
     * The dialog closes first, then the returned topic data is posted as JSON in a ShowEvent with
     * type 3. A null bean throws here.
     */
    override  fun createTopicSuccess(bean: BaseObjectBean<CreateTopicBean2>?) {
        dismiss()
        val data = JsonUtils.toJson(bean!!.data)
        EventBus.getDefault().post(ShowEvent.getInstance(data, 3))

    }

    override  fun createTopicFail() {
        toast("话题发送失败")
        hideProgress()
        // Uses safe calls because the fragment's view can already be null by the time this
        // callback runs.
        view?.findViewById<TextView>(R.id.sureButton)?.setClickable(true)
    }
}

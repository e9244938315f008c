/*
 * Collects an ID card front photo, back photo, avatar, nickname and signature, then posts them as
 * one verification request. Tapping either card image opens a single-image picker whose compress
 * engine stores the compressed file path in frontFile or negativeFile and displays it. Tapping the
 * avatar row opens a plain picker that stores a local path in avatarUrl. The submit button checks
 * all five inputs in a fixed order, toasting the first missing one, and only then calls
 * postMultiPictureVerified with the three paths and the two texts.
 */
package com.bf.starling.activity.login

import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.base.BaseActivity
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.uploadFile.VerifiedBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.ImageLoaderManager
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

class VerifiedActivity : BaseActivity() {

    /**
     * Local path of the chosen avatar, set only by avatarUrl2; it shares its name with the
     * avatarUrl(type) method, which handles the ID card photos rather than this field.
     */
    private var avatarUrl : String? = null
    /**
     * Absolute path of the compressed back-side photo, set when compression for type 2 succeeds;
     * it stays null until then, which blocks submission.
     */
    var negativeFile : String? = null
    var frontFile : String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_verified
    }

    override fun initView() {

    }

    /**
     * Registers every click handler; the submit handler reads the three path fields at tap time,
     * so it sends whatever the pickers stored last.
     */
    override fun onClick() {
        findViewById<ImageView>(R.id.IDCardFront).setOnClickListener {
            avatarUrl(1)
        }
        findViewById<ImageView>(R.id.IDCardBack).setOnClickListener {
            avatarUrl(2)
        }
        findViewById<LinearLayout>(R.id.linTouXiang).setOnClickListener {
            avatarUrl2()
        }
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Checks run in the order front, back, nickname, avatar, signature; each failing check
            // shows its own prompt and returns, so only the first missing item is reported.
            if(TextUtils.isEmpty(frontFile)){
                toast("请上传身份证的正面")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(negativeFile)){
                toast("请上传身份证的反面")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.nickNameEdit).text)){
                toast("请输入您的昵称")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(avatarUrl)){
                toast("请上传头像")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.qianMingEdit).text)){
                toast("请输入您的签名")
                return@setOnClickListener
            }
            // Sends the nickname, signature and the three local file paths to the
            // Certification/verified endpoint; onStart and the result callbacks show and hide the
            // progress indicator.
            OkHttpUtils.getInstance().postMultiPictureVerified(
                AppConstants.SERVER_URL + "/api/Certification/verified",
                findViewById<EditText>(R.id.nickNameEdit).text.toString(),
                findViewById<EditText>(R.id.qianMingEdit).text.toString(),
                avatarUrl, frontFile, negativeFile, object : StringCallback {
                    override fun onStart() {
                        showProgress()
                    }

                    override fun onResponse(dataJSon: String) {
                        hideProgress()
                        Log.e(">>>>>>>>>>>", ":$dataJSon")
                        // A body that cannot be parsed returns here with no message, leaving the
                        // progress hidden but the screen open.
                        val baseBean = JsonUtils.fromJson(dataJSon, VerifiedBean::class.java) ?: return
                        // Code 0 means accepted, so the user is told to await review and the
                        // activity finishes; any other code shows msg, or a generic failure text
                        // when msg is empty.
                        if (baseBean.code != 0) {
                            if (TextUtils.isEmpty(baseBean.msg)) {
                                toast("实名认证失败")
                            } else {
                                toast(baseBean.msg)
                            }
                            return
                        }
                        toast("等待审核")
                        finish()
                    }

                    // A request failure shows a retry prompt and hides the progress.
                    override fun onFailure() {
                        toast("发布失败，请重新发布")
                        hideProgress()
                    }
                })

        }
    }



    /**
     * 选择身份证照片（1 正面，2 反面）并压缩
     */
    private fun avatarUrl(type : Int) {
        // The picker's result is only logged; the work happens in the compress engine, the only
        // place frontFile or negativeFile are set, with type 1 meaning front and 2 meaning back.
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(mActivity)
                    .load(source)
                    .ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener{
                        override fun onStart() {
                            Log.e(">>>>>>>>>>>","压缩开始")
                        }

                        // Luban leaves images under 100 KB uncompressed and passes them here as
                        // they are, while a larger photo is shrunk first; call.onCallback hands
                        // the path back to the picker. The logged size uses integer division, so a
                        // 1536-byte file logs 1.
                        override fun onSuccess(source: String?, compressFile: File?) {
                            Log.e(">>>>>>>>>>>","压缩成功"+compressFile!!.length()/1024)
                            call.onCallback(source, compressFile.absolutePath)
                            // Type 1 fills the front slot and type 2 the back slot, each also
                            // loading the file into its card image; any other type only reports
                            // the path to the picker.
                            when(type){
                                1->{
                                    frontFile = compressFile.absolutePath
                                    Log.e(">>>>>>>>>>>","执行setCompressEngine"+frontFile)
                                    Glide.with(mActivity).load(frontFile).into(findViewById<ImageView>(R.id.IDCardFront))
                                }
                                2->{
                                    negativeFile = compressFile.absolutePath
                                    Glide.with(mActivity).load(negativeFile).into(findViewById<ImageView>(R.id.IDCardBack))
                                }
                            }
                        }
                        // On failure the picker gets a null compressed path and neither photo
                        // field changes, so any earlier choice stays in place.
                        override fun onError(source: String?, e: Throwable?) {
                            Log.e(">>>>>>>>>>>","压缩失败")
                            call.onCallback(source, null)
                        }
                    }).launch()
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Logs the picked file's size in KB; with at most one selection allowed, index
                    // 0 is the single pick.
                    Log.e(">>>>>>>>>>>",(result!![0].size/1024).toString())

                }
                override fun onCancel() {

                }
            })
    }

    /**
     * 选择头像
     */
    private fun avatarUrl2() {
        // Avatar picks skip compression, so the path is used exactly as selected.
        PictureSelector.create(mActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val images: MutableList<String> = ArrayList()
                    for (i in result!!.indices) {
                        var url = result[i].path
                        if (url.startsWith("content://")) {
                            url = result[i].realPath
                        }
                        images.add(url)
                    }
                    // An empty selection returns early and leaves avatarUrl unchanged.
                    if (images.size == 0) {
                        return
                    }
                    val uploadImageVideos: MutableList<UploadImageVideo> = ArrayList()
                    for (i in images.indices) {
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = images[i]
                        uploadImageVideos.add(uploadImageVideo)
                    }
                    // Only the first pick is kept; with setMaxSelectNum(1) the wrapper list holds
                    // at most one item.
                    avatarUrl = uploadImageVideos[0].pictureUrl
                    // Shows the avatar as a rounded square thumbnail and sets the row's label text
                    // to mark it as chosen.
                    ImageLoaderManager.loadSquareRoundImage(avatarUrl, findViewById<ImageView>(R.id.touXiangImg), 3)
                    findViewById<TextView>(R.id.text_1).text = "已选择"
                }

                override fun onCancel() {}
            })
    }

    /**
     * Dark status bar text on a white bar, with fitsSystemWindows so the layout starts below the
     * status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
    }
}

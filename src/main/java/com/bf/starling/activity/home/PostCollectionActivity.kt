/*
 * Runs a form screen for listing a collection item for sale. The user fills text fields, picks a
 * condition from a list loaded from the server, attaches images or videos, and must tick an
 * agreement before submitting. initView wires the agreement links, the word counter, the media
 * grid and the presenter, and requests the condition list; onClick adds the field listeners and
 * the submit checks. Picked media come back through onActivityResult into the adapter, and on
 * submit the adapter's items are uploaded through OkHttpUtils. The presenter reports back through
 * the contract callbacks, and saveCollectionSuccess posts the result over EventBus with a code
 * chosen by the launching "position" extra.
 */
package com.bf.starling.activity.home

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.home.ConditionListBean
import com.bf.starling.bean.home.PostCollectionFaBuBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.PostCollectionContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.PostCollectionPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.ActivityUtils
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.MainToolbar.RightClickListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_post_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostCollectionActivity : BaseMvpActivity<PostCollectionPresenter>(), PostCollectionContract.View {
    /**
     * conditionListBean and conditionList are parallel: entry i of the picker list is the
     * phaseName of bean i, so the picker's options1 indexes both.
     */
    private var conditionListBean: List<ConditionListBean> = ArrayList()
    private var conditionList: MutableList<String> = ArrayList()
    /**
     * Created fresh on each submit that passes the agreement check; saveCollectionSuccess writes
     * the returned id into it and serializes it to JSON.
     */
    var postCollectionFaBuBean: PostCollectionFaBuBean? = null
    /**
     * Stays 0 until an option is picked, and submit treats 0 as no condition chosen.
     */
    var conditionId = 0
    /**
     * Read from the launching intent and left at 0 when the extra is absent. It is passed on to
     * HistoryRecordActivity and selects the event code after a save.
     */
    private var position = 0
    /**
     * Holds the latest text from onTextChanged so afterTextChanged can read its length.
     */
    private var wordNum: CharSequence? = null
    var uploadImageVideoAdapter: UploadImageVideoAdapter? = null

    override fun initView() {
        val spannableStringBuilder = SpannableStringBuilder()
        val all = "我已阅读并同意《藏品售卖说明》和《藏品禁售说明》"
        spannableStringBuilder.append(all)
        // Each span runs 8 characters from the opening bracket. For example, "《藏品售卖说明》" is exactly
        // 8 characters, so the whole bracketed title, both brackets included, is clickable.
        val index1 = all.indexOf("《藏品售卖")
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opening either rule page also ticks the agreement box.
                check.isSelected = true
                startActivity(
                    Intent(
                        mActivity,
                        RuleActivity::class.java
                    ).putExtra("typeCode", "SALES_SHOW")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_color)
                ds.isUnderlineText = false //防止点击之后产生下划线
            }
        }, index1, index1 + 8, 0)
        val index2 = all.indexOf("《藏品禁售")
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                check.isSelected = true
                startActivity(Intent(mActivity, RuleActivity::class.java).putExtra("typeCode", "COLLECTION_TO_BAN_THAT"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_color)
                ds.isUnderlineText = false //防止点击之后产生下划线
            }
        }, index2, index2 + 8, 0)
        // A TextView needs LinkMovementMethod for ClickableSpan.onClick to fire on a tap.
        xieYi.movementMethod = LinkMovementMethod.getInstance()
        xieYi.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

        // Paired with unregister in onDestroy; registering makes onShow receive ShowEvent posts on
        // the main thread.
        EventBus.getDefault().register(this)
        ActivityUtils.getInstance().addActivity("MyRelease", this)
        mPresenter = PostCollectionPresenter()
        mPresenter.attachView(this)
        // Requested at once so the picker usually has options; the condition field requests again
        // if the list is still empty when tapped.
        mPresenter.conditionList()
        position = intent.getIntExtra("position", position)
        collectionMiaoShuEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable) {
                // For example, after 12 characters the counter reads "12/1000"; at 1000 or more a
                // toast is shown on every change.
                textViewNum.text = wordNum!!.length.toString() + "/1000"
                if (wordNum!!.length >= 1000) {
                    toast("上限了，亲")
                }
            }
        })
        toolbar.setRightClickListener(object : RightClickListener {
            override fun rightClick() {
                startActivity(
                    Intent(
                        mActivity,
                        HistoryRecordActivity::class.java
                    ).putExtra("position", position)
                )
            }
        })
        uploadImageVideoAdapter = UploadImageVideoAdapter()
        // Three thumbnails per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = uploadImageVideoAdapter
        uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
        //点击
        uploadImageVideoAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The lambda's position is the tapped item index and hides the field of the same
                // name. The close icon removes that item, and the thumbnail opens the full-screen
                // viewer.
                if (view.id == R.id.ivcoverclose) {
                    uploadImageVideoAdapter!!.removeAt(position)
                } else if (view.id == R.id.ivImageVideo) {
                    // Collects every item's pictureUrl, videos included, and opens the viewer at
                    // the tapped index; an exception on one item is logged and that item is left
                    // out.
                    val arrayList: ArrayList<String> = ArrayList()
                    for (i in 0 until uploadImageVideoAdapter!!.data.size) {
                        try {
                            arrayList.add(
                                uploadImageVideoAdapter!!.data[i].pictureUrl
                            )
                        } catch (e: java.lang.Exception) {
                            Log.e(">>>>>>>>>>>", e.toString())
                        }
                    }
                    PhotoViewActivity.actionStart(mActivity, arrayList, position)
                }
            }
        })
    }

    private fun selectPinXiang() {
        // options1 is the index chosen in conditionList, and through the parallel bean list it
        // gives both the id and the shown phaseName.
        val pvOptions = OptionsPickerBuilder(mActivity
        ) { options1, _, _, _ ->
            conditionId = conditionListBean[options1].id
            collectionPinXiang.text = conditionListBean[options1].phaseName
        }.build<Any>()
        pvOptions.setPicker(conditionList)
        pvOptions.show(collectionPinXiang)
    }

    override fun onClick() {
        check.setOnClickListener {
            check.isSelected = !check.isSelected
        }
        collectionPinXiang.setOnClickListener {
            // Hides the soft keyboard before the picker opens.
            val imm = mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(collectionPinXiang.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if (conditionList.isNotEmpty()) {
                selectPinXiang()
            } else {
                mPresenter.conditionList()
            }
        }
        ivCoverInsert.setOnClickListener {
            // Request code 1000 marks image picks and 1001 marks video picks; onActivityResult
            // switches on these same codes.
            PictureSelector.create(mActivity).openGallery(
                SelectMimeType.ofImage()
            )
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1000)
        }
        ivInsertVideo.setOnClickListener {
            PictureSelector.create(mActivity).openGallery(
                SelectMimeType.ofVideo()
            )
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(1001)
        }
        sureButton.setOnClickListener {
            // Checks run in order and stop at the first failure, so each tap shows one toast:
            // agreement, name, size, era, condition, price, description, then media.
            if (!check.isSelected) {
                toast("请阅读并同意《藏品售卖说明》")
                return@setOnClickListener
            }
            postCollectionFaBuBean = PostCollectionFaBuBean();
            if (TextUtils.isEmpty(collectionNameEdit.text)) {
                toast("请输入您藏品的名称")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(collectionChiCunEdit.text)) {
                toast("请输入您藏品的尺寸")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(collectionNianDaiEdit.text)) {
                toast("请输入您藏品的年代")
                return@setOnClickListener
            }
            if (conditionId == 0) {
                toast("请输入您藏品的品相")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(moneyEdit.text)) {
                toast("请输入您藏品的价格")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(collectionMiaoShuEdit.text)) {
                toast("请输入您藏品的描述")
                return@setOnClickListener
            }
            if (uploadImageVideoAdapter!!.data.size > 0) {
                // Sends all adapter items with type "3" to the common upload endpoint, handing
                // this activity to PostCollectionActivityOnClickClosure5x1 for the call's last
                // argument.
                OkHttpUtils.getInstance().postMultiPicture(AppConstants.SERVER_URL + "/common/uploadFileListUrl", "3", uploadImageVideoAdapter!!.data, PostCollectionActivityOnClickClosure5x1(this))
            } else {
                toast("请上传图片或视频")
            }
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

    override fun saveCollectionSuccess(bean: BaseObjectBean<String>?) {
        finish()
        // bean.data is parsed as an Int, so a non-numeric value throws NumberFormatException.
        // finish() above only schedules the close, so this code still runs.
        postCollectionFaBuBean!!.id = bean!!.data.toInt()
        val toJson = JsonUtils.toJson(postCollectionFaBuBean)
        // The launch position picks the event code. Position 0 posts 2, position 1 posts 17, and
        // any other value posts 18; for example, a launch with position 5 posts 18.
        when (position) {
            0 -> {
                EventBus.getDefault().post(ShowEvent.getInstance(toJson, 2))
            }
            1 -> {
                EventBus.getDefault().post(ShowEvent.getInstance(toJson, 17))
            }
            else -> {
                EventBus.getDefault().post(ShowEvent.getInstance(toJson, 18))
            }
        }
    }

    override fun saveCollectionFail() {
        toast("藏品发送失败")
    }

    override fun conditionListSuccess(bean: BaseArrayBean<ConditionListBean>?) {
        // A null response or an empty list leaves the previous picker options as they were.
        if (bean == null) {return}
        conditionListBean = bean.getData()
        if (conditionListBean.isEmpty()) {return}
        // Rebuilt as a new list so its indexes line up with conditionListBean.
        conditionList = ArrayList()
        for (i in conditionListBean.indices) {
            conditionList.add(conditionListBean[i].phaseName)
        }
    }

    override fun conditionListFail() {
        toast("数据获取失败，请退出重试")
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
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val tmepPath: MutableList<String> = ArrayList()
                    for (localMedia in selectList) {
                        var photoPath = localMedia.path
                        if (photoPath.startsWith("content://")) {
                            photoPath = localMedia.realPath
                        }
                        tmepPath.add(photoPath)
                    }
                    // Also ends here when nothing was selected.
                    if (tmepPath.size == 0) {return}
                    for (i in tmepPath.indices) {
                        val uploadImageVideo = UploadImageVideo()
                        uploadImageVideo.pictureUrl = tmepPath[i]
                        // isVideo 0 marks an image; video items use 1 and also carry their
                        // duration.
                        uploadImageVideo.isVideo = 0
                        uploadImageVideoAdapter?.addData(uploadImageVideo);
                    }
                }
                1001 -> {
                    //视频
                    val selectList = PictureSelector.obtainSelectorList(data)
                    // A null or empty selection adds nothing.
                    if (selectList == null) {return}
                    if (selectList.isEmpty()) {return}
                    for (i in selectList.indices) {
                        val localMedia = selectList[i]
                        val uploadImageVideo = UploadImageVideo()
                        var photoPath = localMedia.path
                        if (photoPath.startsWith("content://")) {
                            photoPath = localMedia.realPath
                        }
                        uploadImageVideo.isVideo = 1 //视频
                        uploadImageVideo.pictureUrl = photoPath
                        uploadImageVideo.videoDuration = localMedia.duration
                        uploadImageVideoAdapter?.addData(uploadImageVideo);
                    }
                }
            }
        }
    }

    /**
     * 接收订阅
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShow(event: ShowEvent?) {
        // Only event position 23 is acted on, and it closes this screen; every other value is
        // ignored.
        when (event?.position) {
            23 -> {
                finish()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the activity stops receiving events once destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_collection
    }
}

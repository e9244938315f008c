/*
 * Collects the details of an item to be put up for auction, checks them and submits them through
 * SendAShotPresenter, then opens ConfirmOrderActivity with the returned bill when the save
 * succeeds. initView must run first: it registers for EventBus, reads the type and groupChatId
 * extras, attaches the presenter, starts the condition-list fetch and builds the media grid, and
 * when type is 1 it also fills the form from a JSON bean passed in the intent. Media picked in
 * onActivityResult build up in uploadImageVideoAdapter; on submit, entries whose URL starts with
 * http are reused as already uploaded, and the rest go to a multi-file upload first.
 * conditionListBean and conditionList share indexes, so the picker row chosen maps back to its
 * condition id.
 */
package com.bf.starling.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.SendRecordActivity
import com.bf.starling.activity.rule.RuleActivity
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.home.ConditionListBean
import com.bf.starling.bean.home.SaveAuctionBean
import com.bf.starling.bean.home.SendAShotFaBuBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.SendAShotContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.SendAShotPresenter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.MainToolbar
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.activity_send_a_shot.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendAShotActivity : BaseMvpActivity<SendAShotPresenter>(), SendAShotContract.View {
	/**
	 * Request body sent to saveAuction. In edit mode it is replaced by the bean parsed from the
	 * intent, so fields the form never writes, such as id, keep that bean's values.
	 */
	var postCollectionFaBuBean: SendAShotFaBuBean? = SendAShotFaBuBean()
	/**
	 * Condition entries as returned by the server; index i matches conditionList[i], which
	 * selectPinXiang relies on to resolve the chosen id.
	 */
	private var conditionListBean: MutableList<ConditionListBean?>? = ArrayList()
	private var conditionList: MutableList<String?> = ArrayList()
	/**
	 * Selected condition id; 0 means none is chosen and blocks submission.
	 */
	private var conditionId = 0
	var uploadImageVideoAdapter: UploadImageVideoAdapter? = null
	private var postCollectionFaBuBeanId = 0
	/**
	 * 1 when the screen was opened with an existing bean to edit; read from the type extra,
	 * default 0.
	 */
	private var type = 0
	/**
	 * Latest text of the description field, captured in onTextChanged so that afterTextChanged can
	 * show its length.
	 */
	private var  wordNum : CharSequence? = null
	/**
	 * Group the item is submitted to; read from the intent and required before submission.
	 */
	private var groupChatId = ""

	override fun getLayoutId(): Int {
		return R.layout.activity_send_a_shot
	}

	override fun onClick() {
		// The selected state of this view is the only consent flag the submit handler checks.
		check.setOnClickListener{
			check.isSelected = !check.isSelected
		}
		userXieYi.setOnClickListener{
			// Opening the rules page counts as agreement, so the box is ticked before navigating.
			check.isSelected = true
			startActivity(Intent(mActivity, RuleActivity::class.java).putExtra("typeCode", "APPLY_OFFICIAL_APPRAISAL_DESCRIPTION"))
		}
		collectionPinXiang.setOnClickListener {
			// Hides the keyboard so it does not cover the picker.
			var imm =  mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(collectionPinXiang.windowToken,
				InputMethodManager.HIDE_NOT_ALWAYS)
			// Uses the cached names if the fetch started in initView has filled them; otherwise it
			// only asks the presenter again, and conditionListSuccess stores the names without
			// opening the picker.
			if (conditionList!!.size > 0){
				selectPinXiang()
			}else{
				mPresenter!!.conditionList()
			}
		}
		ivCoverInsert.setOnClickListener {
			// Request code 1000 marks an image pick for onActivityResult.
			PictureSelector.create(mActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine() as ImageEngine).isDisplayCamera(true).forResult(1000)
		}
		ivInsertVideo.setOnClickListener {
			// Request code 1001 marks a video pick.
			PictureSelector.create(mActivity).openGallery(SelectMimeType.ofVideo()).setImageEngine(GlideEngine.createGlideEngine() as ImageEngine).isDisplayCamera(true).forResult(1001)
		}

		sureButton.setOnClickListener {
			// Local media that still need uploading go here; media already on the server go into
			// the next list as ListFileBean entries.
			var  listImageVideo = ArrayList<UploadImageVideo>()
			var  listImageVideoLoaded = ArrayList<SendAShotFaBuBean.ListFileBean>()
			// The checks run in this order, and the first failure shows its toast and stops;
			// whether any media was added is checked last, after all text fields.
			if (!check.isSelected){
				toast("请阅读并同意《送拍说明》")
				return@setOnClickListener
			}

			if (TextUtils.isEmpty(groupChatId)){
				toast("数据出现未知错误，请退出重试")
				return@setOnClickListener
			}

			if (TextUtils.isEmpty(collectionNameEdit.text)){
				toast("请输入您藏品的名称")
				return@setOnClickListener
			}

			if(TextUtils.isEmpty(collectionBaoZhengJinEdit.text)){
				toast("请输入您拍品的保证金")
				return@setOnClickListener
			}

			// Text that does not parse counts as 0.0, so input such as "." is rejected just like
			// "0".
			if((collectionBaoZhengJinEdit.text.toString().toDoubleOrNull() ?: 0.0) <= 0){
				toast("保证金金额不能为0")
				return@setOnClickListener
			}

			if (TextUtils.isEmpty(collectionChiCunEdit.text)){
				toast("请输入您藏品的尺寸")
				return@setOnClickListener
			}

			if (TextUtils.isEmpty(collectionNianDaiEdit.text)){
				toast("请输入您藏品的年代")
				return@setOnClickListener
			}

			if (conditionId == 0) {
				toast("请输入您藏品的品相")
				return@setOnClickListener
			}

			if (TextUtils.isEmpty(qiPaiJiaMoneyEdit.text)){
				toast("请输入您藏品的价格")
				return@setOnClickListener
			}

			if(TextUtils.isEmpty(moneyEdit.text)){
				toast("请输入您拍品每次最低加价")
				return@setOnClickListener
			}

			if((moneyEdit.text.toString().toDoubleOrNull() ?: 0.0) <= 0){
				toast("加价幅度不能为0")
				return@setOnClickListener
			}


			if (TextUtils.isEmpty(collectionMiaoShuEdit.text)){
				toast("请输入您藏品的描述")
				return@setOnClickListener
			}

			if (uploadImageVideoAdapter!!.data.size > 0){
				for (i in 0 until uploadImageVideoAdapter!!.data.size){
					// Entries whose URL starts with http are sent as they are, with no upload:
					// isVideo 0 becomes fileType 1, and any other value becomes fileType 2.
					if (uploadImageVideoAdapter!!.data[i].pictureUrl.startsWith("http")){
						var  listImageVideoLoadedBean = SendAShotFaBuBean.ListFileBean()
						listImageVideoLoadedBean.fileUrl = uploadImageVideoAdapter!!.data[i].pictureUrl
						if (uploadImageVideoAdapter!!.data[i].isVideo == 0){
							listImageVideoLoadedBean.fileType = 1
						}else{
							listImageVideoLoadedBean.fileType = 2
						}
						listImageVideoLoadedBean.fileDuration = uploadImageVideoAdapter!!.data[i].videoDuration
						listImageVideoLoaded.add(listImageVideoLoadedBean)
					}else{
						listImageVideo.add(uploadImageVideoAdapter!!.data[i])
					}


				}
				// Form values are copied as raw strings; only conditionId is turned into text
				// here.
				postCollectionFaBuBean!!.collectionName = collectionNameEdit.text.toString()
				postCollectionFaBuBean!!.collectionSize = collectionChiCunEdit.text.toString()
				postCollectionFaBuBean!!.collectionYears = collectionNianDaiEdit.text.toString()
				postCollectionFaBuBean!!.phaseId = conditionId.toString()
				postCollectionFaBuBean!!.markUp = moneyEdit.text.toString()
				postCollectionFaBuBean!!.collectionStartingPrice = qiPaiJiaMoneyEdit.text.toString()
				postCollectionFaBuBean!!.collectionDescribe = collectionMiaoShuEdit.text.toString()

				postCollectionFaBuBean!!.collectionBond = collectionBaoZhengJinEdit.text.toString()
				postCollectionFaBuBean!!.groupId = groupChatId

				// When local files are pending, the upload runs first, and
				// SendAShotActivityOnClickClosure6x1 receives this activity and both lists.
				// Otherwise the bean is serialised and saved directly.
				if (listImageVideo.size > 0){
					OkHttpUtils.getInstance().postMultiPicture(
						AppConstants.SERVER_URL + "/common/uploadFileListUrl", "3", listImageVideo!!,
						SendAShotActivityOnClickClosure6x1(this@SendAShotActivity, listImageVideoLoaded, listImageVideo)
					)
				}else{
					postCollectionFaBuBean!!.listFile = listImageVideoLoaded
					var jsonPost = JsonUtils.toJson(postCollectionFaBuBean)
					mPresenter!!.saveAuction(jsonPost)
				}
			}else{
				toast("请上传图片或视频")
				return@setOnClickListener
			}
		}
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

	override fun saveAuctionSuccess(bean: BaseObjectBean<SaveAuctionBean?>?) {
		// Both the success and failure callbacks re-enable the submit button.
		sureButton.isClickable = true
		if (bean != null && bean.data != null){
			// Passes type 1 and the returned image, title, business id, money (as collectionBond)
			// and billCode to the confirmation screen.
			startActivity(Intent(mActivity, ConfirmOrderActivity::class.java)
				.putExtra("type", 1)
				.putExtra("imgUrl", bean.data!!.imgUrl)
				.putExtra("title", bean.data!!.title)
				.putExtra("id", bean.data!!.businessId)
				.putExtra("collectionBond", bean.data!!.money)
				.putExtra("billCode", bean.data!!.billCode)
			)
		}else{
			toast("送拍失败")
		}
	}

	override fun saveAuctionFail() {
		sureButton.isClickable = true
		toast("送拍失败")
	}

	override fun conditionListSuccess(bean: BaseArrayBean<ConditionListBean?>?) {
		if (bean == null) return
		conditionListBean = bean.data
		if (conditionListBean!!.size == 0 ) return
		// Rebuilt from phaseName in server order, so picker row i maps to conditionListBean[i].
		conditionList = ArrayList()
		for (i in 0 until conditionListBean!!.size){
			conditionList.add(conditionListBean!![i]!!.phaseName)
		}
	}

	override fun conditionListFail() {
		toast("数据获取失败，请退出重试")
	}

	override fun initView() {
		// Registered here and unregistered in onDestroy, so onShow receives events for the whole
		// life of the screen.
		EventBus.getDefault().register(this)
		type = intent.getIntExtra("type", 0)
		groupChatId = intent.getStringExtra("groupChatId").toString()
		if (TextUtils.isEmpty(groupChatId)){
			toast("数据出现未知错误，请退出重试")
		}
		// The presenter must be attached before conditionList is called, because the result comes
		// back through conditionListSuccess on this view.
		mPresenter = SendAShotPresenter()
		mPresenter!!.attachView(this)
		mPresenter!!.conditionList()


		collectionMiaoShuEdit.addTextChangedListener(object :TextWatcher{
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
					wordNum = s
			}

			override fun afterTextChanged(s: Editable) {
				// Shows the count out of 1000, for example "25/1000" for 25 characters, and warns
				// once the text reaches 1000.
				textViewNum.text = wordNum!!.length.toString() + "/1000"
				if (wordNum!!.length >= 1000) {
					toast("上限了，亲")
				}
			}
		})

		toolbar.setRightClickListener(object : MainToolbar.RightClickListener {
			override fun rightClick() {
				startActivity(Intent(mActivity, SendRecordActivity::class.java).putExtra("groupChatId", groupChatId))
			}
		})


		uploadImageVideoAdapter = UploadImageVideoAdapter()
		// Three-column grid of the picked images and videos.
		recyclerView.layoutManager = GridLayoutManager(mContext, 3)
		recyclerView.adapter = uploadImageVideoAdapter
		// The close icon removes its entry. The thumbnail opens a full-screen viewer over every
		// entry's URL, starting at the tapped position.
		uploadImageVideoAdapter!!.addChildClickViewIds(R.id.ivcoverclose, R.id.ivImageVideo)
		uploadImageVideoAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
			if (view.id == R.id.ivcoverclose) {
				uploadImageVideoAdapter!!.removeAt(position)
			}else if (view.id == R.id.ivImageVideo){
				val  listUrl = ArrayList<String>()
				for(i in 0 until uploadImageVideoAdapter!!.data.size){
					try {
						listUrl.add(uploadImageVideoAdapter!!.data[i].pictureUrl)
					}catch (e: Exception){
						Log.e(">>>>>>>>>>>", e.toString())
					}

				}
				PhotoViewActivity.actionStart(mActivity, listUrl, position)
			}
		})

		// Edit mode: any parse or conversion error, such as a phaseId that is not a number, lands
		// in the catch and shows the error toast.
		if (type == 1){
			try {
				postCollectionFaBuBean = JsonUtils.fromJson(intent.getStringExtra("sengAShotFaBuBean"), SendAShotFaBuBean::class.java)
				//在这里给页面赋值
				if (postCollectionFaBuBean != null){
					collectionNameEdit.setText(postCollectionFaBuBean!!.collectionName)
					collectionBaoZhengJinEdit.setText(postCollectionFaBuBean!!.collectionBond)
					collectionChiCunEdit.setText(postCollectionFaBuBean!!.collectionSize)
					collectionNianDaiEdit.setText(postCollectionFaBuBean!!.collectionYears)
					conditionId = postCollectionFaBuBean!!.phaseId.toInt()
					collectionPinXiang.text = postCollectionFaBuBean!!.phaseName
					qiPaiJiaMoneyEdit.setText(postCollectionFaBuBean!!.collectionStartingPrice)
					moneyEdit.setText(postCollectionFaBuBean!!.markUp)
					collectionMiaoShuEdit.setText(postCollectionFaBuBean!!.collectionDescribe)
					postCollectionFaBuBeanId = postCollectionFaBuBean!!.id
					var  listFileloadName: MutableList<UploadImageVideo> = ArrayList<UploadImageVideo>()
					if (postCollectionFaBuBean!!.listFile != null && postCollectionFaBuBean!!.listFile.size > 0){
						for (i in 0 until postCollectionFaBuBean!!.listFile.size){
							var uploadImageVideo = UploadImageVideo()
							uploadImageVideo.pictureUrl = postCollectionFaBuBean!!.listFile[i].fileUrl
							// fileType 2 maps back to isVideo 1, the reverse of the mapping used
							// on submit.
							if (postCollectionFaBuBean!!.listFile[i].fileType == 2){
								uploadImageVideo.isVideo = 1
							}else{
								uploadImageVideo.isVideo = 0
							}

							uploadImageVideo.videoDuration = postCollectionFaBuBean!!.listFile[i].fileDuration
							listFileloadName.add(uploadImageVideo)
						}
						// The grid is replaced only when the bean carries at least one file.
						uploadImageVideoAdapter!!.setNewInstance(listFileloadName)
					}
				}

			}catch (e: Exception){
				toast("数据出现未知错误，请退出重试")
			}
		}

	}

	/**
	 * 弹出品相选择框
	 */
	private fun selectPinXiang() {
		// The picker reports the chosen row as options1, which is used as an index into
		// conditionListBean.
		val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
			mActivity
		) { options1: Int, options2: Int, options3: Int, v: View? ->
			conditionId = conditionListBean!![options1]!!.id
			collectionPinXiang.text = conditionListBean!![options1]!!.phaseName
		}.build<Any>()
		pvOptions.setPicker(conditionList)
		pvOptions.show(collectionPinXiang)
	}


	override fun initImmersionBar() {
		super.initImmersionBar()
		ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(true).init()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Cancelled picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				1000 -> {
					//图片的集合
					val selectedImages = PictureSelector.obtainSelectorList(data)
					var selectPath = ArrayList<String>()
					for (media in selectedImages) {
						var  mPath = media.path
						if (mPath!!.startsWith("content://")) {
							mPath = media.realPath
						}
						selectPath.add(mPath)
					}
					if (selectPath.size == 0) return
					for (i in selectPath.indices) {
						var  uploadImageVideo = UploadImageVideo()
						uploadImageVideo.pictureUrl = selectPath[i]
						uploadImageVideo.isVideo = 0
						uploadImageVideoAdapter?.addData(uploadImageVideo)
					}
				}
				1001 -> {
					//视频的地址集合
					val selectedVideo = PictureSelector.obtainSelectorList(data)
					if (selectedVideo == null) return
					if (selectedVideo.size == 0) return
					for (media in selectedVideo) {
						var  mpath = media.path
						if (mpath!!.startsWith("content://")) {
							mpath = media.realPath
						}
						var  uploadImageVideo = UploadImageVideo()
						uploadImageVideo.isVideo = 1
						uploadImageVideo.pictureUrl = mpath
						// Videos also keep their duration, which is later sent as fileDuration.
						uploadImageVideo.videoDuration = media.duration
						uploadImageVideoAdapter?.addData(uploadImageVideo)
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onShow(showEvent: ShowEvent?) {
		// Position 9 closes this screen; in edit mode it also posts a ShowEvent with "1" and 36 to
		// other subscribers.
		if (showEvent != null && showEvent.position == 9){
			finish()
			if (type == 1) {
				val event = ShowEvent.getInstance("1", 36)
				EventBus.getDefault().post(event)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this)
	}
}

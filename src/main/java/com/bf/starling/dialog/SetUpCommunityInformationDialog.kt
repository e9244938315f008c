/*
 * A dialog that collects a club name, purpose, notice and one cover image, uploads the image, and
 * then asks the presenter to create a group for the passed member ids. initView reads the ids from
 * the fragment arguments and attaches the presenter. onClick wires up the close button, the image
 * picker and the confirm button. Confirming validates the inputs and posts the adapter's images as
 * a multipart upload. The upload response fills a CreateGroupBean with the first returned URL, the
 * texts and the members, serialises it, and hands it to the presenter, whose result comes back
 * through createGroupSuccess or createGroupFail.
 */
package com.bf.starling.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bf.starling.R
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.adapter.image.UploadImageVideoAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.UploadImageVideo
import com.bf.starling.bean.group.CreateGroupBean
import com.bf.starling.bean.group.CreateGroupBean.MemberIdsBean
import com.bf.starling.bean.uploadFile.UploadFile
import com.bf.starling.constant.AppConstants
import com.bf.starling.mvp.contract.TeamBuildingInstructionsContract
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.http.StringCallback
import com.bf.starling.mvp.presenter.TeamBuildingInstructionsPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.GlideEngine
import com.bf.starling.widget.ImageLoaderManager
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class SetUpCommunityInformationDialog :BaseDialogFragment<TeamBuildingInstructionsPresenter>(),
    TeamBuildingInstructionsContract.View {
    /**
     * Holds the picked cover entries; the confirm button requires at least one and uploads its
     * data list as is.
     */
    var uploadImageVideoAdapter: UploadImageVideoAdapter? = null
    /**
     * Dereferenced with !! in createGroupSuccess, so it has to be set before a successful creation
     * arrives.
     */
    private var dialogItemListener: DialogItemListener? = null
    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setDialogItemListener(dialogItemListener: DialogItemListener): SetUpCommunityInformationDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    /**
     * Replaced in initView by the argument list when one is present; each id later becomes one
     * MemberIdsBean.
     */
    var memberIds = ArrayList<String?>()
    /**
     * Filled in the upload response handler and then serialised as the create-group request.
     */
    var createGroupBean = CreateGroupBean()
    /**
     * Set to the local path of the first picked image.
     */
    var portraitUrl = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_set_up_community_information
    }

    /**
     * Builds a separate fragment with the ids stored under "memberIds"; the instance it is called
     * on is left unchanged.
     */
    fun newInstance(memberIds: ArrayList<String>): SetUpCommunityInformationDialog {
        val args = Bundle()
        args.putStringArrayList("memberIds", memberIds)
        val fragment = SetUpCommunityInformationDialog()
        fragment.arguments = args
        return fragment
    }

    override fun initView() {
        // Without the argument, the empty list from the field initialiser is kept, so the group
        // gets no members.
        if (requireArguments().getStringArrayList("memberIds") != null) {
            memberIds = requireArguments().getStringArrayList("memberIds")!!
        }
        mPresenter = TeamBuildingInstructionsPresenter()
        // Attaching this view is what lets createGroupSuccess, createGroupFail and the loading
        // calls reach the dialog.
        mPresenter!!.attachView(this)
        uploadImageVideoAdapter = UploadImageVideoAdapter()
    }

    override fun onClick() {
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.lin2).setOnClickListener {
            // Opens the image gallery with the camera entry shown and at most one selection.
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(true)
                .setMaxSelectNum(1) // 最大图片选择数量
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: ArrayList<LocalMedia?>) {
                        val mList = ArrayList<String?>()
                        val size = result.size
                        for (i in 0 until size) {
                            var path = result[i]!!.getPath()
                            if (path.startsWith("content://")) {
                                path = result[i]!!.getRealPath()
                            }
                            mList.add(path)
                        }
                        // Returning before the clear below keeps the previous cover when nothing
                        // was picked.
                        if (mList.size == 0) {
                            return
                        }
                        // Clearing first means only the new pick remains, so with one image
                        // allowed the adapter holds a single entry.
                        uploadImageVideoAdapter?.data?.clear()
                        val size2 = mList.size
                        for (i in 0 until size2) {
                            val uploadImageVideo = UploadImageVideo()
                            uploadImageVideo.pictureUrl = mList[i]
                            uploadImageVideo.isVideo = 0
                            if (uploadImageVideoAdapter != null) {
                                uploadImageVideoAdapter!!.addData(uploadImageVideo)
                            }
                        }
                        portraitUrl = mList[0]!!
                        // Shows the first picked path as a preview with a corner value of 5.
                        ImageLoaderManager.loadSquareRoundImage(
                            mList[0],
                            requireView().findViewById(R.id.img), 5
                        )
                    }

                    override fun onCancel() {}
                })
        }
        requireView().findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // The checks run in order (name, purpose, notice, cover); the first empty one shows
            // its toast and stops the submission.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.sheTuanNameEdit).text)) {
                toast("设置社团名称")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.sheTuanZongZhiEdit).text)) {
                toast("输入社团宗旨")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.sheTuanGongGaoEdit).text)) {
                toast("输入社团公告")
                return@setOnClickListener
            } else if (uploadImageVideoAdapter!!.data.size <= 0) {
                toast("前选择社团封面")
                return@setOnClickListener
            }
            // Uploads every adapter entry to the upload endpoint; the actual group creation
            // happens only inside onResponse.
            OkHttpUtils.getInstance().postMultiPicture(
                AppConstants.SERVER_URL + "/common/uploadFileListUrl",
                "0",
                uploadImageVideoAdapter!!.data, object : StringCallback {
                    override fun onStart() {
                        showProgress()
                        // Disabling the button stops a second submission while the upload is
                        // running.
                        requireView().findViewById<TextView>(R.id.sureButton).setClickable(false)
                    }

                    override fun onResponse(json: String) {
                        // If the dialog's view is already gone, the response is ignored.
                        val rootView = view ?: return
                        rootView.findViewById<TextView>(R.id.sureButton).setClickable(true)
                        Log.e(">>>>>>>>>>>", ":$json")
                        // An HTML body means the server answered with a page instead of JSON, so
                        // it counts as a failed upload.
                        if (json.startsWith("<html")) {
                            toast("上传失败")
                            hideLoading()
                            return
                        }
                        val uploadFile = JsonUtils.fromJson(
                            json,
                            UploadFile::class.java
                        )
                        if (uploadFile == null) {
                            return
                        } else if (uploadFile.data == null || uploadFile.data!!.size == 0) {
                            hideLoading()
                            toast("图片上传失败")
                            return
                        }
                        when (uploadFile.data!!.size) {
                            0 -> return
                            else -> {}
                        }
                        val memberIdsBeanList: MutableList<MemberIdsBean?> =
                            ArrayList()
                        // Only the first returned URL is used as the portrait; any further URLs
                        // are ignored.
                        createGroupBean.portraitUrl = uploadFile.data!![0]
                        createGroupBean.name =
                            requireView().findViewById<EditText>(R.id.sheTuanNameEdit).text.toString()
                        createGroupBean.groupPurpose =
                            requireView().findViewById<EditText>(R.id.sheTuanZongZhiEdit).text.toString()
                        createGroupBean.groupNotice =
                            requireView().findViewById<EditText>(R.id.sheTuanGongGaoEdit).text.toString()

                        // Each id gets one bean with a blank groupId and munite 0; for example,
                        // the ids ["a","b"] give two beans.
                        for (integer in memberIds) {
                            val memberIdsBean = MemberIdsBean()
                            memberIdsBean.id = integer
                            memberIdsBean.groupId = ""
                            memberIdsBean.munite = 0
                            memberIdsBeanList.add(memberIdsBean)
                        }
                        // 群成员
                        createGroupBean.memberIds = memberIdsBeanList
                        // The JSON string goes to createGroup, and the outcome returns through
                        // createGroupSuccess or createGroupFail.
                        val requestStr = JsonUtils.toJson(createGroupBean)
                        (mPresenter as TeamBuildingInstructionsPresenter).createGroup(requestStr)
                    }

                    override fun onFailure() {
                        toast("创建失败")
                        hideProgress()
                        // Uses the safe call because the view may already be destroyed;
                        // re-enabling allows a retry.
                        view?.findViewById<TextView>(R.id.sureButton)?.setClickable(true)
                    }
                })
        }
    }

    /**
     * Dismisses, notifies the listener with "1", and opens the chat screen with the returned data
     * as groupChatId only when that data is non-null.
     */
    override fun createGroupSuccess(stringBaseObjectBean: BaseObjectBean<String?>?) {
        toast("建团成功")
        dismiss()
        dialogItemListener!!.itemClick("1")
        if (stringBaseObjectBean != null && stringBaseObjectBean.data != null) {
            startActivity(
                Intent(mContext, PrivateLetterDetailBlackActivity::class.java)
                    .putExtra("groupChatId", stringBaseObjectBean.data)
            )
        }
    }

    /**
     * Only shows a toast; the dialog stays open with its inputs intact.
     */
    override fun createGroupFail() {
        toast("建团失败")
    }

    /**
     * Maps the contract's loading calls onto the base dialog's progress indicator.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }
}

/*
 * Dialog that sends a share card as a private message to each selected friend. One of three
 * newInstance builders stores the friend list as a JSON string, plus the payload for a topic,
 * circle, image/video or bargain share. initView parses that JSON with Gson, fills the fields and
 * shows the friends through a ShareDialogAdapter. The confirm button loops over the parsed list,
 * gives each friend its own PrivateLetterDetailPresenter keyed by userId, and calls sendMessage
 * with fields chosen by type. Of the contract callbacks only addOneChat has a body: it reports
 * success, dismisses, and posts a ShowEvent and a PrivateChatEvent on EventBus.
 */
package com.bf.starling.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.ShareDialogAdapter
import com.bf.starling.base.BaseDialogFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.bean.group.GetGroupByUserBean
import com.bf.starling.bean.home.BargainingBean
import com.bf.starling.mvp.contract.PrivateLetterDetailContract
import com.bf.starling.mvp.presenter.PrivateLetterDetailPresenter
import com.bf.starling.rong.PrivateChatEvent
import com.bf.starling.rong.PrivateChatMsgBean
import com.bf.starling.widget.DialogItemListener
import com.bf.starling.widget.MaxHeightRecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.rong.callkit.util.ShowEvent
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Type

/**
 * @Describe 好友分享
 */
class ShareFriendDialog : BaseDialogFragment<PrivateLetterDetailPresenter>(), PrivateLetterDetailContract.View {
    /**
     * Created in initView only after the JSON has parsed; if parsing throws, it stays null.
     */
    private var mAdapter //好友列表
            : ShareDialogAdapter? = null

    /**
     * Starts empty, so the confirm handler's size check still works when initView's parse fails
     * and this is never reassigned.
     */
    private var myFriendListsBean = ArrayList<MyFriendListsBean>()

    //  类型 ：0 话题分享  1 圈子分享  4、5 图片或视频分享  其他 砍价分享
    private var type: Int= 0
    /**
     * Bargain values, filled only by the third newInstance; here patternType is an Int and is read
     * back with default 0.
     */
    private var hairCollectionUserId: Int = 0
    private var collectionId: Int = 0
    private var bargainUrl: String?=null
    private var bargainTitle: String?=null
    private var bargainContent: String? = null
    private var bargainMoney: String? = null
    private var patternType: Int = 0
    private var state: Int = 0
    /**
     * Image and video values, filled only by the second newInstance and sent only in the type 4
     * and 5 branch.
     */
    private var imgUrl: String? = null
    private var imgUrlList: String? = null
    private var videoUrl: String? = null
    /**
     * Topic values (type 0) and, below, circle values (type 1), both filled only by the first
     * newInstance.
     */
    private var topicName: String?=null
    private var topicUrl: String?=null
    private var topicId: String? = null

    private var societyName: String? = null
    private var societyUrl: String? = null
    private var societyId: String? = null

    private var dialogItemListener: DialogItemListener? = null


    /**
     * Builds a topic or circle share; both sets of fields are stored, and type decides which set
     * sendMessage uses.
     */
    fun newInstance(
       myFriendListsBean:String, type:Int, societyName: String?,
       societyUrl :String?, societyId:String?,
       topicName: String?, topicUrl :String?, topicId:String?
    ) : ShareFriendDialog {
       val agent = Bundle()
       agent.putString("myFriendListsBean", myFriendListsBean)
       agent.putInt("type", type)
       agent.putString("societyName", societyName)
       agent.putString("societyUrl", societyUrl)
       agent.putString("societyId", societyId)
       agent.putString("topicName", topicName)
       agent.putString("topicUrl", topicUrl)
       agent.putString("topicId", topicId)
       val fragment = ShareFriendDialog()
       fragment.arguments = agent
       return fragment

    }

    /**
     * Builds an image or video share for types 4 and 5; the type value itself is passed to
     * sendMessage as the message kind.
     */
    fun newInstance(
        myFriendListsBean:String, type:Int, imgUrl: String?,
        imgUrlList: String?,
        videoUrl: String?
    ) : ShareFriendDialog {
        val agent = Bundle()
        agent.putString("myFriendListsBean", myFriendListsBean)
        agent.putInt("type", type)
        agent.putString("imgUrl", imgUrl)
        agent.putString("imgUrlList", imgUrlList)
        agent.putString("videoUrl", videoUrl)
        val fragment = ShareFriendDialog()
        fragment.arguments = agent
        return fragment

    }

    /**
     * Builds a bargain share; any type other than 0, 1, 4 and 5 takes the bargain branch in the
     * confirm handler.
     */
    fun newInstance(
        myFriendListsBean:String, type:Int, hairCollectionUserId:Int,
        collectionId:Int, bargainUrl: String?,
        bargainTitle: String?, bargainContent: String?, bargainMoney: String?, patternType:Int, state:Int
    ):ShareFriendDialog  {
        val agent = Bundle()
        agent.putString("myFriendListsBean", myFriendListsBean)
        agent.putInt("type", type)
        agent.putInt("hairCollectionUserId", hairCollectionUserId)
        agent.putInt("collectionId", collectionId)
        agent.putString("bargainUrl", bargainUrl)
        agent.putString("bargainTitle", bargainTitle)
        agent.putString("bargainContent", bargainContent)
        agent.putString("bargainMoney", bargainMoney)
        agent.putInt("patternType", patternType)
        agent.putInt("state", state)
        val fragment = ShareFriendDialog()
        fragment.arguments = agent
        return fragment
    }

    fun setDialogItemListener(dialogItemListener: DialogItemListener?) : ShareFriendDialog {
        this.dialogItemListener = dialogItemListener
        return this
    }

    /**
     * Reads every key whichever builder was used; keys that were not stored come back as null for
     * strings and 0 for ints.
     */
    override fun initView() {
        societyName = requireArguments().getString("societyName", )
        societyUrl = requireArguments().getString("societyUrl", )
        societyId = requireArguments().getString("societyId", )
        topicName = requireArguments().getString("topicName", )
        topicUrl = requireArguments().getString("topicUrl", )
        topicId = requireArguments().getString("topicId", )
        hairCollectionUserId = requireArguments().getInt("hairCollectionUserId", 0)
        collectionId = requireArguments().getInt("collectionId", )
        bargainUrl = requireArguments().getString("bargainUrl", )
        bargainTitle = requireArguments().getString("bargainTitle", )
        bargainContent = requireArguments().getString("bargainContent", )
        bargainMoney = requireArguments().getString("bargainMoney", )
        patternType = requireArguments().getInt("patternType", 0)
        state = requireArguments().getInt("state", 0)
        imgUrl = requireArguments().getString("imgUrl", )
        imgUrlList = requireArguments().getString("imgUrlList", )
        videoUrl = requireArguments().getString("videoUrl", )
        try {
            // Sets the field; the local val declared on the next line shadows the name only inside
            // this try block, so the when in onClick still sees this Int.
            type = requireArguments().getInt("type", 0)
            val type: Type = object : TypeToken<ArrayList<MyFriendListsBean?>?>() {}.type
            // Parses the JSON friend list; malformed JSON throws and lands in the catch, which
            // shows the same error toast and leaves the list empty and the adapter unset.
            myFriendListsBean = Gson().fromJson<ArrayList<MyFriendListsBean>>(
                requireArguments().getString("myFriendListsBean"),
                type
            )
            // An empty list only shows the toast; the adapter is still attached, and the confirm
            // button later refuses to send.
            if (myFriendListsBean.size <= 0) {
                toast("数据出现未知错误，请退出重试")
            }
            mAdapter = ShareDialogAdapter()
            // The recyclerView view is cast to MaxHeightRecyclerView; any other view type would
            // throw ClassCastException, which the catch below handles.
            requireView().findViewById<View>(R.id.recyclerView).also {
                (it as MaxHeightRecyclerView).layoutManager = LinearLayoutManager(mContext)
            }
            requireView().findViewById<View>(R.id.recyclerView).also {
                (it as MaxHeightRecyclerView).adapter = mAdapter
            }
            // Shows the parsed friends in the list.
            mAdapter!!.setNewInstance(myFriendListsBean)
        } catch (e: Exception) {
            toast("数据出现未知错误，请退出重试")
        }

    }

    override fun onClick() {
        requireView().findViewById<View>(R.id.close).setOnClickListener{ dismiss() }
        requireView().findViewById<View>(R.id.cancel).setOnClickListener{ dismiss() }

        requireView().findViewById<View>(R.id.sureButton).setOnClickListener{

            // Stops on an empty or unparsed list before any presenter is created.
            if (myFriendListsBean.size <= 0){
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // Each branch makes one sendMessage call per friend. Example: three friends with type
            // 1 create three presenters, each attached to this view and sending message kind 9;
            // mPresenter ends up holding the third one.
            when (type) {
                // Topic share: message kind 10 with topicName, topicUrl and topicId, and every
                // other slot an empty string or 0.
                0 -> {
                    for (i in myFriendListsBean.indices) {
                        // A fresh presenter per friend, because the recipient userId goes to the
                        // constructor; attachView links it to this dialog as its view before
                        // sendMessage is called.
                        mPresenter = PrivateLetterDetailPresenter(myFriendListsBean[i].userId)
                        mPresenter!!.attachView(this)
                        mPresenter!!.sendMessage("",
                            10,
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "",
                            0,
                            0,
                            "",
                            0,
                            "",
                            "",
                            "",
                            0,
                            "",
                            "",
                            "",
                            topicName,
                            topicUrl,
                            topicId,
                            0,
                            0,
                            "")
                    }
                }

                // Circle share: message kind 9 carrying societyName, societyUrl and societyId in
                // place of the topic slots.
                1 -> {
                    for (i in myFriendListsBean.indices) {
                        mPresenter =
                            PrivateLetterDetailPresenter(myFriendListsBean[i].userId)
                        mPresenter!!.attachView(this)
                        mPresenter!!.sendMessage("",
                            9,
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "",
                            0,
                            0,
                            "",
                            0,
                            "",
                            "",
                            "",
                            0,
                            societyName,
                            societyUrl,
                            societyId,
                            "",
                            "",
                            "",
                            0,
                            0,
                            "")
                    }
                }

                // Image or video share: the dialog's own type (4 or 5) is the message kind, and
                // imgUrl, imgUrlList and videoUrl carry the media.
                4, 5 -> {
                    for (i in myFriendListsBean.indices) {
                        mPresenter =
                            PrivateLetterDetailPresenter(myFriendListsBean[i].userId)
                        mPresenter!!.attachView(this)
                        mPresenter!!.sendMessage("",
                            type,
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "",
                            0,
                            0,
                            "",
                            0,
                            imgUrl,
                            imgUrlList,
                            videoUrl,
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "")
                    }
                }

                else -> {
                    // Bargain share: message kind 1 with hairCollectionUserId, collectionId, the
                    // four bargain strings and patternType.
                    for (i in myFriendListsBean.indices) {
                        mPresenter =
                            PrivateLetterDetailPresenter(myFriendListsBean[i].userId)
                        mPresenter!!.attachView(this)
                        mPresenter!!.sendMessage("",
                            1,
                            0,
                            hairCollectionUserId,
                            collectionId,
                            bargainUrl,
                            bargainTitle,
                            bargainContent,
                            bargainMoney,
                            "",
                            0,
                            patternType,
                            "",
                            0,
                            0,
                            "",
                            0,
                            "",
                            "",
                            "",
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            0,
                            0,
                            "")
                    }
                }
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.dialog_share_friend



    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * This callback and the following ones up to getRecordListFail are required by
     * PrivateLetterDetailContract.View but have empty bodies here.
     */
    override fun isBlackSuccess(bean: BaseObjectBean<Boolean?>?) {

    }

    override fun isBlackFail() {

    }

    override fun getTopicStateFail() {

    }

    override fun getTopicStateSuccess(bean: BaseObjectBean<Boolean?>?) {

    }

    override fun getGroupByUserFail() {

    }

   override  fun pushReadStateFail() {

   }

    override fun getGroupByUserSuccess(bean: BaseObjectBean<GetGroupByUserBean?>?) {

    }

    override fun pushReadStateSuccess(bean: BaseObjectBean<*>?) {

    }

    override fun bargainingSuccess(bean: BaseObjectBean<BargainingBean?>?) {

    }

    override fun bargainingFail() {

    }

    override fun getRecordListSuccess(bean: BaseArrayBean<PrivateChatMsgBean?>?) {

    }

    override fun getRecordListFail() {

    }


    /**
     * View callback that receives the sent message. It shows a success toast and dismisses, then
     * posts a ShowEvent with position 18, which makes ShareDialog.onShow close ShareDialog, and a
     * PrivateChatEvent carrying the bean.
     */
    override fun addOneChat(bean: PrivateChatMsgBean?) {
        toast("分享成功")
        dismiss()
        EventBus.getDefault().post(ShowEvent.getInstance("1", 18))
        EventBus.getDefault().post(PrivateChatEvent(bean))
    }
}

/*
 * Lets the user pick group members for one role (deputy leader, administrator, or the leader's
 * successor, chosen by the "position" extra) and submits that pick. initView reads the extras,
 * attaches the presenter, requests the member list through lode and sets the adapter type and
 * title. getGroupUserListSuccess fills the list and pre-selects members who already hold the
 * target grade. Item clicks toggle grades while keeping memberIds and numXuanZhong in step, and
 * the sure button sends the selection to appointment, whose success closes the screen.
 */
package com.bf.starling.activity.home.society

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.adapter.friend.ContactGengHuanChengYuanDengJiAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.friend.MyFriendListsBean
import com.bf.starling.mvp.contract.ChangeAdministratorContract
import com.bf.starling.mvp.presenter.ChangeAdministratorPresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.widget.MainToolbar
import com.gyf.immersionbar.ImmersionBar
import io.rong.callkit.util.ShowEvent
import me.yokeyword.indexablerv.IndexableLayout
import org.greenrobot.eventbus.EventBus

/**
 * 更改管理员，副团长
 */
class ChangeAdministratorActivity : BaseMvpActivity<ChangeAdministratorPresenter>(), ChangeAdministratorContract.View {

    private lateinit var mAdapter: ContactGengHuanChengYuanDengJiAdapter;
    /**
     * Count of selected members shown on the sure button; every path that changes it also adds or
     * removes one id in memberIds, so the two move together.
     */
    private var numXuanZhong:Int=0;
    private var myFriendListsBean= listOf<MyFriendListsBean>()
    /**
     * 1 means deputy leader (grade 2), 2 means administrator (grade 3), anything else means leader
     * hand-over (grade 1); defaults to 1 when the extra is absent.
     */
    private var position=1
    private var groupChatId = ""
    /**
     * User ids currently chosen for the target grade; its size is what the per-role limits are
     * checked against.
     */
    private val memberIds = ArrayList<String>()
    override fun initView() {
        position=intent.getIntExtra("position",1)
        groupChatId=intent.getStringExtra("groupChatId").toString()
        if (TextUtils.isEmpty(groupChatId)) {
            toast("数据出现未知错误，请退出重试")
            finish()
        }
        mPresenter= ChangeAdministratorPresenter();
        mPresenter.attachView(this)
        // Needs mPresenter attached first, since lode calls it with a non-null assertion.
        lode()
        findViewById<IndexableLayout>(R.id.indexableLayout).setLayoutManager(LinearLayoutManager(mActivity))
        mAdapter= ContactGengHuanChengYuanDengJiAdapter(mActivity)
       // Maps position to adapter type (1→0, 2→1, else→2); the click listener switches on this
       // type, so both must stay aligned with the grade mapping in onClick.
       when(position){
           1->{
                findViewById<MainToolbar>(R.id.toolbar).setMidTitle("更改副团长")
                mAdapter.type=0
           }
           2->{
               mAdapter.type=1
               findViewById<MainToolbar>(R.id.toolbar).setMidTitle("更改管理员")
           }
           else->{
               mAdapter.type=2
               findViewById<MainToolbar>(R.id.toolbar).setMidTitle("团长让位")
           }
       }
        findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter)
        findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_MaterialDesign(Color.parseColor("#999999"))
        findViewById<IndexableLayout>(R.id.indexableLayout).setCompareMode(1)

        // Clicking a member who already has the target grade deselects them by setting grade 4;
        // otherwise the member is added unless the limit is reached. Example: for administrators
        // with three ids already chosen, a fourth click only shows a toast and returns before the
        // counter or label change.
        mAdapter.setOnItemContentClickListener { v: View, originalPosition: Int, currentPosition: Int, entity: MyFriendListsBean ->
            when(mAdapter.type){
                0->{//副团长
                    if (entity.userGrade==2){
                        numXuanZhong--;
                        entity.userGrade=4
                        memberIds.remove(entity.userId.toString())
                    }else{
                        if (memberIds.size>=1){
                            toast("副团长最多选择1个")
                            return@setOnItemContentClickListener
                        }
                        numXuanZhong++;
                        memberIds.add(entity.userId.toString())
                        findViewById<TextView>(R.id.sureButton).setText("确定"+numXuanZhong)
                        entity.userGrade=2
                    }
                }
                1->{//管理员
                    if (entity.userGrade==3){
                        numXuanZhong--;
                        entity.userGrade=4
                        memberIds.remove(entity.userId.toString())
                    }else{
                        if (memberIds.size>=3){
                            toast("管理员最多选择3个")
                            return@setOnItemContentClickListener
                        }
                        numXuanZhong++;
                        memberIds.add(entity.userId.toString())
                        entity.userGrade=3
                    }
                }
                else->{
                    if (entity.userGrade==1){
                        numXuanZhong--;
                        entity.userGrade=4
                        memberIds.remove(entity.userId.toString())
                    }else{
                        if (memberIds.size>=1){
                            toast("团长最多选择1个")
                            return@setOnItemContentClickListener
                        }
                        numXuanZhong++;
                        memberIds.add(entity.userId.toString())
                        entity.userGrade=1
                    }
                }
            }
            mAdapter.notifyDataSetChanged()
            // Runs only for accepted clicks; a rejected click returns earlier, so the label keeps
            // its previous count.
            findViewById<TextView>(R.id.sureButton).setText("确定（"+numXuanZhong+"）")
        }
    }


    /**
     * Builds the list request: type "1" for deputy and administrator screens, "3" for the
     * hand-over screen, serialized to JSON with the group id.
     */
    private fun lode(){
        var map=HashMap<String,String>()
        map.put("groupId",groupChatId.toString())
        if (position!=3){
            map.put("type",""+1)
        }else{
            map.put("type",""+3);
        }

        var postData: String= JsonUtils.toJson(map);
        mPresenter!!.getGroupUserList(postData)
    }

    override fun onClick() {
        findViewById<TextView>(R.id.sureButton).setOnClickListener {
            // Values are Any because userId carries the whole memberIds list rather than a single
            // string.
            var map=HashMap<String,Any>()
            // Grade strings follow the same position mapping as the adapter type: 1→"2", 2→"3",
            // else→"1". An empty selection is still sent as is.
            when(position){
                1->{//更改副团长
                    map.put("grade","2")
                }
                2->{
                    map.put("grade","3")
                }
                else->{
                    map.put("grade","1")
                }
            }

            map.put("groupId",groupChatId)
            map.put("userId",memberIds)
            var postData: String=JsonUtils.toJson(map);
            mPresenter!!.appointment(postData)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_a_society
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


    override fun getGroupUserListSuccess(bean: BaseArrayBean<MyFriendListsBean>?) {
        // A null bean or an empty data list shows the error page and leaves the adapter untouched.
        if (bean!=null&&bean.data.size>0){
            myFriendListsBean=bean.data;
            findViewById<LinearLayout>(R.id.clErrorPage).visibility=View.GONE;
            mAdapter.setDatas(bean.data)
            // Seeds the selection from the server state so already-appointed members start
            // counted. Example: on the administrator screen with two members at grade 3,
            // numXuanZhong becomes 2 and memberIds holds both ids.
            for ((i,item) in bean.data.withIndex()){
                when(position){
                    1->{//更改副团长
                        if (bean.data[i].userGrade==2){
                            numXuanZhong++;
                            memberIds.add(bean.data[i].userId.toString())
                        }
                    }
                    2->{
                        if (bean.data[i].userGrade==3){
                            numXuanZhong++;
                            memberIds.add(bean.data[i].userId.toString())
                        }
                    }
                    else->{
                        if (bean.data[i].userGrade==1){
                            numXuanZhong++;
                            memberIds.add(bean.data[i].userId.toString())
                        }
                    }
                }
            }
            findViewById<TextView>(R.id.sureButton).setText("确定"+numXuanZhong)
        }else{
            findViewById<LinearLayout>(R.id.clErrorPage).visibility=View.VISIBLE;
        }
    }

    /**
     * A failed request shows the same error page as an empty result.
     */
    override fun getGroupUserListFail() {
        findViewById<LinearLayout>(R.id.clErrorPage).visibility=View.VISIBLE;
    }


   /**
    * Only a successful leader hand-over posts ShowEvent("1", 11) on the default EventBus; both
    * branches then close the screen.
    */
   override fun appointmentSuccess(bean: BaseObjectBean<*>?) {
       if(position!=3)
        toast("任命群成员成功")
       else{
           toast("团长让位成功")
           EventBus.getDefault().post(ShowEvent.getInstance("1", 11))
       }


        finish()
   }

   /**
    * The screen stays open on failure, so the current selection can be submitted again.
    */
   override fun appointmentFail() {
         if(position!=3)
            toast("任命群成员失败")
        else
           toast("团长让位失败")
    }
    /**
     * Dark status-bar icons on a white bar, with the layout fitted below the system bars.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}

/*
 * Builds a profile screen in a fragment. It shows two grid menus, filled from fixed pipe-separated
 * strings, and requests user info from MinePresenter with a JSON map holding the stored userId.
 * initView creates and attaches the presenter, builds both menus, then makes the first request;
 * onResume and onHiddenChanged repeat the request whenever the fragment becomes visible. The
 * presenter answers through getUserInfoSuccess or getUserInfoFail, and a success fills the header
 * views and adds or drops the trailing qujianding menu entry. Menu clicks send logged-out users to
 * LoginActivity, then dispatch on each entry's key.
 */
package com.bf.starling.fragment.mainHome

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.home.HistoryRecordActivity
import com.bf.starling.activity.home.PrivateLetterDetailBlackActivity
import com.bf.starling.activity.login.LoginActivity
import com.bf.starling.activity.mine.MyAuctionActivity
import com.bf.starling.activity.mine.MyReleaseIdentificationActivity
import com.bf.starling.activity.mine.SendRecordActivity
import com.bf.starling.activity.mine.ToIdentifyActivity
import com.bf.starling.activity.mine.balance.MyBalanceActivity
import com.bf.starling.activity.mine.news.DynamicActivity
import com.bf.starling.activity.mine.order.OrderBuyActivity
import com.bf.starling.activity.mine.order.OrderSellerActivity
import com.bf.starling.activity.mine.setting.MySettingsActivity
import com.bf.starling.adapter.mine.AllMyMenuListAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.GetMyMenu
import com.bf.starling.bean.mine.GetUserInfoBean
import com.bf.starling.mvp.contract.MineContract
import com.bf.starling.mvp.presenter.MinePresenter
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvpFragment<MinePresenter>(), MineContract.View {
    // Each entry has the form "key|title|mipmap name" and is split into one GetMyMenu by
    // bottomTab; menulist2 plays the same role for orderTab.
    private lateinit var menulist: Array<String>
    private lateinit var menulist2: Array<String>
    // Backing list handed to allMyMenuListAdapter through setNewInstance; later additions and
    // removals go through the adapter's addData and removeAt.
    private var mGetMyMenu: ArrayList<GetMyMenu>? = null
    private var mGetMyMenu2: ArrayList<GetMyMenu>? = null
    // Stays null until the first successful user-info response; the group chat click checks it
    // before reading groupId.
    private var getUserInfoBean: GetUserInfoBean? = null
    private var allMyMenuListAdapter: AllMyMenuListAdapter? = null
    private var allMyMenuListAdapter2: AllMyMenuListAdapter? = null

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.llTitle)
            .init()
        // The presenter is created and attached here, so any presenter call must come after
        // initView.
        mPresenter = MinePresenter()
        mPresenter.attachView(this)
        // bottomTab must run before lode, because getUserInfoSuccess dereferences
        // allMyMenuListAdapter with !! and would throw if it were still null.
        bottomTab()
        orderTab()
        lode()
    }

    override fun onClick() {
        linQunLiao.setOnClickListener {
            // Guards against a tap that arrives before any user info has loaded, or after every
            // load so far has failed.
            if (null == getUserInfoBean) {
                toast("数据出现未知错误，请退出重试")
                return@setOnClickListener
            }
            // A groupId of zero or less means the user has no group, so no chat screen is opened.
            if (getUserInfoBean!!.groupId <= 0) {
                toast("暂无社团");
                return@setOnClickListener
            }
            // Group id and name are passed as strings under the keys groupChatId and
            // groupChatName.
            startActivity(Intent(mContext, PrivateLetterDetailBlackActivity::class.java).putExtra("groupChatId", getUserInfoBean!!.groupId.toString()).putExtra("groupChatName", getUserInfoBean!!.groupName.toString()));
        }
        linDongTai.setOnClickListener {
            startActivity(Intent(mActivity, DynamicActivity::class.java))
        }
        back.setOnClickListener {
            mActivity.finish()
        }
        setting.setOnClickListener {
            startActivity(
                Intent(mActivity,
                    MySettingsActivity::class.java)
            )
        }
    }

    private fun lode() {
        val map = HashMap<String, String>()
        // The request body is a one-entry map, for example {"userId":"42"} when the stored user id
        // is 42.
        map["userId"] = UserUtils.getUserInfo().userId.toString()
        mPresenter.getUserInfo(JsonUtils.toJson(map))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun getUserInfoSuccess(bean: BaseObjectBean<GetUserInfoBean>?) {
        if (bean == null || bean.data == null) {
            // A null response or null data drops the trailing entry, just as isSimple of 0 does.
            // The list is never empty here: bottomTab adds six entries, and only the qujianding
            // entry is ever removed, which leaves wodepaimai last.
            if (allMyMenuListAdapter!!.data[allMyMenuListAdapter!!.data.size - 1].title == "去鉴定") {
                allMyMenuListAdapter!!.removeAt(allMyMenuListAdapter!!.data.size - 1)
            }
            return
        }
        getUserInfoBean = bean.data
        // The last menu entry "去鉴定" is only shown when isSimple is non-zero
        if (bean.data.isSimple == 0) {
            if (allMyMenuListAdapter!!.data[allMyMenuListAdapter!!.data.size - 1].title == "去鉴定") {
                allMyMenuListAdapter!!.removeAt(allMyMenuListAdapter!!.data.size - 1)
            }
        } else {
            // Checking the last title before adding keeps repeated refreshes from onResume or
            // onHiddenChanged from appending a second copy.
            if (allMyMenuListAdapter!!.data[allMyMenuListAdapter!!.data.size - 1].title != "去鉴定") {
                val getMyMenu = GetMyMenu()
                val menu2 = ArrayList<GetMyMenu>()
                getMyMenu.key = "qujianding"
                getMyMenu.title = "去鉴定"
                // Built the same way as in bottomTab, so the re-added entry matches the one that
                // was removed.
                getMyMenu.imgresources = resources.getIdentifier(
                    "mine_qujianding",
                    "mipmap",
                    mActivity.packageName
                )
                menu2.add(getMyMenu)
                allMyMenuListAdapter!!.addData(getMyMenu)
            }
        }
        sheTuanName.text = bean.data.groupName
        ImageLoaderManager.loadCircleImage(bean.data.avatarUrl, avatarImg)
        dynamicQuantity.text = bean.data.dynamicQuantity.toString()
        name.text = bean.data.nickName
        // Only gender 2 selects nv_img; every other value, including 0, selects nan_img.
        if (bean.data.gender == 2) {
            genderImg.setImageResource(R.mipmap.nv_img)
        } else {
            genderImg.setImageResource(R.mipmap.nan_img)
        }
        phone.text = "手机号：${bean.data.phone}"
        // The area row is hidden when the area is null or empty, so no bare label is shown.
        if (bean.data.area != null && bean.data.area.isNotEmpty()) {
            address.visibility = View.VISIBLE
            address.text = "地区：${bean.data.area}"
        } else {
            address.visibility = View.GONE
        }
        qianMing.text = "签名：${bean.data.sign}"
    }

    override fun getUserInfoFail() {
        toast("个人信息获取失败");
    }

    private fun orderTab() {
        mGetMyMenu2 = ArrayList();
        menulist2 = arrayOf(
            "woshimaijia1|我是买家|mine_mai_jia_1",
            "woshimaijia2|我是卖家|mine_mai_jia_2",
        );
        for (i in menulist2.indices) {
            // For example "woshimaijia1|我是买家|mine_mai_jia_1" gives key woshimaijia1, the title,
            // and mipmap name mine_mai_jia_1.
            val split = menulist2[i].split("|").toTypedArray()
            val getMyMenu = GetMyMenu()
            getMyMenu.key = split[0]
            getMyMenu.title = split[1]
            // getIdentifier returns 0 when no mipmap has that name, so a misspelled name leaves
            // the entry with resource id 0.
            getMyMenu.imgresources = resources.getIdentifier(
                split[2],
                "mipmap", mActivity.packageName
            )
            mGetMyMenu2!!.add(
                getMyMenu
            )
        }
        allMyMenuListAdapter2 = AllMyMenuListAdapter()
        allMyMenuListAdapter2!!.setNewInstance(mGetMyMenu2)
        // Logged-out users are sent to LoginActivity instead of the order screens; both order
        // screens open on position 0.
        allMyMenuListAdapter2!!.setOnItemClickListener { adapter, _, position ->
            if (!UserUtils.isLogin()) {
                startActivity(
                    Intent(mActivity, LoginActivity::class.java)
                )
                return@setOnItemClickListener
            }
            when (allMyMenuListAdapter2!!.data[position].key) {
                "woshimaijia1" -> startActivity(
                    Intent(
                        mActivity, OrderBuyActivity::class.java
                    ).putExtra("position", 0)
                )
                "woshimaijia2" -> startActivity(
                    Intent(
                        mActivity, OrderSellerActivity::class.java
                    ).putExtra("position", 0)
                )
            }
        }
        // With 4 columns, the two order entries share a single row.
        recyclerView2.layoutManager = GridLayoutManager(
            mContext, 4, RecyclerView.VERTICAL, false
        )
        recyclerView2.adapter = allMyMenuListAdapter2

    }

    // Builds the main menu. Its last entry, qujianding, is added or removed later by
    // getUserInfoSuccess.
    private fun bottomTab() {
        mGetMyMenu = ArrayList();
        menulist = arrayOf(
            "wodeyue|我的钱包|mine_wodeyue",
            "wodecangpin|我的藏品|mine_wodecangpin",
            "wodejianding|我的鉴定|mine_wodejianding",
            "songpaijilu|送拍记录|mine_songpaijilu",
            "wodepaimai|我的拍卖|mine_wodepaimai",
            "qujianding|去鉴定|mine_qujianding",
        );
        for (i in menulist.indices) {
            // For example "wodeyue|我的钱包|mine_wodeyue" gives key wodeyue and mipmap name
            // mine_wodeyue.
            val split = menulist[i].split("|").toTypedArray()
            val getMyMenu = GetMyMenu()
            getMyMenu.key = split[0]
            getMyMenu.title = split[1]
            getMyMenu.imgresources = resources.getIdentifier(
                split[2],
                "mipmap", mActivity.packageName
            )
            mGetMyMenu!!.add(
                getMyMenu
            )
        }
        allMyMenuListAdapter = AllMyMenuListAdapter()
        allMyMenuListAdapter!!.setNewInstance(mGetMyMenu)
        // Same login gate as the order menu, so no menu screen opens for a logged-out user.
        allMyMenuListAdapter!!.setOnItemClickListener { adapter, _, position ->
            if (!UserUtils.isLogin()) {
                startActivity(
                    Intent(mActivity, LoginActivity::class.java)
                )
                return@setOnItemClickListener
            }
            // Dispatch reads the key of the tapped entry rather than its position. Removing or
            // re-adding the trailing qujianding entry therefore never changes where the other
            // entries lead.
            when (allMyMenuListAdapter!!.data[position].key) {
                "wodeyue" -> startActivity(
                    Intent(mActivity, MyBalanceActivity::class.java)
                )
                "wodecangpin" -> startActivity(
                    Intent(
                        mActivity, HistoryRecordActivity::class.java
                    ).putExtra("type", 1)
                )
                "wodejianding" -> startActivity(
                    Intent(mActivity, MyReleaseIdentificationActivity::class.java)
                )
                "songpaijilu" -> startActivity(
                    Intent(mActivity, SendRecordActivity::class.java).putExtra(
                        "type", 1
                    )
                )
                "wodepaimai" -> startActivity(
                    Intent(mActivity, MyAuctionActivity::class.java)
                )
                "qujianding" -> startActivity(
                    Intent(mActivity, ToIdentifyActivity::class.java)
                )
            }
        }
        // Four columns lay out six entries as rows of 4 and 2, and five entries as rows of 4 and
        // 1.
        recyclerView.layoutManager = GridLayoutManager(
            mContext, 4, RecyclerView.VERTICAL, false
        )
        recyclerView.adapter = allMyMenuListAdapter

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


    companion object {
        /**
         * Arguments are set to an empty Bundle; nothing reads values from it.
         */
        fun newInstance(): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads user info on every resume, so header fields and the qujianding entry follow the
        // latest server state.
        lode()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden)
            lode()
    }
}

/*
 * Shows one collection item whose id comes from the launching intent: the presenter fetches it,
 * and releaseDetailSuccess fills the text views, image list and banner, then shows or hides the
 * bottom buttons by state, patternType and whether the viewer owns the item. The field
 * releaseDetailBean is set only by that success callback, and every click handler (share,
 * bargain-chat, buy) checks it for null before use, so taps made before the fetch returns only
 * raise a toast. An isBlack request may follow the detail load, and its answer can hide the bottom
 * bar again. Video playback from the banner is tied to the activity's pause, resume, back and
 * destroy.
 */
package com.bf.starling.activity.home

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.banner.CollectionBannerVideoAdapter
import com.bf.starling.adapter.image.ImageDetailAdapter
import com.bf.starling.base.BaseMvpActivity
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.mine.ReleaseDetailBean
import com.bf.starling.constant.AppConstants
import com.bf.starling.dialog.BargainDialog
import com.bf.starling.dialog.ShareDialog
import com.bf.starling.mvp.contract.PostCollectionDetailContract2
import com.bf.starling.mvp.http.OkHttpUtils
import com.bf.starling.mvp.presenter.PostCollectionDetailPresenter2
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.utils.JsonUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.MainToolbar
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class PostCollectionDetailActivity2 : BaseMvpActivity<PostCollectionDetailPresenter2>(),
    PostCollectionDetailContract2.View {
    /**
     * Null until releaseDetailSuccess gets a non-null payload. It stays null if the id is missing
     * or the request fails, which keeps all three click handlers on their toast path.
     */
    var releaseDetailBean: ReleaseDetailBean? = null
    /**
     * Collection id read from the "id" extra, defaulting to 0. It is reused in the share URL.
     */
    private var id_2 = 0

    private var mAdapter: ImageDetailAdapter? = null
    /**
     * Order matters here: the request goes out before shuaXin and the adapter setup. So
     * releaseDetailSuccess relies on mAdapter already existing when it calls setNewInstance, and
     * its visibility changes override the ones shuaXin sets.
     */
    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<MainToolbar>(R.id.toolbar).setVisibleRight(View.GONE)
        id_2 = intent.getIntExtra(
            "id",
            0
        )
        // Only positive ids reach the presenter. For 0 or a negative value, no presenter is
        // created or attached, no request is made, and only the toast is shown.
        if (id_2 > 0) {
            mPresenter = PostCollectionDetailPresenter2()
            mPresenter.attachView(this)
            // The id is sent as a string; for example, 42 becomes "42".
            mPresenter.releaseDetail(id_2.toString() + "")
        } else {
            toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
        }
        shuaXin()
        // Starts empty and is filled from listUrl in releaseDetailSuccess. The same list also
        // feeds the banner.
        mAdapter = ImageDetailAdapter()
        mAdapter!!.mContext = mActivity
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Tapping a list image opens the full-screen viewer with every image URL, starting at the
        // tapped position.
        mAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val photoList: MutableList<String> = ArrayList()
            for (i in mAdapter!!.data.indices) {
                // Each entry is read in its own try, so an entry that throws is logged and left
                // out while the rest are still collected.
                try {
                    photoList.add(mAdapter!!.data[i].fileUrl)
                } catch (e: Exception) {
                    Log.e(">>>>>>>>>>>", e.toString())
                }
            }
            // Stops any banner video before the photo viewer opens.
            GSYVideoManager.releaseAllVideos()
            PhotoViewActivity.Companion.actionStart(mActivity, photoList, position)
        })
    }

    // Shows the fixed-price row and hides the auction-only views
    private fun shuaXin() {
        // Sets the layout for the fixed-price mode. leftButton and rightButton start hidden here
        // and are shown again only by releaseDetailSuccess.
        findViewById<MainToolbar>(R.id.toolbar).setMidTitle("\u85cf\u54c1\u8be6\u60c5\u9875")
        findViewById<TextView>(R.id.money).visibility = View.VISIBLE
        findViewById<TextView>(R.id.moneyText).visibility = View.VISIBLE
        findViewById<View>(R.id.viewLine6).visibility = View.VISIBLE
        findViewById<TextView>(R.id.qiPaiJia).visibility = View.GONE
        findViewById<TextView>(R.id.qiPaiJiaText).visibility = View.GONE
        findViewById<View>(R.id.viewLine7).visibility = View.GONE
        findViewById<TextView>(R.id.meiCiJiaJia).visibility = View.GONE
        findViewById<TextView>(R.id.meiCiJiaJiaText).visibility = View.GONE
        findViewById<View>(R.id.viewLine8).visibility = View.GONE
        findViewById<TextView>(R.id.paiMaiBaoZhengJin).visibility = View.GONE
        findViewById<TextView>(R.id.paiMaiBaoZhengJinText).visibility = View.GONE
        findViewById<View>(R.id.viewLine9).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conPaiMaiXuZhi).visibility = View.GONE
        findViewById<View>(R.id.viewLine10).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conDangQianChuJia).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conBoHuiYuanYin).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conDaiPaiMai).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conYiPaiMai).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.conShenHeTongGuo).visibility = View.GONE
        findViewById<TextView>(R.id.leftButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightButton).visibility = View.GONE
        findViewById<TextView>(R.id.yiJieShuButton).visibility = View.GONE
    }

    /**
     * Registers the toolbar share action, the bargain-chat left button and the buy right button.
     * Each one reads releaseDetailBean, so each returns early while it is null.
     */
    override fun onClick() {
        findViewById<MainToolbar>(R.id.toolbar).setRightClickListener(object :
            MainToolbar.RightClickListener {
            override fun rightClick() {
                if (releaseDetailBean == null) {
                    toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
                    return
                }
                // Example: with id_2 = 42, the URL is SERVER_URL +
                // "/api/web/getCollectionDetails?collectionId=42&id=" + the user's groupChatId +
                // "&type=1".
                val shareUrl = AppConstants.SERVER_URL + "/api/web/getCollectionDetails?collectionId=" + id_2 + "&id=" + UserUtils.getUserInfo().groupChatId + "&type=1"
                // Passes the share URL, the item's name, owner, id, picture, description, price,
                // patternType (as a string) and state to the dialog, which is shown as a fragment.
                ShareDialog().newInstance(
                    2,
                    shareUrl,
                    "\u85cf\u54c1-" + releaseDetailBean!!.collectionName,
                    releaseDetailBean!!.userId,
                    releaseDetailBean!!.id,
                    releaseDetailBean!!.collectionPictureUrl,
                    releaseDetailBean!!.collectionName,
                    releaseDetailBean!!.collectionDescribe,
                    releaseDetailBean!!.collectionPrice,
                    releaseDetailBean!!.patternType.toString() + "",
                    releaseDetailBean!!.state
                )
                    .show(supportFragmentManager, javaClass.name)
            }
        })
        // 聊天
        findViewById<TextView>(R.id.leftButton).setOnClickListener { view ->
            if (releaseDetailBean == null) {
                toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
                return@setOnClickListener
            }
            // When the dialog calls its listener, the price it passes on is forwarded as
            // "currentPrice". The item's own price goes as "bargainMoney", and the other extras
            // identify the seller and the item for the private-letter screen.
            BargainDialog().setDialogItemListener { price: String? ->
                startActivity(
                    Intent(
                        mActivity,
                        PrivateLetterDetailActivity::class.java
                    )
                        .putExtra(
                            "receiveUserId",
                            releaseDetailBean!!.userId
                        )
                        .putExtra(
                            "receiveNickName",
                            releaseDetailBean!!.nickName
                        )
                        .putExtra(
                            "receiveHeadImgUrl",
                            releaseDetailBean!!.avatarUrl
                        )
                        .putExtra("bargainEntry", 1)
                        .putExtra(
                            "collectionId",
                            releaseDetailBean!!.id
                        )
                        .putExtra(
                            "hairCollectionUserId",
                            releaseDetailBean!!.userId
                        )
                        .putExtra(
                            "bargainUrl",
                            releaseDetailBean!!.collectionPictureUrl
                        )
                        .putExtra(
                            "bargainTitle",
                            releaseDetailBean!!.collectionName
                        )
                        .putExtra(
                            "bargainContent",
                            releaseDetailBean!!.collectionDescribe
                        )
                        .putExtra(
                            "bargainMoney",
                            releaseDetailBean!!.collectionPrice
                        )
                        .putExtra(
                            "currentPrice",
                            price
                        )
                )
            }.show(supportFragmentManager, javaClass.getName())
        }
        // 购买
        findViewById<TextView>(R.id.rightButton).setOnClickListener { view ->
            if (releaseDetailBean == null) {
                toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
                return@setOnClickListener
            }
            // The order body is a JSON object with collectionId (the item id as a string) and
            // money (the listed price unchanged).
            val map: MutableMap<String, String> = HashMap()
            map["collectionId"] = releaseDetailBean!!.id.toString()
            map["money"] = releaseDetailBean!!.collectionPrice
            // Sends the order request asynchronously. The callback object receives this activity
            // so it can act on the response.
            OkHttpUtils.getInstance()
                .post(
                    AppConstants.SERVER_URL + "/api/Order/addOrder",
                    JsonUtils.toJson(map),
                    PostCollectionDetailActivity2OnClickClosure3x1(this@PostCollectionDetailActivity2)
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_collection_detail2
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

    /**
     * A null wrapper or null data ends with a toast and leaves releaseDetailBean untouched.
     * Otherwise the bean is stored before any view is filled.
     */
    override fun releaseDetailSuccess(releaseDetailBeanBaseObjectBean: BaseObjectBean<ReleaseDetailBean>?) {
        if (releaseDetailBeanBaseObjectBean == null || releaseDetailBeanBaseObjectBean.data == null) {
            toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
            return
        }
        releaseDetailBean = releaseDetailBeanBaseObjectBean.data
        // A null or empty listUrl hides the banner and leaves the image list empty. Otherwise the
        // same list fills both the adapter and the banner.
        if (releaseDetailBeanBaseObjectBean.data.listUrl != null && releaseDetailBeanBaseObjectBean.data.listUrl.size > 0) {
            mAdapter!!.setNewInstance(releaseDetailBeanBaseObjectBean.data.listUrl)
            findViewById<Banner<*, *>>(R.id.banner).visibility = View.VISIBLE
            // The banner observes this activity's lifecycle. Its click handler builds the viewer's
            // URL list from listUrl, skipping entries that throw, just like the list click
            // handler.
            findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this)
                .setAdapter(CollectionBannerVideoAdapter(releaseDetailBeanBaseObjectBean.data.listUrl))
                .setIndicator(CircleIndicator(mContext))
                .setOnBannerListener { data, position ->
                    val photoList: MutableList<String> = ArrayList()
                    for (i in releaseDetailBeanBaseObjectBean.data.listUrl.indices) {
                        try {
                            photoList.add(releaseDetailBeanBaseObjectBean.data.listUrl.get(i).fileUrl)
                        } catch (e: Exception) {
                            Log.e(">>>>>>>>>>>", e.toString())
                        }
                    }
                    PhotoViewActivity.Companion.actionStart(mActivity, photoList, position)
                }
        } else {
            findViewById<Banner<*, *>>(R.id.banner).visibility = View.GONE
        }
        findViewById<TextView>(R.id.cangPinNameText).text =
            releaseDetailBeanBaseObjectBean.data.collectionName
        findViewById<TextView>(R.id.cangPinChiCunText).text =
            releaseDetailBeanBaseObjectBean.data.collectionSize
        findViewById<TextView>(R.id.cangPinNianDaiText).text =
            releaseDetailBeanBaseObjectBean.data.collectionYears
        findViewById<TextView>(R.id.cangPinPinXiangText).text =
            releaseDetailBeanBaseObjectBean.data.phaseName
        findViewById<TextView>(R.id.moneyText).text =
            releaseDetailBeanBaseObjectBean.data.collectionPrice
        findViewById<TextView>(R.id.cangPinMiaoShuText).text =
            releaseDetailBeanBaseObjectBean.data.collectionDescribe
        // State 1 shows zhongPaiImg and hides the whole bottom bar and the share action. Any other
        // state shows the bottom bar, the buy button and the share action.
        if (releaseDetailBeanBaseObjectBean.data.state == 1) {
            findViewById<ImageView>(R.id.zhongPaiImg).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.conBottom).visibility = View.GONE
            findViewById<TextView>(R.id.rightButton).visibility = View.GONE
            findViewById<TextView>(R.id.leftButton).visibility = View.GONE
            findViewById<MainToolbar>(R.id.toolbar).setVisibleRight(View.GONE)
        } else {
            findViewById<ImageView>(R.id.zhongPaiImg).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.conBottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rightButton).visibility = View.VISIBLE
            // The bargain-chat button appears only for patternType 0, and only then is the isBlack
            // check made. Example: state 0, patternType 0, owner 7, viewer 9 shows both buttons
            // and sends {"userId":7}. With patternType 1, the left button is hidden and no check
            // is sent.
            if (releaseDetailBeanBaseObjectBean.data.patternType == 0) {
                findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
                if (releaseDetailBeanBaseObjectBean.data.userId != UserUtils.getUserId()) {
                    val map: MutableMap<String, Int> = HashMap()
                    map["userId"] = releaseDetailBeanBaseObjectBean.data.userId
                    mPresenter.isBlack(JsonUtils.toJson(map))
                }
            } else {
                findViewById<TextView>(R.id.leftButton).visibility = View.GONE
            }
            findViewById<MainToolbar>(R.id.toolbar).setVisibleRight(View.VISIBLE)
        }
        // Runs after the state branch, so the owner never sees the bottom bar or its buttons,
        // whatever state or patternType the item has.
        if (releaseDetailBeanBaseObjectBean.data.userId == UserUtils.getUserId()) {
            findViewById<ConstraintLayout>(R.id.conBottom).visibility = View.GONE
            findViewById<TextView>(R.id.rightButton).visibility = View.GONE
            findViewById<TextView>(R.id.leftButton).visibility = View.GONE
        }
    }

    /**
     * Reached when the presenter reports a failed detail request. releaseDetailBean stays null.
     */
    override fun releaseDetailFail() {
        toast("\u6570\u636e\u51fa\u73b0\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5")
    }

    /**
     * A null answer changes nothing. A false answer hides the bottom bar and both buttons; a true
     * answer leaves the layout set by releaseDetailSuccess. This reply arrives after that method,
     * so it can undo the visibility it set.
     */
    override fun isBlackSuccess(isBlackBeanBaseObjectBean: BaseObjectBean<Boolean>?) {
        if (isBlackBeanBaseObjectBean == null || isBlackBeanBaseObjectBean.data == null) {
            return
        }
        if (!isBlackBeanBaseObjectBean.data) {
            findViewById<ConstraintLayout>(R.id.conBottom).visibility = View.GONE
            findViewById<TextView>(R.id.rightButton).visibility = View.GONE
            findViewById<TextView>(R.id.leftButton).visibility = View.GONE
        }
    }

    /**
     * On failure the bottom bar keeps the visibility that releaseDetailSuccess gave it.
     */
    override fun isBlackFail() {
    }

    /**
     * Gives a white status bar with dark icons and fits the content to the system windows, on top
     * of whatever the base class sets up.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onBackPressed() {
        // When this returns true, the press is consumed by the player and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Pauses and resumes the shared video manager together with the activity, so banner videos
     * follow the screen's visibility.
     */
    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    /**
     * Releases every video when the activity is destroyed, matching the release done before
     * opening the photo viewer.
     */
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}

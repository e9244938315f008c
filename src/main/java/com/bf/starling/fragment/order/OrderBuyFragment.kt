/*
 * Shows one tab of the buyer's order list as a paged list loaded through OrderBuyPresenter, with
 * the tab index from the fragment arguments sent as the state field of every request. lode()
 * restarts paging at page 1 and onLoadMore asks for the next page of 10. The presenter answers
 * through the OrderBuyContract.View callbacks, where buyOrdersSuccess appends or replaces the
 * adapter data depending on whether the refresh layout is loading more or not. Taps on row buttons
 * are dispatched by collectionType, then by order state, and for state 6 by returnState, to open a
 * screen or send a cancel, remind or confirm request. Successful cancel and confirm reload the
 * list, and so do initView and every onResume.
 */
package com.bf.starling.fragment.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.home.PrivateLetterDetailActivity
import com.bf.starling.activity.mine.AuditRecordsDetailActivity
import com.bf.starling.activity.mine.ConfirmOrderActivity
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.activity.mine.order.OrderDetailActivity
import com.bf.starling.activity.mine.order.SellerReviewDetailActivity
import com.bf.starling.adapter.OrderBuyAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.message.CollectionOrderBean
import com.bf.starling.bean.order.BuyOrdersBean
import com.bf.starling.bean.order.CollectionDetail
import com.bf.starling.mvp.contract.OrderBuyContract
import com.bf.starling.mvp.presenter.OrderBuyPresenter
import com.bf.starling.utils.JsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.fragment_to_identify.*
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the MVP view for OrderBuyPresenter and as its own refresh and load-more listener on
 * refreshLayout, so the paging fields below change only in lode, onLoadMore and buyOrdersSuccess.
 */
class OrderBuyFragment : BaseMvpFragment<OrderBuyPresenter>(), OrderBuyContract.View,
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Assigned in initView and dereferenced with !! everywhere else, including the presenter
     * callbacks, so no list result may be handled before initView has assigned it.
     */
    private var mAdapter: OrderBuyAdapter? = null
    /**
     * Tab index from the fragment arguments, sent unchanged as the request's state field; inside
     * the click lambdas a parameter of the same name shadows it and means the adapter row instead.
     */
    private var position = 0
    /**
     * 1-based number of the most recently requested page.
     */
    private var page = 1
    /**
     * Cleared once a response brings no rows; while false, a pull-up ends with the no-more-data
     * footer instead of a request, until lode sets it back to true.
     */
    private var canLoading = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_to_identify
    }

    override fun initView() {
        // Dark status-bar icons over a white bar, with fitsSystemWindows so the layout is not
        // drawn beneath it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        // requireArguments throws if the fragment was built without arguments, so it has to be
        // created through newInstance.
        position = requireArguments().getInt("position")

        // Both callbacks route back here: onRefresh reloads page 1 and onLoadMore requests the
        // next page.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // Must be attached before lode runs, since lode sends its request through mPresenter.
        mPresenter = OrderBuyPresenter()
        mPresenter.attachView(this)

        // Issues the first page request; buyOrdersSuccess dereferences mAdapter, which is assigned
        // just below.
        lode()

        mAdapter = OrderBuyAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Only these four child views forward taps to the child click listener; a tap elsewhere on
        // a row reaches the item click listener set further down.
        mAdapter!!.addChildClickViewIds(
            R.id.identificationResults,
            R.id.collectionName,
            R.id.quXiao,
            R.id.paySmallMoney
        )
        // Every branch reads the tapped row afresh from mAdapter.data by the lambda's position;
        // rows whose collectionType or state match no branch ignore the tap.
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                //取消订单/私信
                R.id.quXiao -> {
                    // For collectionType 1, state 1 posts a cancel request whose JSON body holds
                    // only the order id as a string, states 2 and 6 open a private chat, and any
                    // other state does nothing. collectionType 2 opens the chat whatever the
                    // state.
                    when (mAdapter!!.data[position].collectionType) {
                        1 -> {
                            when (mAdapter!!.data[position].state) {
                                1 -> {
                                    val map = HashMap<String, String>()
                                    map["id"] = mAdapter!!.data[position].id.toString()
                                    val json = JsonUtils.toJson(map)
                                    mPresenter.cancelOrder(json)
                                }
                                2 -> {
                                    // The chat screen gets the other user's id, nickname and
                                    // avatar url under the receive* keys; the other chat branches
                                    // build the same three extras.
                                    val intent = Intent(mActivity, PrivateLetterDetailActivity::class.java)
                                        .putExtra("receiveUserId", mAdapter!!.data[position].collectionUserId)
                                        .putExtra("receiveNickName", mAdapter!!.data[position].collectionUserName)
                                        .putExtra("receiveHeadImgUrl", mAdapter!!.data[position].collectionUserUrl)
                                    startActivity(intent)
                                }
                                6 -> {
                                    val intent = Intent(mActivity, PrivateLetterDetailActivity::class.java)
                                        .putExtra("receiveUserId", mAdapter!!.data[position].collectionUserId)
                                        .putExtra("receiveNickName", mAdapter!!.data[position].collectionUserName)
                                        .putExtra("receiveHeadImgUrl", mAdapter!!.data[position].collectionUserUrl)
                                    startActivity(intent)
                                }
                            }
                        }
                        2 -> {
                            val intent = Intent(mActivity, PrivateLetterDetailActivity::class.java)
                                .putExtra("receiveUserId", mAdapter!!.data[position].collectionUserId)
                                .putExtra("receiveNickName", mAdapter!!.data[position].collectionUserName)
                                .putExtra("receiveHeadImgUrl", mAdapter!!.data[position].collectionUserUrl)
                            startActivity(intent)
                        }
                    }
                }
                //查看物流
                R.id.paySmallMoney -> {
                    // Opens the tracking screen with the row's trackingNumber, with no check of
                    // collectionType or state.
                    startActivity(
                        Intent(mActivity, LogisticsQueryActivity::class.java)
                            .putExtra("trackingNumber", mAdapter!!.data[position].trackingNumber)
                    )
                }
                R.id.identificationResults -> {
                    // For collectionType 1, state 1 opens order confirmation, 2 sends a remind
                    // request, 3 a confirm request, 4 opens the order detail and 6 a refund detail
                    // chosen by returnState. collectionType 2 handles only states 1 to 3, the same
                    // way.
                    when (mAdapter!!.data[position].collectionType) {
                        1 -> {
                            when (mAdapter!!.data[position].state) {
                                1 -> {
                                    // Built for ConfirmOrderActivity with 1 as its third argument;
                                    // the collectionType 2 branch below builds the same bean with
                                    // 2.
                                    val collectionDetail = CollectionOrderBean(
                                        mAdapter!!.data[position].collectionName,
                                        mAdapter!!.data[position].collectionPictureUrl,
                                        1,
                                        mAdapter!!.data[position].id,
                                        mAdapter!!.data[position].money.toString(),
                                        mAdapter!!.data[position].orderCode,
                                        mAdapter!!.data[position].state,
                                        mAdapter!!.data[position].collectionId
                                    )
                                    // The bean travels as JSON text, with the order id and the
                                    // seller's chat details as separate extras.
                                    val intent =
                                        Intent(mActivity, ConfirmOrderActivity::class.java)
                                            .putExtra("collectionOrderBean", JsonUtils.toJson(collectionDetail))
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("receiveUserId", mAdapter!!.data[position].collectionUserId)
                                            .putExtra("receiveNickName", mAdapter!!.data[position].collectionUserName)
                                            .putExtra("receiveHeadImgUrl", mAdapter!!.data[position].collectionUserUrl)
                                    startActivity(intent)
                                }
                                2 -> {
                                    // Only the order id is sent; buyWarnSuccess shows a toast and
                                    // leaves the list as it is.
                                    val map = HashMap<String, String>()
                                    map["id"] = mAdapter!!.data[position].id.toString()
                                    val json = JsonUtils.toJson(map)
                                    mPresenter.buyWarn(json)
                                }
                                3 -> {
                                    // On success confirmSuccess reloads from page 1 so the row
                                    // shows its new state.
                                    val map = HashMap<String, String>()
                                    map["id"] = mAdapter!!.data[position].id.toString()
                                    val json = JsonUtils.toJson(map)
                                    mPresenter.confirm(json)
                                }
                                4 -> {
                                    // Same payload as the collectionName branch, but
                                    // OrderDetailActivity is opened with type 2 instead of 1.
                                    val collectionDetail = CollectionDetail(
                                        mAdapter!!.data[position].collectionPictureUrl,
                                        mAdapter!!.data[position].collectionName,
                                        mAdapter!!.data[position].collectionId,
                                        mAdapter!!.data[position].collectionType,
                                        mAdapter!!.data[position].money.toString()
                                    )
                                    startActivity(
                                        Intent(mActivity, OrderDetailActivity::class.java)
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("type", 2)
                                            .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                    )
                                }
                                6->{
                                    // Unlike the state 1 branch, this bean carries 2 as its third
                                    // argument.
                                    val collectionDetail = CollectionOrderBean(
                                        mAdapter!!.data[position].collectionName,
                                        mAdapter!!.data[position].collectionPictureUrl,
                                        2,
                                        mAdapter!!.data[position].id,
                                        mAdapter!!.data[position].money.toString(),
                                        mAdapter!!.data[position].orderCode,
                                        mAdapter!!.data[position].state,
                                        mAdapter!!.data[position].collectionId
                                    )
                                    // 按退款状态打开对应的详情页
                                    when (mAdapter!!.data[position].returnState) {
                                        // returnState sets the type extra of
                                        // SellerReviewDetailActivity: 0 gives 0, 1 gives 1 only
                                        // when the row's type is 2, 2 and 4 both give 2, 3 gives
                                        // 3. Any other returnState opens nothing.
                                        0 ->{
                                            startActivity(
                                                Intent(mActivity, SellerReviewDetailActivity::class.java)
                                                    .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                                    .putExtra("type", 0)
                                                    .putExtra("id", mAdapter!!.data[position].id)
                                                    .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                            )
                                        }
                                        1 -> {
                                            // With returnState 1 the screen opens only for rows
                                            // whose type field equals 2; other rows ignore the
                                            // tap.
                                            if (mAdapter!!.data[position].type == 2) {
                                                startActivity(
                                                    Intent(mActivity, SellerReviewDetailActivity::class.java)
                                                        .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                                        .putExtra("type", 1)
                                                        .putExtra("id", mAdapter!!.data[position].id)
                                                        .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                                )
                                            }
                                        }
                                        2 -> {
                                            startActivity(
                                                Intent(mActivity, SellerReviewDetailActivity::class.java)
                                                    .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                                    .putExtra("type", 2)
                                                    .putExtra("id", mAdapter!!.data[position].id)
                                                    .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                            )
                                        }
                                        3 -> {
                                            startActivity(
                                                Intent(mActivity, SellerReviewDetailActivity::class.java)
                                                    .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                                    .putExtra("type", 3)
                                                    .putExtra("id", mAdapter!!.data[position].id)
                                                    .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                            )
                                        }
                                        4 -> {
                                            startActivity(
                                                Intent(mActivity, SellerReviewDetailActivity::class.java)
                                                    .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                                                    .putExtra("type", 2)
                                                    .putExtra("id", mAdapter!!.data[position].id)
                                                    .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                            )
                                        }
                                    }

                                }
                            }
                        }
                        2 -> {
                            // Same as states 1 to 3 of collectionType 1 except that the bean's
                            // third argument is 2; states 4 and 6 have no action for this type.
                            when (mAdapter!!.data[position].state) {
                                1 -> {
                                    val collectionDetail = CollectionOrderBean(
                                        mAdapter!!.data[position].collectionName,
                                        mAdapter!!.data[position].collectionPictureUrl,
                                        2,
                                        mAdapter!!.data[position].id,
                                        mAdapter!!.data[position].money.toString(),
                                        mAdapter!!.data[position].orderCode,
                                        mAdapter!!.data[position].state,
                                        mAdapter!!.data[position].collectionId
                                    )
                                    val intent =
                                        Intent(mActivity, ConfirmOrderActivity::class.java)
                                            .putExtra("collectionOrderBean", JsonUtils.toJson(collectionDetail))
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("receiveUserId", mAdapter!!.data[position].collectionUserId)
                                            .putExtra("receiveNickName", mAdapter!!.data[position].collectionUserName)
                                            .putExtra("receiveHeadImgUrl", mAdapter!!.data[position].collectionUserUrl)
                                    startActivity(intent)
                                }
                                2 -> {
                                    val map = HashMap<String, String>()
                                    map["id"] = mAdapter!!.data[position].id.toString()
                                    val json = JsonUtils.toJson(map)
                                    mPresenter.buyWarn(json)
                                }
                                3 -> {
                                    val map = HashMap<String, String>()
                                    map["id"] = mAdapter!!.data[position].id.toString()
                                    val json = JsonUtils.toJson(map)
                                    mPresenter.confirm(json)
                                }
                            }
                        }
                    }
                }
                //订单详情
                R.id.collectionName -> {
                    // CollectionDetail is built from the row's collection fields with money as
                    // text, serialized to JSON, and OrderDetailActivity is given type 1 for this
                    // entry point.
                    val collectionDetail = CollectionDetail(
                        mAdapter!!.data[position].collectionPictureUrl,
                        mAdapter!!.data[position].collectionName,
                        mAdapter!!.data[position].collectionId,
                        mAdapter!!.data[position].collectionType,
                        mAdapter!!.data[position].money.toString()
                    )
                    startActivity(
                        Intent(mActivity, OrderDetailActivity::class.java)
                            .putExtra("id", mAdapter!!.data[position].id)
                            .putExtra("type", 1)
                            .putExtra("collectionDetail", JsonUtils.toJson(collectionDetail))
                    )
                }
            }
        }
        // A tap on the row body opens the collection itself by collectionId, not the order: type 1
        // goes to PostCollectionDetailActivity2, type 2 to AuditRecordsDetailActivity with type 1,
        // other types do nothing.
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (mAdapter!!.data[position].collectionType) {
                    1 -> startActivity(
                        Intent(
                            mActivity,
                            PostCollectionDetailActivity2::class.java
                        ).putExtra("id", mAdapter!!.data[position].collectionId)
                    )
                    2 -> startActivity(
                        Intent(
                            mActivity,
                            AuditRecordsDetailActivity::class.java
                        ).putExtra("id", mAdapter!!.data[position].collectionId).putExtra("type", 1)
                    )
                }
            }
        })
        recyclerView.adapter = mAdapter
    }

    /**
     * Chooses between append and replace by the refresh layout's current state, not by the page
     * number.
     */
    override fun buyOrdersSuccess(bean: BaseArrayBean<BuyOrdersBean>?) {
        // An empty or missing page ends paging, but a short one does not: with 10 per page, a
        // reply of 4 rows still allows one more request, and the empty reply to that request is
        // what clears canLoading.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // In Loading state the page came from onLoadMore and is appended; a null data list appends
        // nothing but still closes the footer.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            // Any other state, such as the first load, onResume, pull-to-refresh or a reload after
            // cancel or confirm, replaces the whole list; BaseQuickAdapter treats a null list as
            // empty.
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // The empty-page view is set only when no rows remain after the update.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    /**
     * Closes whichever indicator is running; the adapter data is left unchanged.
     */
    override fun buyOrdersFail() {
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }

    /**
     * Reloads from page 1 so the confirmed order's new state is shown.
     */
    override fun confirmSuccess(bean: BaseObjectBean<*>?) {
        toast("确认收货成功")
        lode()
    }

    override fun confirmFail() {
        toast("确认收货失败")
    }

    /**
     * No reload follows, so the list keeps its current rows.
     */
    override fun buyWarnSuccess(bean: BaseObjectBean<*>?) {
        toast("提醒发货成功")
    }

    override fun buyWarnFail() {
        toast("提醒发货失败")
    }

    /**
     * Reloads from page 1, dropping any further pages already loaded.
     */
    override fun cancelOrderSuccess(bean: BaseObjectBean<*>?) {
        toast("取消订单成功")
        lode()
    }

    override fun cancelOrderFail() {
        toast("取消订单失败")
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
     * Pull-down starts over at page 1 through the same path as the first load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    /**
     * Resets paging and requests the first page for this tab: for tab 2 the JSON body is pageNo 1,
     * pageSize 10, state 2, every value a string. It also clears a no-more-data footer left by an
     * earlier load-more and posts a ShowEvent on the default EventBus on every reload.
     */
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData()
        val map = HashMap<String, String>()
        map["pageNo"] = "$page"
        map["pageSize"] = "10"
        map["state"] = position.toString()
        val json = JsonUtils.toJson(map)
        mPresenter.buyOrders(json)
        EventBus.getDefault().post(ShowEvent.getInstance("1", 35))
    }

    /**
     * Advances page before sending, from 2 to 3 for example, with the same tab state and size;
     * buyOrdersSuccess appends the result because the layout is then in Loading state.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page += 1
            val map = HashMap<String, String>()
            map["pageNo"] = "$page"
            map["pageSize"] = "10"
            map["state"] = position.toString()
            val json = JsonUtils.toJson(map)
            mPresenter.buyOrders(json)
        } else {
            // Reached once an empty page has cleared canLoading; shows the no-more-data footer
            // without a request until lode resets it.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onClick() {

    }

    /**
     * Reloads page 1 each time the fragment resumes, so coming back from any screen opened above
     * refreshes the list and drops extra pages.
     */
    override fun onResume() {
        super.onResume()
        lode()
    }

    companion object {
        /**
         * Stores the tab index under the key initView reads, so requireArguments succeeds there.
         */
        fun newInstance(position: Int) = OrderBuyFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }
}

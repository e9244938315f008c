/*
 * Shows the seller's orders for one order state in a refreshable, pageable list and sends the
 * seller on to detail, logistics, shipping or confirm-receipt actions. The state is read from the
 * fragment arguments and sent as the request's "state" field. lode and onLoadMore send paged
 * requests through OrderSellerPresenter, and its callbacks either replace or append adapter data
 * depending on the refresh layout's current state. The shared fields page and canLoading carry the
 * paging progress between those callbacks, and lode resets both before each reload.
 */
package com.bf.starling.fragment.order

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bf.starling.R
import com.bf.starling.activity.home.PostCollectionDetailActivity2
import com.bf.starling.activity.mine.AuditRecordsDetailActivity
import com.bf.starling.activity.mine.LogisticsQueryActivity
import com.bf.starling.activity.mine.order.OrderDetailMerchantActivity
import com.bf.starling.activity.mine.order.SellerReviewDetailActivity
import com.bf.starling.adapter.OrderSellerAdapter
import com.bf.starling.base.BaseMvpFragment
import com.bf.starling.bean.BaseArrayBean
import com.bf.starling.bean.BaseObjectBean
import com.bf.starling.bean.message.CollectionOrderBean
import com.bf.starling.bean.order.SellerOrdersBean
import com.bf.starling.dialog.WuLiuDanHaoDialog
import com.bf.starling.mvp.contract.OrderSellerContract
import com.bf.starling.mvp.presenter.OrderSellerPresenter
import com.bf.starling.utils.JsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.rong.callkit.util.ShowEvent
import kotlinx.android.synthetic.main.fragment_to_identify.*
import org.greenrobot.eventbus.EventBus

class OrderSellerFragment : BaseMvpFragment<OrderSellerPresenter>(), OrderSellerContract.View,
    OnRefreshListener,
    OnLoadMoreListener {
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
     * Tab state taken from the "position" argument in initView and sent as "state" in every list
     * request; the click lambdas below declare their own position parameter, which is the adapter
     * row and hides this field.
     */
    private var position = 0
    /**
     * Appends or replaces the list depending on which gesture started the request.
     */
    override fun sellerOrdersSuccess(bean: BaseArrayBean<SellerOrdersBean>?) {
        // An empty or missing page stops further paging, so canLoading only turns false after one
        // extra request. For example, with 23 orders pages 1 to 3 return 10, 10 and 3 rows, page 4
        // returns none, and only the next pull shows the no-more-data footer.
        if (bean == null || bean.data == null || bean.data.size == 0) {
            canLoading = false
        }
        // Loading means a load-more is in progress, so the new rows go after the existing ones;
        // any other state, including a plain reload from lode or onResume, replaces the whole
        // list.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true)
            bean?.data?.let { mAdapter!!.addData(it) }
        } else {
            mAdapter!!.setNewInstance(bean?.data)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(true)
            }
        }
        // Checked after either branch, so the empty page appears whether the reply was null or a
        // reload returned no rows.
        if (mAdapter!!.data.size <= 0) {
            mAdapter!!.setEmptyView(R.layout.view_empty_page)
        }
    }

    override fun sellerOrdersFail() {
        // Rolls back the page number that onLoadMore advanced, so the next pull asks for the same
        // page again; if page 3 fails, page returns to 2 and the next pull requests 3.
        if (refreshLayout.state == RefreshState.Loading) page--
        refreshLayout.finishLoadMore(true)
        refreshLayout.finishRefresh(true)
    }


    /**
     * On success the list is reloaded from page 1, so the confirmed order is shown with its new
     * state.
     */
    override fun sellerConfirmSuccess(bean: BaseObjectBean<*>?) {
        toast("确认收货成功")
        lode()
    }

    override fun sellerConfirmFail() {
        toast("确认收货失败")
    }


    companion object {
        /**
         * The bundle is attached before the key is put, which still works because arguments holds
         * the same Bundle object.
         */
        fun newInstance(position: Int): OrderSellerFragment {
            val bundle = Bundle()
            val fragment = OrderSellerFragment()
            fragment.arguments = bundle
            bundle.putInt("position", position)
            return fragment
        }
    }

    /**
     * Created in initView and reached with !! everywhere else, so any list callback depends on
     * initView having run first.
     */
    private var mAdapter: OrderSellerAdapter? = null

    /**
     * The 1-based page number of the last request, advanced by onLoadMore and reset by lode.
     */
    private var page = 1
    /**
     * Cleared by sellerOrdersSuccess on an empty page and set again by lode.
     */
    private var canLoading = true
    override fun getLayoutId(): Int = R.layout.fragment_to_identify
    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white)
            .fitsSystemWindows(true).init()
        position = requireArguments().getInt("position")


        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = OrderSellerPresenter()
        mPresenter.attachView(this)
        lode()
        mAdapter = OrderSellerAdapter()

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Only these three child view ids are sent to the child click listener below.
        mAdapter!!.addChildClickViewIds(R.id.identificationResults, R.id.quXiao, R.id.buTouWangJi)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.buTouWangJi -> {
                    startActivity(
                        Intent(
                            mActivity,
                            LogisticsQueryActivity::class.java
                        )
                            .putExtra("trackingNumber", mAdapter!!.data[position].trackingNumber)
                    )

                }
                R.id.quXiao -> {
                    // Copies the row's fields into a CollectionOrderBean; the review screen
                    // receives it as JSON along with the id and order code as separate extras.
                    val bean: CollectionOrderBean = CollectionOrderBean(
                        mAdapter!!.data[position].collectionName,
                        mAdapter!!.data[position].collectionPictureUrl,
                        mAdapter!!.data[position].collectionType,
                        mAdapter!!.data[position].id,
                        mAdapter!!.data[position].money.toString(),
                        mAdapter!!.data[position].orderCode,
                        mAdapter!!.data[position].state,
                        mAdapter!!.data[position].collectionId
                    )
                    startActivity(
                        Intent(
                            mActivity,
                            SellerReviewDetailActivity::class.java
                        ).putExtra("collectionDetail", JsonUtils.toJson(bean))
                            .putExtra("type", 3)
                            .putExtra(
                                "id",
                                mAdapter!!.data[position].id
                            )
                            .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                            .putExtra("state", 1)
                    )

                }
                R.id.identificationResults -> {
                    // The action depends on the row's order state; states not handled here do
                    // nothing when tapped.
                    when (mAdapter!!.data[position].state) {
                        1 -> {//待付款
                            toast("请等待待对方付款")
                        }
                        2 -> {//待发货
                            // The dialog gets the order code, and its item listener reloads the
                            // list from page 1 so the row's state is refreshed.
                            WuLiuDanHaoDialog()
                                .newInstance(mAdapter!!.data[position].orderCode, 0)
                                .setDialogItemListener {
                                    lode()
                                }
                                .show(childFragmentManager, this::class.java.name)

                        }
                        3 -> {//已发货
                            toast("请等待对方收货")

                        }
                        6 -> {
                            // Each returnState opens the same merchant detail screen but with its
                            // own "type" extra: 0 passes 0, 1 passes 2 and 2 passes 1.
                            when (mAdapter!!.data[position].returnState) {

                                0 -> {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            OrderDetailMerchantActivity::class.java
                                        )
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("type", 0)
                                            .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                    )
                                }
                                1 -> {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            OrderDetailMerchantActivity::class.java
                                        )
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("type", 2)
                                            .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                    )

                                }
                                2 -> {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            OrderDetailMerchantActivity::class.java
                                        )
                                            .putExtra("id", mAdapter!!.data[position].id)
                                            .putExtra("type", 1)
                                            .putExtra("orderCode", mAdapter!!.data[position].orderCode)
                                    )

                                }
                                3 -> {//确认收货
                                    // The request body is only the order id as JSON; the outcome
                                    // comes back through sellerConfirmSuccess or
                                    // sellerConfirmFail.
                                    val map = HashMap<String, Any>()
                                    map.put("id", mAdapter!!.data[position].id)
                                    var paramss = JsonUtils.toJson(map);
                                    mPresenter.sellerConfirm(paramss)
                                }
                            }
                        }
                    }
                }
            }

        }

        // Tapping the row itself opens a detail screen keyed by collectionId rather than the order
        // id; collection types other than 1 and 2 do nothing.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            when (mAdapter!!.data[position].collectionType) {
                2 -> {
                    startActivity(
                        Intent(
                            mActivity,
                            AuditRecordsDetailActivity::class.java
                        ).putExtra("id", mAdapter!!.data[position].collectionId)
                            .putExtra("type", 1)
                    )
                }

                1 -> {
                    startActivity(
                        Intent(
                            mActivity,
                            PostCollectionDetailActivity2::class.java
                        ).putExtra("id", mAdapter!!.data[position].collectionId)
                    )
                }
            }
        }

        recyclerView.adapter = mAdapter


    }


    /**
     * Starts over from page 1: clears the no-more-data footer and turns paging back on before
     * asking for the first 10 orders of this tab's state. It is used for the first load,
     * pull-to-refresh, every onResume and after confirm or shipping actions.
     */
    fun lode() {
        page = 1
        canLoading = true
        refreshLayout.resetNoMoreData();
        val map = HashMap<String, Any>()
        map.put("pageNo", "$page")
        map.put("pageSize", "10")
        map.put("state", "$position")
        var params = JsonUtils.toJson(map);
        mPresenter.sellerOrders(params)
        // An event is posted on the default EventBus on each reload, including every refresh and
        // resume.
        EventBus.getDefault().post(ShowEvent.getInstance("1", 35))

    }

    /**
     * Asks for the next page with the same page size and state as lode. Once canLoading is false,
     * it ends the load with the no-more-data footer instead of sending a request.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (canLoading) {
            page++
            val map = HashMap<String, Any>()
            map.put("pageNo", "$page")
            map.put("pageSize", "10")
            map.put("state", "$position")
            var params = JsonUtils.toJson(map);
            mPresenter.sellerOrders(params)

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        lode()
    }

    /**
     * Reloading here resets paging, so returning from any screen this fragment opened shows page 1
     * again with current states.
     */
    override fun onResume() {
        super.onResume()
        lode()
    }

    override fun onClick() {

    }

}

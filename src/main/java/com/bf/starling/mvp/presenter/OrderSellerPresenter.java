/*
 * Presenter for the seller's order screen: each method sends its params string to the model,
 * composes the request with RxScheduler.Obs_io_main(), ties it to the view through
 * bindAutoDispose(), and reports back to the view. Both requests follow one shared flow: show
 * loading on subscribe, hide it on every terminal or data event, then pick a success or fail
 * callback from the response code.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerOrdersBean;
import com.bf.starling.mvp.contract.OrderSellerContract;
import com.bf.starling.mvp.model.OrderSellerModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderSellerPresenter extends BasePresenter<OrderSellerContract.View> implements OrderSellerContract.Presenter {


    /**
     * Set once in the constructor, and every request goes through it.
     */
    private OrderSellerContract.Model model;


    public OrderSellerPresenter() {
        this.model = new OrderSellerModel();
    }


    /**
     * 卖家订单列表
     */
    @Override
    public void sellerOrders(String params) {
        // When isViewAttached() is false, no request is built and the view gets no callback at
        // all.
        if (!isViewAttached())
            return;

        model.sellerOrders(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<SellerOrdersBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // hideLoading is called in onNext, onError and onComplete, so a normal
                        // response (onNext then onComplete) hides loading twice, and the view must
                        // tolerate repeated calls.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseArrayBean<SellerOrdersBean> baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // Only code 0 counts as success, so a response with code 1 goes to
                        // sellerOrdersFail, which receives neither the bean nor its message.
                        if (code == 0) {
                            mView.sellerOrdersSuccess(baseBean);
                        } else {
                            mView.sellerOrdersFail();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        // Request or parsing errors reach the same fail callback as a nonzero
                        // code, so the view cannot tell the two apart.
                        mView.sellerOrdersFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 卖家确认收款
     */
    @Override
    public void sellerConfirm(String params) {
        if (!isViewAttached())
            return;

        // Same flow as sellerOrders, but the response is a single BaseObjectBean rather than an
        // array bean.
        model.sellerConfirm(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // As with the order list, any code other than 0 is treated as a failed
                        // confirmation.
                        if (code == 0) {
                            mView.sellerConfirmSuccess(baseBean);
                        } else {
                            mView.sellerConfirmFail();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.sellerConfirmFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


}

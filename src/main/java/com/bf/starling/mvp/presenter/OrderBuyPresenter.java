/*
 * Drives the buyer's order screen by sending a params string through OrderBuyModel for four
 * actions: listing orders, confirming receipt, reminding the seller to ship, and cancelling. Every
 * action follows one pattern. It returns early if no view is attached, passes the model's
 * Observable through RxScheduler.Obs_io_main, then through the view's bindAutoDispose. It shows
 * loading on subscribe and hides it on reply, error and completion. Only a response code of 0
 * counts as success; the other outcomes go to a failure callback or to showTip.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuyOrdersBean;
import com.bf.starling.mvp.contract.OrderBuyContract;
import com.bf.starling.mvp.model.OrderBuyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Extends BasePresenter, which supplies the mView field and the isViewAttached check that every
 * method below depends on.
 */
public class OrderBuyPresenter extends BasePresenter<OrderBuyContract.View> implements OrderBuyContract.Presenter {


    /**
     * Built once in the constructor and shared by all four actions; it is the only source of the
     * Observables subscribed to here.
     */
    private OrderBuyContract.Model model;


    public OrderBuyPresenter() {
        this.model = new OrderBuyModel();
    }


    /**
     * 购买者订单列表
     */
    @Override
    public void buyOrders(String params) {
        // Without an attached view there is nothing to report to, so the method returns before the
        // model is called and no request is sent.
        if (!isViewAttached())
            return;

        // The conversion through bindAutoDispose is applied last via to(), so subscribe is made on
        // what it returns rather than on the raw Observable.
        model.buyOrders(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<BuyOrdersBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Loading starts as soon as the subscription is made, before any reply
                        // arrives, and each terminal path below hides it again.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseArrayBean<BuyOrdersBean> baseBean) {
                        // hideLoading is also called in onComplete, so a normal reply followed by
                        // completion calls it twice.
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // Only code 0 is success. Any other code goes to buyOrdersFail without the
                        // server message, unlike the other three actions, which show the message
                        // through showTip.
                        if (code == 0) {
                            mView.buyOrdersSuccess(baseBean);
                        } else {
                            mView.buyOrdersFail();
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        // A stream error ends in the same buyOrdersFail callback as a nonzero
                        // code, so the view receives one signal for both cases.
                        mView.buyOrdersFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 确认收货
     */
    @Override
    public void confirm(String params) {
        if (!isViewAttached())
            return;

        model.confirm(params)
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
                        // A nonzero code surfaces the server's msg through showTip and does not
                        // call confirmFail; confirmFail is reached only from onError.
                        if (code == 0) {
                            mView.confirmSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.confirmFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 卖家发货提醒
     */
    @Override
    public void buyWarn(String params) {
        if (!isViewAttached())
            return;

        model.buyWarn(params)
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
                        // Same split as confirm: code 0 goes to buyWarnSuccess, any other code
                        // shows msg, and buyWarnFail is left for stream errors.
                        if (code == 0) {
                            mView.buyWarnSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.buyWarnFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 买家撤销订单
     */
    @Override
    public void cancelOrder(String params) {
        if (!isViewAttached())
            return;

        model.cancelOrder(params)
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
                        if (code == 0) {
                            mView.cancelOrderSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        // cancelOrderFail fires only when the stream errors; a cancellation
                        // rejected with a nonzero code goes to showTip instead.
                        mView.cancelOrderFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


}

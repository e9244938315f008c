/*
 * Sends the seller's return request and the seller's consent to a buyer's return, each as a params
 * string through OrderDetailMerchantModel. Both methods return early when no view is attached,
 * show loading on subscribe and hide it on each terminal event. Code 0 routes the response to the
 * matching success callback, another code shows the server message through showTip, and only a
 * stream error reaches the Fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerSalesReturnBean;
import com.bf.starling.mvp.contract.OrderDetailMerchantContract;
import com.bf.starling.mvp.model.OrderDetailMerchantModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderDetailMerchantPresenter extends BasePresenter<OrderDetailMerchantContract.View> implements OrderDetailMerchantContract.Presenter {


    /**
     * Created in the constructor; both requests obtain their Observable from this one instance.
     */
    private OrderDetailMerchantContract.Model model;


    public OrderDetailMerchantPresenter() {
        this.model = new OrderDetailMerchantModel();
    }

    /**
     * 卖家申请退货
     */
    @Override
    public void sellerSalesReturn(String params) {
        if (!isViewAttached())
            return;

        // Unlike sellerConsent, this response is typed with SellerSalesReturnBean, so the success
        // callback receives that typed payload rather than a raw BaseObjectBean.
        model.sellerSalesReturn(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<SellerSalesReturnBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<SellerSalesReturnBean> baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // Code 0 is the only success value; for any other code the server message
                        // is shown and sellerSalesReturnFail is not called.
                        if (code == 0) {
                            mView.sellerSalesReturnSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.sellerSalesReturnFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 卖家同意买家退货
     */
    @Override
    public void sellerConsent(String params) {
        if (!isViewAttached())
            return;

        // Uses the raw BaseObjectBean type, so only the code and msg are read before the bean is
        // passed on.
        model.sellerConsent(params)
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
                            mView.sellerConsentSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        // Reached only on a stream error, never for a nonzero code.
                        mView.sellerConsentFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


}

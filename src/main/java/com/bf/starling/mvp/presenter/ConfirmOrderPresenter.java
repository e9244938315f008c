/*
 * Submits an order address request for a given order id and reports the outcome to the view. The
 * ConfirmOrderModel built in the constructor makes the call. The observer shows loading on
 * subscribe, hides it in onNext, onError and onComplete, and splits replies by result code.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ConfirmOrderContract;
import com.bf.starling.mvp.model.ConfirmOrderModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 创建订单
 */
public class ConfirmOrderPresenter extends BasePresenter<ConfirmOrderContract.View> implements ConfirmOrderContract.Presenter {
    private ConfirmOrderContract.Model model;
    public ConfirmOrderPresenter() {
        model = new ConfirmOrderModel();
    }

    @Override
    public void addOrderAddress(String orderInfoId) {
        // Returning here when no view is attached means no request is made and mView is never
        // touched.
        if (!isViewAttached()) return;
        model.addOrderAddress(orderInfoId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Code 0 is success. Any other code is shown as the server message through
                        // showTip, and addOrderAddressFail is reached only from onError.
                        if (code == 0) {
                            mView.addOrderAddressSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.addOrderAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Sends a pay request built from a params string through PayDialogModel and hands the resulting
 * string to the attached view. The request is skipped when no view is attached. Loading is shown
 * on subscribe and hidden on reply, error and completion.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.mvp.contract.PayDialogContract;
import com.bf.starling.mvp.model.PayDialogModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PayDialogPresenter extends BasePresenter<PayDialogContract.View> implements PayDialogContract.Presenter {


    private PayDialogContract.Model model;


    public PayDialogPresenter() {
        this.model = new PayDialogModel();
    }

    /**
     * 做成账单并支付
     */
    @Override
    public void pubPay(String params) {
        if (!isViewAttached())
            return;

        // The reply is a plain String, not a bean, so there is no code check and every emitted
        // value goes straight to pubPaySuccess.
        model.pubPay(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull String t) {
                        mView.hideLoading();

                        mView.pubPaySuccess(t);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        // Only a stream error reaches pubPayFail; the view learns nothing more
                        // about the cause.
                        mView.pubPayFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


}

/*
 * Backs the forgotten-password screen with two requests that follow one pattern: getSms asks the
 * model to send a code to a phone number, and forgetPassword submits a body to reset the password.
 * Each call returns early when no view is attached, and runs through Obs_io_main bound to the
 * view's lifecycle. Each shows loading on subscribe and hides it on next, error or complete. Code
 * 0 goes to the matching success callback, other codes show the server message as a tip, and
 * thrown errors go to the matching fail callback; the two calls share nothing but the model.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ForgetPasswordContract;
import com.bf.starling.mvp.model.ForgetPasswordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {

    private ForgetPasswordContract.Model model = new ForgetPasswordModel();


    @Override
    public void getSms(String phoneNumber) {
        if (!isViewAttached()) {
            return;
        }
        model.getSms(phoneNumber)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean smsBean) {
                        mView.hideLoading();
                        int code = smsBean.getCode();
                        String msg = smsBean.getMsg();
                        // Only code 0 is success; code 1, for example, shows msg, and no success
                        // or fail callback follows.
                        if (code == 0) {
                            mView.getSmsSuccess(smsBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures reach getSmsFail with no tip.
                        mView.hideLoading();
                        mView.getSmsFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void forgetPassword(String body) {
        if (!isViewAttached()) {
            return;
        }
        // The body is passed to the model unchanged; its format is set by the caller and the
        // model.
        model.forgetPassword(body)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mView.showLoading();
                }

                @Override
                public void onNext(BaseObjectBean forgetPasswordBean) {
                    mView.hideLoading();
                    int code = forgetPasswordBean.getCode();
                    String msg = forgetPasswordBean.getMsg();
                    // A non-zero code shows the server msg but does not call forgetPasswordFail.
                    if (code == 0) {
                        mView.forgetPasswordSuccess(forgetPasswordBean);
                    } else {
                        mView.showTip(msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mView.hideLoading();
                    mView.forgetPasswordFail();
                }

                @Override
                public void onComplete() {
                    mView.hideLoading();
                }
            });
    }

}

/*
 * Handles two registration calls, requesting an SMS code and submitting the registration, against
 * RegisterModel. Both methods share one pattern: return at once when no view is attached, run the
 * model's stream through the shared RxScheduler transformer and the view's bindAutoDispose(), show
 * loading on subscribe and hide it in onNext, onError and onComplete. Code 0 leads to the call's
 * success callback, any other code to showTip with the server message, and an error to the call's
 * fail callback. Nothing in this class ties the two calls together or enforces an order between
 * them.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.RegisterContract;
import com.bf.starling.mvp.model.RegisterModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * Created in the constructor and used by both getSms and register.
     */
    private RegisterContract.Model model;

    public RegisterPresenter() {
        this.model = new RegisterModel();
    }

    @Override
    public void getSms(String data) {
        // Returning early keeps the callbacks from touching a missing view and means no SMS
        // request is sent.
        if (!isViewAttached()) {
            return;
        }
        model.getSms(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msgStr = baseObjectBean.getMsg();
                        // Only code 0 reaches getSmsSuccess; a non-zero code shows the server
                        // message and does not call getSmsFail, so the view gets the fail callback
                        // only for errors raised by the stream.
                        if (code == 0) {
                            mView.getSmsSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msgStr);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
    public void register(String data) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as getSms; the stream carries a BaseObjectBean<UserInfo>, and the whole
        // wrapper is handed to registerSuccess on code 0.
        model.register(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msgStr = baseObjectBean.getMsg();
                        if (code == 0) {
                            mView.registerSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msgStr);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Loading is hidden here because, after an error, onComplete does not run
                        // to hide it.
                        mView.hideLoading();
                        mView.registerFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }


}

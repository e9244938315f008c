/*
 * Sends the two phone-change requests, one for an SMS code and one for the change itself, through
 * the model and reports each outcome to the attached view. Both methods follow the same path. They
 * skip the call when no view is attached, then take the model's observable and apply the shared
 * RxScheduler transformer and the view's bindAutoDispose converter. The observer they subscribe
 * drives the loading indicator. A reply with code 0 goes to the matching success callback, any
 * other code shows the server message as a tip, and a stream error goes to the matching fail
 * callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ModifyPhoneNumberContract;
import com.bf.starling.mvp.model.ModifyPhoneNumberModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ModifyPhoneNumberPresenter extends BasePresenter<ModifyPhoneNumberContract.View>
        implements ModifyPhoneNumberContract.Presenter {
    /**
     * One model instance per presenter; both requests go through it, and params is passed to it
     * unchanged.
     */
    private ModifyPhoneNumberContract.Model model = new ModifyPhoneNumberModel();
    @Override
    public void getSms(String params) {
        // Without an attached view there is nobody to notify, so no request is made at all.
        if (!isViewAttached()) {
            return;
        }
        model.getSms(params)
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
                        String message = baseObjectBean.getMsg();
                        // Code 0 is the only success value; a reply such as code 1 with a message
                        // shows that message and does not call getSmsFail, which is left for
                        // stream errors.
                        if (code == 0) {
                            mView.getSmsSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getSmsFail();
                    }

                    @Override
                    public void onComplete() {
                        // hideLoading already ran in onNext, so after a normal reply it is called
                        // twice and must tolerate the repeat.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void changePhone(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.changePhone(params)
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
                        String message = baseObjectBean.getMsg();
                        if (code == 0) {
                            mView.changePhoneSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.changePhoneFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Sends two account requests through the model, one unbinding and one binding a login with a code,
 * and reports each outcome to the attached view. Both methods follow one path: skip when no view
 * is attached, call the model, apply RxScheduler.Obs_io_main(), pass through the view's
 * bindAutoDispose converter, then map each callback to a view call. Loading is shown on subscribe
 * and hidden by onNext, onError or onComplete, so after a normal result it is hidden again by
 * onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.AccountSecurityContract;
import com.bf.starling.mvp.model.AccountSecurityModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AccountSecurityPresenter extends BasePresenter<AccountSecurityContract.View> implements AccountSecurityContract.Presenter {
    /**
     * The model is created with the presenter and shared by both requests; nothing here replaces
     * it.
     */
    private AccountSecurityContract.Model model = new AccountSecurityModel();
    @Override
    public void unbind() {
        // Every callback below uses mView, so without an attached view the request is not started
        // at all.
        if (!isViewAttached()) {
            return;
        }
        model.unbind()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        // Only a code of 0 counts as success; for example, code 1 with msg
                        // "failed" reaches showTip("failed") and calls neither unbindSuccess nor
                        // unbindFail.
                        if (code == 0) {
                            mView.unbindSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The Throwable is dropped; the view learns only that the call failed.
                        mView.unbindFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void loginBind(String code) {
        if (!isViewAttached()) {
            return;
        }
        model.loginBind(code)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {

                        mView.hideLoading();
                        // This local code is the response code and shadows the loginBind parameter
                        // inside onNext.
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.loginBindSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.loginBindFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

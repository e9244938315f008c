/*
 * Updates and reads the user's profile through the model, reporting each result to the attached
 * view. Both methods return early without a view, then subscribe to the model's observable after
 * applying the RxScheduler transformer and the view's bindAutoDispose converter. Each observer
 * shows loading on subscribe and hides it in onNext, onError and onComplete. Code 0 calls the
 * success callback, another code shows the server message, and a stream error calls the fail
 * callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.MyPersonalInformationContract;
import com.bf.starling.mvp.model.MyPersonalInformationModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MyPersonalInformationPresenter extends BasePresenter<MyPersonalInformationContract.View>
        implements MyPersonalInformationContract.Presenter {
    private MyPersonalInformationContract.Model model = new MyPersonalInformationModel();
    /**
     * The update reply is typed as BaseObjectBean<UserInfo>, while getUserInfo below subscribes
     * with the raw BaseObjectBean, so that payload's type is not checked here.
     */
    @Override
    public void updUserInfo(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.updUserInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<UserInfo> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String message = baseObjectBean.getMsg();
                        // A rejected update, for example code 1 with a message, only shows that
                        // message; updUserInfoFail is left to stream errors.
                        if (code == 0) {
                            mView.updUserInfoSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.updUserInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getUserInfo(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.getUserInfo(params)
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
                        // Same split as the update: code 0 goes to getUserInfoSuccess, and
                        // anything else shows the message without calling getUserInfoFail.
                        if (code == 0) {
                            mView.getUserInfoSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getUserInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on a normal reply, so hideLoading is called twice in
                        // that case.
                        mView.hideLoading();
                    }
                });
    }
}

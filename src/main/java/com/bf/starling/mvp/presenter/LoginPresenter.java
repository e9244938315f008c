/*
 * Runs the login screen's server calls through LoginModel: asking for an SMS code, logging in with
 * a phone number, and phone-and-password login. Each method returns early if the view is detached,
 * shows loading while the request runs, and sends code 0 to the matching success callback with the
 * whole bean. Any other code shows the server's message, and a stream error calls the matching
 * fail callback. Only the SMS request also writes its error to a saved log.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.LoginContract;
import com.bf.starling.mvp.model.LoginModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.utils.InteractiveUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 说明:登录注册
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * One model per presenter; each method below makes a fresh request through it, so repeated
     * taps send repeated requests.
     */
    private LoginContract.Model model = new LoginModel();

    /**
     * The untyped bean is passed on as is; this presenter does not read any data field from the
     * SMS response.
     */
    @Override
    public void getSms(String phone) {
        if (!isViewAttached()) {
            return;
        }
        model.getSms(phone)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseObjectBean baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.getSmsSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    // Besides telling the view, the error's text is appended to a fixed message
                    // and saved through InteractiveUtils.saveLog, which neither login method does.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getSmsFail();
                        InteractiveUtils.saveLog("验证码获取失败"+e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Only the phone string goes to the model. On code 0 the bean carrying UserInfo is handed to
     * the view, and saving that user is left to the view.
     */
    @Override
    public void phoneLogin(String phone) {
        if (!isViewAttached()) {
            return;
        }
        model.phoneLogin(phone)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseObjectBean<UserInfo> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.phoneLoginSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.phoneLoginFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * A single string goes to model.phonePasswordLogin. The result is handled like phoneLogin,
     * with its own success and fail callbacks.
     */
    @Override
    public void phonePasswordLogin(String phone) {
        if (!isViewAttached()) {
            return;
        }
        model.phonePasswordLogin(phone)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseObjectBean<UserInfo> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.phonePasswordLoginSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.phonePasswordLoginFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

/*
 * Declares the MVP roles for SMS-code and password login: a Model whose methods return RxJava
 * Observables, a Presenter whose void methods take the request input, and a View with a Success
 * and a Fail callback per request, where each Success receives the bean type that the matching
 * Model Observable emits.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;

import io.reactivex.rxjava3.core.Observable;

public interface LoginContract {
    interface View extends BaseView {
        //获取验证码
        void getSmsSuccess(BaseObjectBean result);
        void getSmsFail();
        //验证码登录
        void phoneLoginSuccess(BaseObjectBean<UserInfo> result);
        void phoneLoginFail();
        //账号密码登录
        void phonePasswordLoginSuccess(BaseObjectBean<UserInfo> result);
        void phonePasswordLoginFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
        //获取验证码
        void getSms(String phone);
        //验证码登录
        void phoneLogin(String jsonArray);
        //账号密码登录
        void phonePasswordLogin(String jsonArray);
    }

    interface Model {
        /**
         * Returns a raw BaseObjectBean, so no payload type is fixed for this reply, while both
         * login calls emit BaseObjectBean<UserInfo>.
         */
        Observable<BaseObjectBean> getSms(String phone);
        Observable<BaseObjectBean<UserInfo>> phoneLogin(String jsonArray);
        Observable<BaseObjectBean<UserInfo>> phonePasswordLogin(String jsonArray);
    }
}

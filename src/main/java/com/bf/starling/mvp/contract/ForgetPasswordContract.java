/*
 * Password recovery uses two requests, fetching an SMS code and resetting the password. Each takes
 * one string and answers the View with an untyped BaseObjectBean or a failure call, and the Model
 * exposes both as RxJava Observables.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ForgetPasswordContract {
    interface View extends BaseView {
        //获取验证码
        void getSmsSuccess(BaseObjectBean model);
        void getSmsFail();

        //忘记密码
        void forgetPasswordSuccess(BaseObjectBean model);
        void forgetPasswordFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getSms(String str);

        void forgetPassword(String str);
    }

    interface Model {
        Observable<BaseObjectBean> getSms(String str);

        Observable<BaseObjectBean> forgetPassword(String str);
    }
}

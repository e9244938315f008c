/*
 * Declares the MVP contract for changing a password with an SMS code: getSms requests the code and
 * changePassword submits the change, each taking one params string.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ChangePasswordContract {
    interface View extends BaseView {
//        获取验证码
        void getSmsSuccess(BaseObjectBean result);
        void getSmsFail();
//        修改密码
        void changePasswordSuccess(BaseObjectBean result);
        void changePasswordFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取验证码
        void getSms(String params);
//        修改密码
        void changePassword(String params);
    }

    interface Model {
        /**
         * Both Model calls return an untyped BaseObjectBean Observable, the same type the View's
         * success callbacks take.
         */
        Observable<BaseObjectBean> getSms(String params);
        Observable<BaseObjectBean> changePassword(String params);
    }
}

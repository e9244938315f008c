/*
 * Requests a verification code and changes the phone number. Each runs through a Model Observable
 * of a raw BaseObjectBean, a void Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ModifyPhoneNumberContract {
    interface View extends BaseView {
        //获取验证码
        void getSmsSuccess(BaseObjectBean result);

        void getSmsFail();

        //修改手机号码
        void changePhoneSuccess(BaseObjectBean result);

        void changePhoneFail();

        @Override
        void showLoading();

        @Override
        void hideLoading();

        @Override
        void showTip(String msg);

    }

    interface Presenter {
        //获取验证码
        void getSms(String jsonArray);

        //修改手机号码
        void changePhone(String jsonArray);

    }

    interface Model {
        /**
         * Takes a String named jsonArray, unlike getSms in LoginContract, whose parameter is named
         * phone.
         */
        Observable<BaseObjectBean> getSms(String jsonArray);

        Observable<BaseObjectBean> changePhone(String jsonArray);

    }
}

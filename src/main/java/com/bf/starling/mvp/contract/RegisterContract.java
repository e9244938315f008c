/*
 * Declares the Model, Presenter and View roles for registration. getSms and register each take one
 * String, and each has a same-named Presenter trigger and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;

import io.reactivex.rxjava3.core.Observable;

public interface RegisterContract {

    interface Model {
        Observable<BaseObjectBean> getSms(String items);

        /**
         * Only register carries a typed payload, a UserInfo wrapper. getSms emits a raw
         * BaseObjectBean.
         */
        Observable<BaseObjectBean<UserInfo>> register(String items);
    }

    interface Presenter {
        void getSms(String phone);

        void register(String items);
    }

    interface View extends BaseView {
        void getSmsFail();

        void getSmsSuccess(BaseObjectBean stepBean);

        @Override
        void hideLoading();

        void registerFail();

        void registerSuccess(BaseObjectBean<UserInfo> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

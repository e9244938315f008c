/*
 * Declares the MVP contract for binding and unbinding a WeChat login: the Presenter starts each
 * action, the Model returns an Observable of the server reply for it, and the View receives either
 * a success callback carrying that reply or a fail callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface AccountSecurityContract {
    interface View extends BaseView {
//        解除微信绑定
        void unbindSuccess(BaseObjectBean result);
        void unbindFail();
//        绑定微信
        void loginBindSuccess(BaseObjectBean result);
        void loginBindFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        解除微信绑定
        void unbind();
//        绑定微信
        void loginBind(String code);
    }

    interface Model {
        Observable<BaseObjectBean> unbind();
        Observable<BaseObjectBean> loginBind(String code);
    }
}

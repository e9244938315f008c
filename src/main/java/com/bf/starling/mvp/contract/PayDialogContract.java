/*
 * Fetches payment parameters. Unlike every other contract here, pubPay's Observable emits a bare
 * String rather than a BaseObjectBean, and pubPaySuccess receives that String directly.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;

import io.reactivex.rxjava3.core.Observable;

/**
 * 支付弹出
 */
public interface PayDialogContract {
    interface View extends BaseView {
//        获取支付参数
        void pubPaySuccess(String result);
        void pubPayFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取支付参数
        void pubPay(String jsonArray);
    }

    interface Model {
        Observable<String> pubPay(String jsonArray);
    }
}

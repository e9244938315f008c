/*
 * Confirm-order address request: the Presenter passes a SKU item string, the Model returns the
 * request as an Observable, and the View gets an untyped BaseObjectBean or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ConfirmOrderContract {
    interface View extends BaseView {
        //确认订单获取地址列表
        void addOrderAddressSuccess(BaseObjectBean model);
        void addOrderAddressFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void addOrderAddress(String skuItem);
    }

    interface Model {
        Observable<BaseObjectBean> addOrderAddress(String skuItem);
    }
}

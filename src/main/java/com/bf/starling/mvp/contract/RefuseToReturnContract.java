/*
 * Declares the Model, Presenter and View roles for a seller's sellerRepulse call. It takes an id
 * and emits a raw BaseObjectBean with no fixed payload type, which sellerRepulseSuccess receives
 * as is.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface RefuseToReturnContract {

    interface Model {
        Observable<BaseObjectBean> sellerRepulse(String id);
    }

    interface Presenter {
        void sellerRepulse(String id);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void sellerRepulseFail();

        void sellerRepulseSuccess(BaseObjectBean stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

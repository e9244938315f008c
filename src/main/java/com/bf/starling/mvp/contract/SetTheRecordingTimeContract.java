/*
 * Declares the Model, Presenter and View roles for setShootingTime. It takes one String and emits
 * a raw BaseObjectBean with no fixed payload type, which setShootingTimeSuccess receives
 * unchanged.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface SetTheRecordingTimeContract {

    interface Model {
        Observable<BaseObjectBean> setShootingTime(String items);
    }

    interface Presenter {
        void setShootingTime(String items);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void setShootingTimeFail();

        void setShootingTimeSuccess(BaseObjectBean stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

/*
 * Contract for requesting user certification state with no arguments. The Model's Observable emits
 * a BaseObjectBean<Boolean>, which the View gets in getUserCertificationSuccess, or it gets
 * getUserCertificationFail instead.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface VerifiedContract {
    interface Model {
        Observable<BaseObjectBean<Boolean>>  getUserCertification();
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getUserCertificationSuccess(BaseObjectBean<Boolean> result);

        void getUserCertificationFail();
    }

    interface Presenter {
        void getUserCertification();
    }

}

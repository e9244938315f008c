/*
 * Contract for the identificationResults request keyed by an id. The Model returns an Observable
 * of raw BaseObjectBean, so identificationResultsSuccess receives only the wrapper, and
 * identificationResultsFail reports failure.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ToIdentifyDetailContract {
    interface Model {
        Observable<BaseObjectBean> identificationResults(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void identificationResultsSuccess( BaseObjectBean result);
        void identificationResultsFail();
    }

    interface Presenter {
        void identificationResults(String id);
    }

}

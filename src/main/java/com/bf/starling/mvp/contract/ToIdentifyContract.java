/*
 * Contract for loading a list of GetMyAppraisalBean entries for an id string. The Presenter's
 * getAppraisalList matches a Model method returning an Observable array result, and the View has
 * success and failure callbacks for it.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;

import io.reactivex.rxjava3.core.Observable;

public interface ToIdentifyContract {
    interface Model {
        Observable<BaseArrayBean<GetMyAppraisalBean>> getAppraisalList(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getAppraisalListSuccess( BaseArrayBean<GetMyAppraisalBean> result);
        void getAppraisalListFail();
    }

    interface Presenter {
        void getAppraisalList(String id);
    }

}

/*
 * Declares the MVP contract for the real-name verification review list, requested with one params
 * string; the Model returns an Observable list of CertificationAuditBean, and the View has a
 * success callback taking that list and a fail callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.CertificationAuditBean;

import io.reactivex.rxjava3.core.Observable;

public interface CertificationAuditContract {
    interface View extends BaseView {
//        实名认证审核列表
        void getCertificationListSuccess(BaseArrayBean<CertificationAuditBean> result);
        void getCertificationListFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        实名认证审核列表
        void getCertificationList(String params);
    }

    interface Model {
        Observable<BaseArrayBean<CertificationAuditBean>> getCertificationList(String params);
    }
}

/*
 * Contract for a certification screen that both loads certification info and sends an approval
 * request. The two have separate Model Observables and separate View Success/Fail pairs. Only the
 * info call returns a typed GetCertificationInfoBean.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetCertificationInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface VerifiedActivityContract {
    interface Model {
        Observable<BaseObjectBean> approvalCertification(String id);

        Observable<BaseObjectBean<GetCertificationInfoBean>> getCertificationInfo(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void approvalCertificationSuccess( BaseObjectBean result);
        void approvalCertificationFail();

        void getCertificationInfoSuccess( BaseObjectBean<GetCertificationInfoBean> result);
        void getCertificationInfoFail();


    }

    interface Presenter {
        /**
         * The Presenter names this parameter body, while the Model names it id. Both are single
         * strings.
         */
        void approvalCertification(String body);

        void getCertificationInfo(String id);

    }

}

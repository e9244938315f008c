/*
 * Declares the Model, Presenter and View roles for an appraisal screen with three server calls.
 * Each Model Observable has a same-named void Presenter trigger and a Success callback taking the
 * same wrapper type, plus a Fail callback with no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.AddAppraisalBean;
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface ReleaseIdentificationContract {

    interface Model {
        Observable<BaseObjectBean<AddAppraisalBean>> addAppraisal(String items);

        /**
         * getAdminExpertInfo and getAdminExpertList take no argument. Both use
         * GetAdminExpertInfoBean, once as a single object wrapper and once as the element of an
         * array wrapper, so one bean type serves both the single and list results.
         */
        Observable<BaseObjectBean<GetAdminExpertInfoBean>> getAdminExpertInfo();

        Observable<BaseArrayBean<GetAdminExpertInfoBean>> getAdminExpertList();
    }

    interface Presenter {
        void addAppraisal(String items);

        void getAdminExpertInfo();

        void getAdminExpertList();
    }

    interface View extends BaseView {
        void addAppraisalFail();

        void addAppraisalSuccess(BaseObjectBean<AddAppraisalBean> stepBean);

        void getAdminExpertInfoFail();

        void getAdminExpertInfoSuccess(BaseObjectBean<GetAdminExpertInfoBean> stepBean);

        void getAdminExpertListFail();

        void getAdminExpertListSuccess(BaseArrayBean<GetAdminExpertInfoBean> stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

/*
 * One appraisal's detail loads through getAppraisalInfo. The Model returns an Observable of
 * BaseObjectBean<GetMyAppraisalBean>, and the View gets getAppraisalInfoSuccess or
 * getAppraisalInfoFail. MyReleaseIdentificationContract carries the same bean type wrapped as a
 * list.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;

import io.reactivex.rxjava3.core.Observable;

public interface MyIdentificationDetailContract {
    interface View extends BaseView {
//        获取我的鉴定
        void getAppraisalInfoSuccess(BaseObjectBean<GetMyAppraisalBean> result);
        void getAppraisalInfoFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取我的鉴定
        void getAppraisalInfo(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<GetMyAppraisalBean>> getAppraisalInfo(String jsonArray);
    }
}

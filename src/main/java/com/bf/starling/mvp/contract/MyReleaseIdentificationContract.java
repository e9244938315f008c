/*
 * Appraisals are listed through getMyAppraisal. The Model returns an Observable of
 * BaseArrayBean<GetMyAppraisalBean>, the void Presenter method takes the request String, and the
 * View gets getMyAppraisalSuccess with that list or getMyAppraisalFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;

import io.reactivex.rxjava3.core.Observable;

public interface MyReleaseIdentificationContract {
    interface View extends BaseView {
//        查询我的发布鉴定列表
        void getMyAppraisalSuccess(BaseArrayBean<GetMyAppraisalBean> result);
        void getMyAppraisalFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        查询我的发布鉴定列表
        void getMyAppraisal(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<GetMyAppraisalBean>> getMyAppraisal(String jsonArray);
    }
}

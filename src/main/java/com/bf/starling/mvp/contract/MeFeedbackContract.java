/*
 * One report submission: the Model returns an Observable of a raw BaseObjectBean, the void
 * Presenter method takes the request String, and the View gets createReportSuccess or
 * createReportFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface MeFeedbackContract {
    interface View extends BaseView {
//        提交反馈信息
        void createReportSuccess(BaseObjectBean result);
        void createReportFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        提交反馈信息
        void createReport(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean> createReport(String jsonArray);
    }
}

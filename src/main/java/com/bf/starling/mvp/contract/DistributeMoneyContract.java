/*
 * Distribution withdrawal: the Presenter sends one capital-info string, the Model wraps the
 * request in an Observable, and the View gets an untyped BaseObjectBean or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface DistributeMoneyContract {
    interface View extends BaseView {
        //分销提现
        void distributionCapitalSuccess(BaseObjectBean model);
        void distributionCapitalFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void distributionCapital(String capitalInfo);
    }

    interface Model {
        Observable<BaseObjectBean> distributionCapital(String capitalInfo);
    }
}

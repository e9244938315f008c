/*
 * Reading whether muting is enabled: a Model call with no arguments returns an Observable of a
 * GetIsTabooStateBean wrapped in BaseObjectBean. That bean goes to the View's success callback, or
 * failure is reported.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetIsTabooStateBean;

import io.reactivex.rxjava3.core.Observable;

public interface GetIsTabooStateContract {
    interface View extends BaseView {
        //获取是否开启禁言
        void getIsTabooStateSuccess(BaseObjectBean<GetIsTabooStateBean> model);
        void getIsTabooStateFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getIsTabooState();
    }

    interface Model {
        Observable<BaseObjectBean<GetIsTabooStateBean>> getIsTabooState();
    }
}

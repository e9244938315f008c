/*
 * Declares the MVP contract for muting or banning a user with one params string; the Model returns
 * an Observable of the reply, and the View has tabooStateSuccess taking it plus tabooStateFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface BannedContract {
    interface View extends BaseView {
//        禁话/封号
        void tabooStateSuccess(BaseObjectBean result);
        void tabooStateFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        禁话/封号
        void tabooState(String params);
    }

    interface Model {
        Observable<BaseObjectBean> tabooState(String params);
    }
}

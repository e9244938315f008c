/*
 * Declares the Model, Presenter and View roles for blocking a user, deleting a friend and checking
 * block status. Each Model call returns an RxJava Observable and pairs with a same-named void
 * Presenter method and a Success/Fail callback pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ProfileSettingsContract {

    interface Model {
        Observable<BaseObjectBean> addBlack(String items);

        Observable<BaseObjectBean> deleteFriend(String items);

        /**
         * Only isBlack carries a typed payload, a Boolean. addBlack and deleteFriend emit a raw
         * BaseObjectBean.
         */
        Observable<BaseObjectBean<Boolean>> isBlack(String id);
    }

    interface Presenter {
        void addBlack(String id);

        void deleteFriend(String id);

        void isBlack(String id);
    }

    interface View extends BaseView {
        void addBlackFail();

        void addBlackSuccess(BaseObjectBean stepBean);

        void deleteFriendFail();

        void deleteFriendSuccess(BaseObjectBean stepBean);

        @Override
        void hideLoading();

        void isBlackFail();

        void isBlackSuccess(BaseObjectBean<Boolean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

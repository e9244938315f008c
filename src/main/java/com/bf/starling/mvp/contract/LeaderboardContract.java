/*
 * Checking whether the user has joined a community: a Model call with no arguments returns an
 * Observable with a String payload. The View receives it or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface LeaderboardContract {
    interface View extends BaseView {
        //是否加入了社群
        void isJoinSocietySuccess(BaseObjectBean<String> model);
        void isJoinSocietyFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void isJoinSociety();
    }

    interface Model {
        Observable<BaseObjectBean<String>> isJoinSociety();
    }
}

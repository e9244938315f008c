/*
 * Contract for creating a group from a string body. Model.createGroup returns an Observable whose
 * BaseObjectBean carries a String payload. The View receives that in createGroupSuccess, or gets
 * createGroupFail otherwise.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface TeamBuildingInstructionsContract {
    interface Model {
        Observable<BaseObjectBean<String>> createGroup(String body);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void createGroupSuccess( BaseObjectBean<String> result);

        void createGroupFail();
    }

    interface Presenter {
        void createGroup(String body);
    }

}

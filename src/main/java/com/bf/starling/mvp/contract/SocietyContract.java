/*
 * Contract for loading GetGroupListBean entries for an id. Presenter.getGroupList starts the
 * request and Model.getGroupList supplies it as an Observable. The View then gets either the array
 * result or a failure callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;

import io.reactivex.rxjava3.core.Observable;

public interface SocietyContract {
    interface Model {
        Observable<BaseArrayBean<GetGroupListBean>> getGroupList(String id);
    }

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showTip(String msg);

        void getGroupListSuccess( BaseArrayBean<GetGroupListBean> result);
        void getGroupListFail();
    }

    interface Presenter {
        void getGroupList(String id);
    }

}

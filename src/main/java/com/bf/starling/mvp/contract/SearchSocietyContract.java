/*
 * Declares the Model, Presenter and View roles for group search. searchGroup takes a keyword and
 * emits an array wrapper of GetGroupListBean, which searchGroupSuccess receives unchanged, and
 * searchGroupFail carries no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;

import io.reactivex.rxjava3.core.Observable;

public interface SearchSocietyContract {

    interface Model {
        Observable<BaseArrayBean<GetGroupListBean>> searchGroup(String keyword);
    }

    interface Presenter {
        void searchGroup(String keyword);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void searchGroupFail();

        void searchGroupSuccess(BaseArrayBean<GetGroupListBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

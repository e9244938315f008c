/*
 * Declares the MVP contract for fetching the blacklist with one params string; the Model returns
 * an Observable list of GetBlackListBean, and the View has getBlackListSuccess taking that list
 * plus getBlackListFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.GetBlackListBean;

import io.reactivex.rxjava3.core.Observable;

public interface BlacklistContract {
    interface View extends BaseView {
//        黑名单列表
        void getBlackListSuccess(BaseArrayBean<GetBlackListBean> result);
        void getBlackListFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        黑名单列表
        void getBlackList(String params);
    }

    interface Model {
        Observable<BaseArrayBean<GetBlackListBean>> getBlackList(String params);
    }
}

/*
 * Declares the Model, Presenter and View roles for creating an auction. conditionList takes no
 * argument and emits a list of ConditionListBean, and saveAuction takes one String and emits a
 * SaveAuctionBean wrapper. Each has a same-named Presenter trigger and a Success/Fail pair on the
 * View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.bean.home.SaveAuctionBean;

import io.reactivex.rxjava3.core.Observable;

public interface SendAShotContract {

    interface Model {
        Observable<BaseArrayBean<ConditionListBean>> conditionList();

        Observable<BaseObjectBean<SaveAuctionBean>> saveAuction(String items);
    }

    interface Presenter {
        void conditionList();

        void saveAuction(String items);
    }

    interface View extends BaseView {
        void conditionListFail();

        void conditionListSuccess(BaseArrayBean<ConditionListBean> stepBean);

        @Override
        void hideLoading();

        void saveAuctionFail();

        void saveAuctionSuccess(BaseObjectBean<SaveAuctionBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

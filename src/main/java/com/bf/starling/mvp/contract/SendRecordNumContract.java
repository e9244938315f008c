/*
 * Declares the Model, Presenter and View roles for auction record counts. auctionRecordCountInfo
 * takes no argument and emits an AuctionRecordCountInfoBean wrapper, which
 * auctionRecordCountInfoSuccess receives unchanged, and the Fail callback carries no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.AuctionRecordCountInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface SendRecordNumContract {

    interface Model {
        Observable<BaseObjectBean<AuctionRecordCountInfoBean>> auctionRecordCountInfo();
    }

    interface Presenter {
        void auctionRecordCountInfo();
    }

    interface View extends BaseView {
        void auctionRecordCountInfoFail();

        void auctionRecordCountInfoSuccess(BaseObjectBean<AuctionRecordCountInfoBean> stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

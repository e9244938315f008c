/*
 * Declares the Model, Presenter and View roles for listing auction records. auctionRecord takes a
 * state String and emits an array wrapper of AuctionRecordBean, which auctionRecordSuccess
 * receives unchanged.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface SendRecordContract {

    interface Model {
        Observable<BaseArrayBean<AuctionRecordBean>> auctionRecord(String state);
    }

    interface Presenter {
        void auctionRecord(String state);
    }

    interface View extends BaseView {
        void auctionRecordFail();

        void auctionRecordSuccess(BaseArrayBean<AuctionRecordBean> stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

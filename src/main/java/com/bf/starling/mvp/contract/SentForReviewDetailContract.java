/*
 * Declares the Model, Presenter and View roles for an auction detail. auctionDetail takes an id
 * and emits an AuctionDetailBean wrapper, which auctionDetailSuccess receives as is, and
 * auctionDetailFail carries no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionDetailBean;

import io.reactivex.rxjava3.core.Observable;

public interface SentForReviewDetailContract {

    interface Model {
        Observable<BaseObjectBean<AuctionDetailBean>> auctionDetail(String id);
    }

    interface Presenter {
        void auctionDetail(String id);
    }

    interface View extends BaseView {
        void auctionDetailFail();

        void auctionDetailSuccess(BaseObjectBean<AuctionDetailBean> stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

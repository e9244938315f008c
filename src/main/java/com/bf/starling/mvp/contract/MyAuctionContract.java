/*
 * Auction records load through myAuction. The Model returns an Observable of
 * BaseArrayBean<AuctionRecordBean>, the void Presenter method takes the request String, and the
 * View gets myAuctionSuccess with that list or myAuctionFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface MyAuctionContract {
    interface View extends BaseView {
//        获取竞拍
        void myAuctionSuccess(BaseArrayBean<AuctionRecordBean> result);
        void myAuctionFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取竞拍
        void myAuction(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<AuctionRecordBean>> myAuction(String jsonArray);
    }
}

/*
 * Declares the MVP contract for choosing an auction item from a club's auction records, filtered
 * by one status string; the Model returns an Observable list of AuctionRecordBean, and the View
 * has a success callback taking that list and a fail callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface AuctionOrderContract {
    interface View extends BaseView {
//        选择拍品（社团拍品记录）
        void getAuctionRecordSuccess(BaseArrayBean<AuctionRecordBean> result);
        void getAuctionRecordFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        选择拍品（社团拍品记录）
        void getAuctionRecord(String status);
    }

    interface Model {
        Observable<BaseArrayBean<AuctionRecordBean>> getAuctionRecord(String status);
    }
}

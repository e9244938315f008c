/*
 * Declares the MVP contract for a club's auction history keyed by one stockId string; the Model
 * returns an Observable list of AuctionRecordBean, and the View has collAuctionRecordSuccess
 * taking that list plus collAuctionRecordFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface AuctionRecordContract {
    interface View extends BaseView {
//        社团拍卖记录
        void collAuctionRecordSuccess(BaseArrayBean<AuctionRecordBean> result);
        void collAuctionRecordFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        社团拍卖记录
        void collAuctionRecord(String stockId);
    }

    interface Model {
        Observable<BaseArrayBean<AuctionRecordBean>> collAuctionRecord(String stockId);
    }
}

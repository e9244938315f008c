/*
 * Declares the Model, Presenter and View roles for auction previews and reminders. auctionPreview
 * emits an array of AuctionPreviewBean, and auctionRemind emits a raw BaseObjectBean. Each has a
 * same-named Presenter trigger and a Success/Fail pair.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionPreviewBean;

import io.reactivex.rxjava3.core.Observable;

public interface SendRecordGroupContract {

    interface Model {
        Observable<BaseArrayBean<AuctionPreviewBean>> auctionPreview(String id);

        Observable<BaseObjectBean> auctionRemind(String items);
    }

    interface Presenter {
        void auctionPreview(String id);

        void auctionRemind(String items);
    }

    interface View extends BaseView {
        void auctionPreviewFail();

        void auctionPreviewSuccess(BaseArrayBean<AuctionPreviewBean> stepBean);

        void auctionRemindFail();

        void auctionRemindSuccess(BaseObjectBean stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

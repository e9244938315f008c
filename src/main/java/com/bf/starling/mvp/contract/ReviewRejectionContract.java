/*
 * Declares the Model, Presenter and View roles for auctionExamine. It takes one String and emits a
 * raw BaseObjectBean, which auctionExamineSuccess receives unchanged, and auctionExamineFail
 * carries no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface ReviewRejectionContract {

    interface Model {
        Observable<BaseObjectBean> auctionExamine(String items);
    }

    interface Presenter {
        void auctionExamine(String items);
    }

    interface View extends BaseView {
        void auctionExamineFail();

        void auctionExamineSuccess(BaseObjectBean stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

/*
 * Declares the Model, Presenter and View roles for a return request detail. buySalesReturn and
 * revocation each take an id and have a same-named Presenter trigger and a Success/Fail pair on
 * the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuySalesReturnBean;

import io.reactivex.rxjava3.core.Observable;

public interface SellerReviewDetailContract {

    interface Model {
        Observable<BaseObjectBean<BuySalesReturnBean>> buySalesReturn(String id);

        /**
         * revocation emits a raw BaseObjectBean, whereas buySalesReturn carries a typed
         * BuySalesReturnBean payload.
         */
        Observable<BaseObjectBean> revocation(String id);
    }

    interface Presenter {
        void buySalesReturn(String id);

        void revocation(String id);
    }

    interface View extends BaseView {
        void buySalesReturnFail();

        void buySalesReturnSuccess(BaseObjectBean<BuySalesReturnBean> stepBean);

        @Override
        void hideLoading();

        void revocationFail();

        void revocationSuccess(BaseObjectBean stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

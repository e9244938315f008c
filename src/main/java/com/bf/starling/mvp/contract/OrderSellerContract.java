/*
 * The seller order list and seller confirmation: sellerOrders emits
 * BaseArrayBean<SellerOrdersBean> and sellerConfirm emits a raw BaseObjectBean. Each runs through
 * a Model Observable, a void Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerOrdersBean;

import io.reactivex.rxjava3.core.Observable;

public interface OrderSellerContract {
    interface View extends BaseView {
//        我是卖家
        void sellerOrdersSuccess(BaseArrayBean<SellerOrdersBean> result);
        void sellerOrdersFail();
//        收到货品后卖家结算并通知商户进行销毁
        void sellerConfirmSuccess(BaseObjectBean result);
        void sellerConfirmFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        我是卖家
        void sellerOrders(String jsonArray);
//        收到货品后卖家结算并通知商户进行销毁
        void sellerConfirm(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<SellerOrdersBean>> sellerOrders(String jsonArray);
        Observable<BaseObjectBean> sellerConfirm(String jsonArray);
    }
}

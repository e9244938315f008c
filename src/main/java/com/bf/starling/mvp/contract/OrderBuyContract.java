/*
 * This contract covers the buyer order list and three order actions. buyOrders emits a list bean,
 * while confirm, cancelOrder and buyWarn emit a raw BaseObjectBean. Each runs through a Model
 * Observable, a void Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuyOrdersBean;

import io.reactivex.rxjava3.core.Observable;

public interface OrderBuyContract {
    /**
     * The Fail methods take no arguments, so they carry no error detail to the View.
     */
    interface View extends BaseView {
//        我是买家-代付款、待发货、已发货、已处理退款、已结算、已取消
        void buyOrdersSuccess(BaseArrayBean<BuyOrdersBean> result);
        void buyOrdersFail();
//        确认擂台费
        void confirmSuccess(BaseObjectBean result);
        void confirmFail();
//        取消订单
        void cancelOrderSuccess(BaseObjectBean result);
        void cancelOrderFail();
//        收到货品后卖家结算并通知商户进行销毁
        void buyWarnSuccess(BaseObjectBean result);
        void buyWarnFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        我是买家-代付款、待发货、已发货、已处理退款、已结算、已取消
        void buyOrders(String jsonArray);
//        确认擂台费
        void confirm(String jsonArray);
//        取消订单
        void cancelOrder(String jsonArray);
//        收到货品后卖家结算并通知商户进行销毁
        void buyWarn(String jsonArray);
    }

    interface Model {
        Observable<BaseArrayBean<BuyOrdersBean>> buyOrders(String jsonArray);
        Observable<BaseObjectBean> confirm(String jsonArray);
        Observable<BaseObjectBean> cancelOrder(String jsonArray);
        Observable<BaseObjectBean> buyWarn(String jsonArray);
    }
}

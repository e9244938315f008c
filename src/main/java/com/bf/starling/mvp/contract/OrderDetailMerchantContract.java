/*
 * The seller side of a return: sellerConsent emits a raw BaseObjectBean and sellerSalesReturn
 * emits BaseObjectBean<SellerSalesReturnBean>. Each runs through a Model Observable, a void
 * Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.SellerSalesReturnBean;

import io.reactivex.rxjava3.core.Observable;

public interface OrderDetailMerchantContract {
    interface View extends BaseView {
//        商家同意退货
        void sellerConsentSuccess(BaseObjectBean result);
        void sellerConsentFail();
//        根据订单号查询卖家同意退货信息
        void sellerSalesReturnSuccess(BaseObjectBean<SellerSalesReturnBean> result);
        void sellerSalesReturnFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        商家同意退货
        void sellerConsent(String jsonArray);
//        根据订单号查询卖家同意退货信息
        void sellerSalesReturn(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean> sellerConsent(String jsonArray);
        Observable<BaseObjectBean<SellerSalesReturnBean>> sellerSalesReturn(String jsonArray);
    }
}

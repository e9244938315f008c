/*
 * Shipper list loading: a string named logisticsTypeId goes to the Model, which returns an
 * Observable of GetShipperBean items. The View receives them in its success callback or gets a
 * failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.order.GetShipperBean;

import io.reactivex.rxjava3.core.Observable;

public interface GetShipperContract {
    interface View extends BaseView {
        //订单商品物流查询
        void getShipperSuccess(BaseArrayBean<GetShipperBean> model);
        void getShipperFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getShipper(String logisticsTypeId);
    }

    interface Model {
        Observable<BaseArrayBean<GetShipperBean>> getShipper(String logisticsTypeId);
    }
}

/*
 * Order logistics query: a string id goes to the Model, which returns an Observable of a
 * LogisticsQuery bean, and the View hears of success or failure. Method names start with capitals,
 * so implementations must match that spelling.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.activity.mine.LogisticsQuery;
import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface GetLogisticsContract {
    interface View extends BaseView {
        //订单商品物流查询
        void GetLogisticsSuccess(BaseObjectBean<LogisticsQuery> model);
        void GetLogisticsFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void GetLogistics(String logisticsTypeId);
    }

    interface Model {
        Observable<BaseObjectBean<LogisticsQuery>> GetLogistics(String logisticsTypeId);
    }
}

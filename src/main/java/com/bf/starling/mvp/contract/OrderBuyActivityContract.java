/*
 * Only one request, getOrderUnReadCount: the Model returns an Observable of
 * BaseObjectBean<GetOrderUnReadCountBean>, the void Presenter method takes the request String, and
 * the View gets the matching Success with that bean or the Fail callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetOrderUnReadCountBean;

import io.reactivex.rxjava3.core.Observable;

public interface OrderBuyActivityContract {
    interface View extends BaseView {
//        根据用户ID获取未读消息状态统计
        void getOrderUnReadCountSuccess(BaseObjectBean<GetOrderUnReadCountBean> result);
        void getOrderUnReadCountFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        根据用户ID获取未读消息状态统计
        void getOrderUnReadCount(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<GetOrderUnReadCountBean>> getOrderUnReadCount(String jsonArray);
    }
}

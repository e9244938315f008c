/*
 * The balance screen makes two requests, getTradingRecord and getBalance. Each runs through a
 * Model Observable, a void Presenter method and a Success/Fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface MyBalanceContract {
    interface View extends BaseView {
//        获取交易记录
        void getTradingRecordSuccess(BaseObjectBean<GetTradingRecordBean> result);
        void getTradingRecordFail();
//       查询我的金额
        void getBalanceSuccess(BaseObjectBean<String> result);
        void getBalanceFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取交易记录
        void getTradingRecord(String jsonArray);
//        查询我的金额
        void getBalance();
    }

    interface Model {
        Observable<BaseObjectBean<GetTradingRecordBean>> getTradingRecord(String jsonArray);
        /**
         * getBalance takes no argument and emits the amount as BaseObjectBean<String>; the
         * contract performs no numeric conversion.
         */
        Observable<BaseObjectBean<String>> getBalance();
    }
}

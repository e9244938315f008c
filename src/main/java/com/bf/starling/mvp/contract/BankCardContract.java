/*
 * Declares the MVP contract for the user's bank-card list, which is fetched and from which a card
 * can be deleted; each Presenter call maps to a same-named Model method returning an Observable
 * and to a success and fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetUserBankcardAppListBean;

import io.reactivex.rxjava3.core.Observable;

public interface BankCardContract {
    interface View extends BaseView {
//        我的银行卡列表
        void getUserBankcardAppListSuccess(BaseArrayBean<GetUserBankcardAppListBean> result);
        void getUserBankcardAppListFail();
//        删除银行卡
        void delUserBankcardSuccess(BaseObjectBean result);
        void delUserBankcardFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        我的银行卡列表
        void getUserBankcardAppList();
//        删除银行卡
        void delUserBankcard(String params);
    }

    interface Model {
        Observable<BaseArrayBean<GetUserBankcardAppListBean>> getUserBankcardAppList();
        /**
         * Deletion takes one params string and returns an untyped BaseObjectBean.
         */
        Observable<BaseObjectBean> delUserBankcard(String params);
    }
}

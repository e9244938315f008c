/*
 * Declares the MVP contract for the balance top-up screen: reading the current balance, starting a
 * recharge, and loading the top-up instructions and the list of preset amounts. Each Presenter
 * call has a same-named Model method returning an Observable and a success and fail pair on the
 * View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.balance.BalanceRechargeBean;
import com.bf.starling.bean.balance.GetTopUpAmountsBean;
import com.bf.starling.bean.balance.GetTopUpInstructionsBean;

import io.reactivex.rxjava3.core.Observable;

public interface BalanceRechargeContract {
    interface View extends BaseView {
//        余额
        void getBalanceSuccess(BaseObjectBean<String> result);
        void getBalanceFail();
//        余额充值
        void balanceRechargeSuccess(BaseObjectBean<BalanceRechargeBean> result);
        void balanceRechargeFail();
//        充值说明
        void getTopUpInstructionsSuccess(BaseArrayBean<GetTopUpInstructionsBean> result);
        void getTopUpInstructionsFail();
//        充值金额列表
        void getTopUpAmountsSuccess(BaseArrayBean<GetTopUpAmountsBean> result);
        void getTopUpAmountsFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        余额
        void getBalance();
//        余额充值
        void balanceRecharge(String params);
//        充值说明
        void getTopUpInstructions();
//        充值金额列表
        void getTopUpAmounts();
    }

    interface Model {
        /**
         * The balance comes back as a BaseObjectBean<String>, so the View receives it as text
         * rather than a number.
         */
        Observable<BaseObjectBean<String>> getBalance();
        /**
         * Recharge is the only call with input, one params string, and its reply carries a
         * BalanceRechargeBean.
         */
        Observable<BaseObjectBean<BalanceRechargeBean>> balanceRecharge(String params);
        Observable<BaseArrayBean<GetTopUpInstructionsBean>> getTopUpInstructions();
        Observable<BaseArrayBean<GetTopUpAmountsBean>> getTopUpAmounts();
    }
}

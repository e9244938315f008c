/*
 * Contract for a withdrawal screen: getBalance loads the balance as a String payload, and
 * drawMoney sends an amount. Each has a Model Observable and a View Success/Fail pair.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface WithdrawContract {
    interface Model {
        Observable<BaseObjectBean<String>>  getBalance();
        /**
         * The amount is typed as a String rather than a number, so this contract itself imposes no
         * numeric format.
         */
        Observable<BaseObjectBean>  drawMoney(String price);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getBalanceSuccess(BaseObjectBean<String> result);

        void getBalanceFail();

        void drawMoneySuccess( BaseObjectBean result);

        void drawMoneyFail();
    }

    interface Presenter {
        void getBalance();
        void drawMoney(String price);
    }

}

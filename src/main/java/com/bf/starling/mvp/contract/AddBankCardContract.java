/*
 * Declares the MVP contract for the add-bank-card screen: two lookups that fill the card-type and
 * bank lists, and a save that submits the new card. Each Presenter call has a same-named Model
 * method returning an Observable and a success and fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetBankCardTypeListBean;
import com.bf.starling.bean.home.GetBankListBean;

import io.reactivex.rxjava3.core.Observable;

public interface AddBankCardContract {
    interface View extends BaseView {
//        银行卡类型列表
        void getBankCardTypeListSuccess(BaseArrayBean<GetBankCardTypeListBean> result);
        void getBankCardTypeListFail();
//        银行列表
        void getBankListSuccess(BaseArrayBean<GetBankListBean> result);
        void getBankListFail();
//        添加银行卡
        void saveUserBankcardSuccess(BaseObjectBean result);
        void saveUserBankcardFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        银行卡类型列表
        void getBankCardTypeList();
//        银行列表
        void getBankList();
//        添加银行卡
        void saveUserBankcard(String jsonObject);
    }

    interface Model {
        /**
         * The two lookups take no arguments and return BaseArrayBean lists, while the save takes
         * the card as one JSON string.
         */
        Observable<BaseArrayBean<GetBankCardTypeListBean>> getBankCardTypeList();
        Observable<BaseArrayBean<GetBankListBean>> getBankList();
        Observable<BaseObjectBean> saveUserBankcard(String jsonObject);
    }
}

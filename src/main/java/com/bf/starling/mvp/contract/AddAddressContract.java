/*
 * Declares the MVP contract for loading, adding and editing a delivery address. Each Presenter
 * call is mirrored by a same-named Model method returning an Observable and by a success and fail
 * callback pair on the View; showLoading, hideLoading and showTip are redeclared from BaseView.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface AddAddressContract {
    interface View extends BaseView {
//        获取收货地址详情
        void getUserAddressInfoSuccess(BaseObjectBean<GetUserAddressInfoBean> result);
        void getUserAddressInfoFail();
//        新增收货地址
        void saveUserAddressSuccess(BaseObjectBean<GetUserAddressInfoBean> result);
        void saveUserAddressFail();
//        修改收货地址
        void updUserAddressSuccess(BaseObjectBean<GetUserAddressInfoBean> result);
        void updUserAddressFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        获取收货地址详情
        void getUserAddressInfo(String id);
//        新增收货地址
        void saveUserAddress(String jsonObject);
//        修改收货地址
        void updUserAddress(String jsonObject);
    }

    interface Model {
        Observable<BaseObjectBean<GetUserAddressInfoBean>> getUserAddressInfo(String id);
        /**
         * Save and update both take the address as one JSON string and return an untyped
         * BaseObjectBean.
         */
        Observable<BaseObjectBean> saveUserAddress(String jsonObject);
        Observable<BaseObjectBean> updUserAddress(String jsonObject);
    }
}

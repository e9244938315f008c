/*
 * Declares the MVP contract for a shipping address list: fetching the list, deleting an address
 * and setting one as default. Each Presenter method shares its name with a Model method returning
 * an RxJava Observable and with a View Success/Fail callback pair. Each Success parameter has the
 * same type that the matching Observable emits.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressAppListBean;

import io.reactivex.rxjava3.core.Observable;

public interface ShippingAddressContract {
    interface Model {
        Observable<BaseArrayBean<GetUserAddressAppListBean>> getUserAddressAppList();

        /**
         * Deleting and setting the default both take the address id string and return a raw
         * BaseObjectBean, so their success callbacks get no typed payload.
         */
        Observable<BaseObjectBean> delUserAddress(String id);

        Observable<BaseObjectBean> defUserAddress(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void getUserAddressAppListSuccess(BaseArrayBean<GetUserAddressAppListBean> result);

        void getUserAddressAppListFail();

        void delUserAddressSuccess(BaseObjectBean result);

        void delUserAddressFail();

        void defUserAddressSuccess(BaseObjectBean result);

        void defUserAddressFail();
    }

    interface Presenter {
        void getUserAddressAppList();

        void delUserAddress(String id);

        void defUserAddress(String id);
    }

}

/*
 * Coupon mailing address lookup: the Presenter passes a coupon id, and the Model returns an
 * Observable of a BaseObjectBean holding a GetOldCertificateAddress. The View receives that bean
 * or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.GetOldCertificateAddress;

import io.reactivex.rxjava3.core.Observable;

public interface GetCertificateInfoAddressContract {
    interface View extends BaseView {
        //券列表切花券详情(获取邮寄地址)
        void getCertificateInfoAddressSuccess(BaseObjectBean<GetOldCertificateAddress> model);
        void getCertificateInfoAddressFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getCertificateInfoAddress(String couponId);
    }

    interface Model {
        Observable<BaseObjectBean<GetOldCertificateAddress>> getCertificateInfoAddress(String couponId);
    }
}

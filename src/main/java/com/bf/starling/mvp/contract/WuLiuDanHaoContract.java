/*
 * Contract with two parallel calls, sellerSendOff and buySendOff. Each takes an id string and
 * returns an Observable of raw BaseObjectBean. Each has its own View Success/Fail pair.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface WuLiuDanHaoContract {
    interface Model {
        Observable<BaseObjectBean> sellerSendOff(String id);

        Observable<BaseObjectBean> buySendOff(String id);
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void sellerSendOffSuccess( BaseObjectBean result);
        void sellerSendOffFail();

        void buySendOffSuccess(BaseObjectBean result);
        void buySendOffFail();
    }

    interface Presenter {
        void sellerSendOff(String id);

        void buySendOff(String id);

    }

}

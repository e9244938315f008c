/*
 * Grabbing a red packet: the Presenter passes the packet id, the Model returns an Observable
 * request, and the View gets an untyped BaseObjectBean or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface KaiHongBaoContract {
    interface View extends BaseView {
        //抢红包
        void robSuccess(BaseObjectBean model);
        void robFail();



        void showLoading();
        void hideLoading();
        void showTip(String message);
    }

    interface Presenter {
        void rob(String redPacketId);
    }

    interface Model {
        Observable<BaseObjectBean> rob(String redPacketId);
    }
}

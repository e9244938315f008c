/*
 * Declares the Model, Presenter and View roles for creating a red packet. createRedPacket takes a
 * single String and emits a CreateRedPacketBean wrapper, which createRedPacketSuccess receives
 * unchanged, while createRedPacketFail carries no data.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.CreateRedPacketBean;

import io.reactivex.rxjava3.core.Observable;

public interface RedEnvelopesContract {

    interface Model {
        Observable<BaseObjectBean<CreateRedPacketBean>> createRedPacket(String items);
    }

    interface Presenter {
        void createRedPacket(String items);
    }

    interface View extends BaseView {
        void createRedPacketFail();

        void createRedPacketSuccess(BaseObjectBean<CreateRedPacketBean> stepBean);

        @Override
        void hideLoading();

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

/*
 * Declares the Model, Presenter and View roles for red packet records. The Model has three calls,
 * and each one has a same-named void Presenter trigger.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.ReceiveRecordBean;
import com.bf.starling.bean.redPacket.RedPacketRecordHeadBean;

import io.reactivex.rxjava3.core.Observable;

public interface RedEnvelopeRecordContract {

    interface Model {
        Observable<BaseObjectBean<ReceiveRecordBean>> receiveRecord(String id);

        Observable<BaseObjectBean<RedPacketRecordHeadBean>> redPacketRecordHead(String id);

        /**
         * sendRecord emits the same ReceiveRecordBean wrapper as receiveRecord. The View declares
         * callbacks only for receiveRecord and redPacketRecordHead, so by type a sendRecord result
         * fits receiveRecordSuccess.
         */
        Observable<BaseObjectBean<ReceiveRecordBean>> sendRecord(String id);
    }

    interface Presenter {
        void receiveRecord(String id);

        void redPacketRecordHead(String id);

        void sendRecord(String id);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void receiveRecordFail();

        void receiveRecordSuccess(BaseObjectBean<ReceiveRecordBean> stepBean);

        void redPacketRecordHeadFail();

        void redPacketRecordHeadSuccess(BaseObjectBean<RedPacketRecordHeadBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

/*
 * Declares the Model, Presenter and View roles for one red packet's detail. redPacketRecord takes
 * an id and emits a RedPacketRecordBean wrapper. The View gets that wrapper in
 * redPacketRecordSuccess or a data-free redPacketRecordFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.RedPacketRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface RedEnvelopesDetailContract {

    interface Model {
        Observable<BaseObjectBean<RedPacketRecordBean>> redPacketRecord(String id);
    }

    interface Presenter {
        void redPacketRecord(String id);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void redPacketRecordFail();

        void redPacketRecordSuccess(BaseObjectBean<RedPacketRecordBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

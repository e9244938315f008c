/*
 * Declares the MVP contract for the audit-record list filtered by one status string; it reuses
 * AuctionRecordBean as the item type, and the View has examineRecordSuccess taking that list plus
 * examineRecordFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;

import io.reactivex.rxjava3.core.Observable;

public interface AuditRecordsContract {
    interface View extends BaseView {
//        审核记录
        void examineRecordSuccess(BaseArrayBean<AuctionRecordBean> result);
        void examineRecordFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        审核记录
        void examineRecord(String status);
    }

    interface Model {
        Observable<BaseArrayBean<AuctionRecordBean>> examineRecord(String status);
    }
}

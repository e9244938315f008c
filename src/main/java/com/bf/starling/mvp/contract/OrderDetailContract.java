/*
 * Return handling has three requests: getTBillReturnReasonList, salesReturn and returnRecordInfo.
 * Each runs through a Model Observable, a void Presenter method and a Success/Fail pair on the
 * View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetTBillReturnReasonListBean;
import com.bf.starling.bean.order.ReturnRecordInfoBean;

import io.reactivex.rxjava3.core.Observable;

public interface OrderDetailContract {
    interface View extends BaseView {
//        退货原因列表查询
        void getTBillReturnReasonListSuccess(BaseArrayBean<GetTBillReturnReasonListBean> result);
        void getTBillReturnReasonListFail();
//        退货
        void salesReturnSuccess(BaseObjectBean result);
        void salesReturnFail();
//        根据退货单ID查询我的退货信息
        void returnRecordInfoSuccess(BaseObjectBean<ReturnRecordInfoBean> result);
        void returnRecordInfoFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        退货原因列表查询
        void getTBillReturnReasonList();
//        退货
        void salesReturn(String jsonArray);
//        根据退货单ID查询我的退货信息
        void returnRecordInfo(String jsonArray);
    }

    interface Model {
        /**
         * Takes no argument, unlike salesReturn and returnRecordInfo, which take the request
         * String.
         */
        Observable<BaseArrayBean<GetTBillReturnReasonListBean>> getTBillReturnReasonList();
        /**
         * Emits a raw BaseObjectBean, so the contract fixes no payload type for this reply.
         */
        Observable<BaseObjectBean> salesReturn(String jsonArray);
        Observable<BaseObjectBean<ReturnRecordInfoBean>> returnRecordInfo(String jsonArray);
    }
}

/*
 * Backs the order detail screen with three requests through OrderDetailModel: submitting a return,
 * loading the return reason types, and loading the return record with its details. Each method
 * returns early without an attached view, shows loading on subscribe, and hides it on reply, error
 * and completion. A code of 0 passes the whole response bean to the matching success callback.
 * Other codes show the server message through showTip, and the Fail callbacks run only on stream
 * errors.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetTBillReturnReasonListBean;
import com.bf.starling.bean.order.ReturnRecordInfoBean;
import com.bf.starling.mvp.contract.OrderDetailContract;
import com.bf.starling.mvp.model.OrderDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {


    /**
     * A single model instance from the constructor, shared by all three requests.
     */
    private OrderDetailContract.Model model;


    public OrderDetailPresenter() {
        this.model = new OrderDetailModel();
    }

    /**
     * 申请退货
     */
    @Override
    public void salesReturn(String params) {
        // Returning here skips the request entirely, so nothing is sent and no callback fires
        // while the view is detached.
        if (!isViewAttached())
            return;

        model.salesReturn(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // Code 0 hands the untyped BaseObjectBean to salesReturnSuccess; any other
                        // code shows msg, and salesReturnFail is left for stream errors.
                        if (code == 0) {
                            mView.salesReturnSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.salesReturnFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 退换货理由类型
     */
    @Override
    public void getTBillReturnReasonList() {
        if (!isViewAttached())
            return;

        // Takes no params, unlike the other two requests; the reply is typed as a BaseArrayBean of
        // GetTBillReturnReasonListBean entries.
        model.getTBillReturnReasonList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetTBillReturnReasonListBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseArrayBean<GetTBillReturnReasonListBean> baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // The list is handed over inside the whole BaseArrayBean with no emptiness
                        // check, so an empty list with code 0 still counts as success.
                        if (code == 0) {
                            mView.getTBillReturnReasonListSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.getTBillReturnReasonListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }


    /**
     * 显示退货记录和回退详情
     */
    @Override
    public void returnRecordInfo(String params) {
        if (!isViewAttached())
            return;

        model.returnRecordInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<ReturnRecordInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<ReturnRecordInfoBean> baseBean) {
                        mView.hideLoading();

                        int code = baseBean.getCode();
                        String msg = baseBean.getMsg();
                        // With code 0 the typed ReturnRecordInfoBean payload reaches
                        // returnRecordInfoSuccess; otherwise the view only gets the message text.
                        if (code == 0) {
                            mView.returnRecordInfoSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();

                        mView.returnRecordInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        // hideLoading runs again at completion, so after a normal reply it is
                        // called twice.
                        mView.hideLoading();

                    }
                });

    }


}

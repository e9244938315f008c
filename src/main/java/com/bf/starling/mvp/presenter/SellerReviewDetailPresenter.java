/*
 * Sends two order actions to the server, a sales-return lookup by order id and a revocation by id,
 * and reports each outcome to the attached view. Both return early without an attached view,
 * subscribe through RxScheduler.Obs_io_main and mView.bindAutoDispose(), show loading on subscribe
 * and hide it in every later callback. A code of 0 routes to the success method; other codes show
 * the server message; stream errors call the fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.BuySalesReturnBean;
import com.bf.starling.mvp.contract.SellerReviewDetailContract;
import com.bf.starling.mvp.model.SellerReviewDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SellerReviewDetailPresenter extends BasePresenter<SellerReviewDetailContract.View> implements SellerReviewDetailContract.Presenter {

    private SellerReviewDetailContract.Model model;

    public SellerReviewDetailPresenter() {
        // The model is created once and shared by both actions.
        model = new SellerReviewDetailModel();
    }


    @Override
    public void buySalesReturn(String orderId) {
        // With no view attached the request is skipped and nothing is reported.
        if (!isViewAttached()) {
            return;
        }
        model.buySalesReturn(orderId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<BuySalesReturnBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        // Example: code 0 calls buySalesReturnSuccess with the whole bean; code 1
                        // only shows its message, and buySalesReturnFail does not run.
                        if (code == 0) {
                            mView.buySalesReturnSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only stream errors reach the fail method; the throwable is discarded.
                        mView.buySalesReturnFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void revocation(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.revocation(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        // A non-zero code is not treated as a failure: it shows the message but
                        // does not call revocationFail.
                        if (code == 0) {
                            mView.revocationSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.revocationFail();
                    }

                    @Override
                    public void onComplete() {
                        // A normal response hides loading twice, once in onNext and once here.
                        mView.hideLoading();
                    }
                });
    }
}

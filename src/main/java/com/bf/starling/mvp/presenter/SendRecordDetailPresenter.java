/*
 * Loads the detail of one auction by id and reports it to the attached view. auctionDetail returns
 * early without an attached view; otherwise it subscribes to the model's observable through
 * RxScheduler.Obs_io_main and mView.bindAutoDispose(). It shows loading on subscribe and hides it
 * in every later callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionDetailBean;
import com.bf.starling.mvp.contract.SendRecordDetailContract;
import com.bf.starling.mvp.model.SendRecordDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SendRecordDetailPresenter extends BasePresenter<SendRecordDetailContract.View> implements SendRecordDetailContract.Presenter {

    private SendRecordDetailContract.Model model;

    public SendRecordDetailPresenter() {
        // The model is created once and kept for the presenter's lifetime.
        model = new SendRecordDetailModel();
    }

    @Override
    public void auctionDetail(String id) {
        // Without an attached view nothing is loaded and no callback fires.
        if (!isViewAttached()) {
            return;
        }
        model.auctionDetail(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<AuctionDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<AuctionDetailBean> auctionDetailBeanBaseObjectBean) {
                        mView.hideLoading();
                        int code = auctionDetailBeanBaseObjectBean.getCode();
                        String msg = auctionDetailBeanBaseObjectBean.getMsg();
                        // Example: code 0 passes the whole bean to auctionDetailSuccess; code 4
                        // with message "m" only calls showTip("m") and skips auctionDetailFail.
                        if (code == 0) {
                            mView.auctionDetailSuccess(auctionDetailBeanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only stream errors reach here, and the throwable is not passed on.
                        mView.auctionDetailFail();
                    }

                    @Override
                    public void onComplete() {
                        // Covers a stream that completes without emitting; after a normal response
                        // this is the second hideLoading call.
                        mView.hideLoading();
                    }
                });
    }
}

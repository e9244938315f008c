/*
 * Requests the auction records for one stock id through the model and hands the resulting list
 * bean to the attached view. Code 0 calls collAuctionRecordSuccess, any other code shows msg
 * through showTip, and a stream error calls collAuctionRecordFail. Loading is shown on subscribe
 * and hidden by onNext, onError and onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.AuctionRecordContract;
import com.bf.starling.mvp.model.AuctionRecordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AuctionRecordPresenter extends BasePresenter<AuctionRecordContract.View> implements AuctionRecordContract.Presenter {
    private AuctionRecordContract.Model model = new AuctionRecordModel();
    @Override
    public void collAuctionRecord(String stockId) {
        // A detached presenter returns before the model is called, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        model.collAuctionRecord(stockId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<AuctionRecordBean> data) {

                        // Loading is hidden here and again in onComplete, so a normal response
                        // calls hideLoading twice.
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.collAuctionRecordSuccess(data);
                        } else {
                            // For example, a response with code 2 and msg "none" shows "none", and
                            // neither the success nor the fail callback runs.
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.collAuctionRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

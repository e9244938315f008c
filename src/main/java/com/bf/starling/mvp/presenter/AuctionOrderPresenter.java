/*
 * Loads auction records filtered by a status string through the model and passes the list bean to
 * the attached view, or the server message when the code is not 0. The subscription goes through
 * RxScheduler.Obs_io_main() and the view's bindAutoDispose converter. Loading is shown on
 * subscribe and hidden by each later callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.AuctionOrderContract;
import com.bf.starling.mvp.model.AuctionOrderModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AuctionOrderPresenter extends BasePresenter<AuctionOrderContract.View> implements AuctionOrderContract.Presenter {
    private AuctionOrderContract.Model model = new AuctionOrderModel();
    @Override
    public void getAuctionRecord(String status) {
        if (!isViewAttached()) {
            return;
        }
        // status goes to the model as given; no check is made here.
        model.getAuctionRecord(status)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<AuctionRecordBean> data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            // For code 0 the whole BaseArrayBean is passed, so any handling of an
                            // empty list is left to the view.
                            mView.getAuctionRecordSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Stream errors end here without the Throwable; a nonzero code goes to
                        // showTip instead.
                        mView.getAuctionRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Fetches auction records for a given request type and hands them to the view. auctionRecord
 * returns early when no view is attached, builds the call in the model, and passes it through
 * RxScheduler.Obs_io_main and the view's bindAutoDispose. An inline Observer then shows loading on
 * subscribe and hides it in each terminal path. Code 0 goes to auctionRecordSuccess, any other
 * code to a tip, and a stream error to auctionRecordFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.SendRecordContract;
import com.bf.starling.mvp.model.SendRecordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SendRecordPresenter extends BasePresenter<SendRecordContract.View> implements SendRecordContract.Presenter {

    private SendRecordContract.Model model = new SendRecordModel();

    public SendRecordPresenter() {
    }

    @Override
    public void auctionRecord(String reqType) {
        if (!isViewAttached()) {
            return;
        }
        model.auctionRecord(reqType)
                .compose(RxScheduler.<BaseArrayBean<AuctionRecordBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<AuctionRecordBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<AuctionRecordBean> bean) {
                        // hideLoading runs here and again in onComplete, so a normal single-item
                        // response hides the indicator twice.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        if (code == 0) {
                            mView.auctionRecordSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.auctionRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }


}

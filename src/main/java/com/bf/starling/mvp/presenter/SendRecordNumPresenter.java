/*
 * Loads a count summary of auction records and hands it to the view, one request per
 * auctionRecordCountInfo call. The model builds the request, which passes through
 * RxScheduler.Obs_io_main and the view's bindAutoDispose. An inline Observer then shows loading on
 * subscribe, hides it on every outcome, and picks a success callback, a tip or a fail callback.
 * The view must be attached when the call starts, because the callbacks use mView without checking
 * it again.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.AuctionRecordCountInfoBean;
import com.bf.starling.mvp.contract.SendRecordNumContract;
import com.bf.starling.mvp.model.SendRecordNumModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SendRecordNumPresenter extends BasePresenter<SendRecordNumContract.View> implements SendRecordNumContract.Presenter {

    /**
     * Each presenter creates and keeps its own model, and nothing here replaces it.
     */
    private SendRecordNumContract.Model model = new SendRecordNumModel();

    public SendRecordNumPresenter() {
    }

    @Override
    public void auctionRecordCountInfo() {
        if (!isViewAttached()) {
            return;
        }
        model.auctionRecordCountInfo()
                .compose(RxScheduler.<BaseObjectBean<AuctionRecordCountInfoBean>>Obs_io_main())
                .to(mView.<BaseObjectBean<AuctionRecordCountInfoBean>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<AuctionRecordCountInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<AuctionRecordCountInfoBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // A non-zero code, for example 1, shows msg as a tip without calling
                        // auctionRecordCountInfoFail; only a stream error reaches that callback.
                        if (code == 0) {
                            mView.auctionRecordCountInfoSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.auctionRecordCountInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }
}

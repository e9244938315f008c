/*
 * Loads an auction preview list by id and sends an auction reminder by id, reporting each result
 * to the attached view. Both return early without an attached view and subscribe through
 * RxScheduler.Obs_io_main and mView.bindAutoDispose(). Only auctionPreview drives the loading
 * indicator; auctionRemind runs without touching it. In both, code 0 routes to the success method,
 * other codes show the server message, and stream errors call the fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionPreviewBean;
import com.bf.starling.mvp.contract.SendRecordGroupContract;
import com.bf.starling.mvp.model.SendRecordGroupModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SendRecordGroupPresenter extends BasePresenter<SendRecordGroupContract.View> implements SendRecordGroupContract.Presenter {

    private SendRecordGroupContract.Model model;

    public SendRecordGroupPresenter() {
        // The single model instance serves both requests.
        model = new SendRecordGroupModel();
    }

    @Override
    public void auctionPreview(String id) {
        // No attached view means no request and no callback.
        if (!isViewAttached()) {
            return;
        }
        model.auctionPreview(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionPreviewBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<AuctionPreviewBean> auctionPreviewBeans) {
                        mView.hideLoading();
                        int code = auctionPreviewBeans.getCode();
                        String msg = auctionPreviewBeans.getMsg();
                        // Example: code 0 hands the whole preview list bean to
                        // auctionPreviewSuccess; a non-zero code only shows its message.
                        if (code == 0) {
                            mView.auctionPreviewSuccess(auctionPreviewBeans);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The throwable is dropped; the view only learns that the preview failed.
                        mView.auctionPreviewFail();
                    }

                    @Override
                    public void onComplete() {
                        // A normal response hides loading in onNext and again here.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void auctionRemind(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.auctionRemind(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        // Only code 0 calls auctionRemindSuccess with the untyped bean; other
                        // codes show the message without calling auctionRemindFail.
                        if (code == 0) {
                            mView.auctionRemindSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors report failure without any loading change and without the
                        // throwable.
                        mView.auctionRemindFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

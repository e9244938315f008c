/*
 * Sends an auction examine request and reports the result to the attached view. auctionExamine
 * forwards the data string to ReviewRejectionModel, runs the stream through the shared RxScheduler
 * transformer and the view's bindAutoDispose(), and subscribes a raw BaseObjectBean observer that
 * reads only the code and message. Loading is shown on subscribe and hidden on every end path;
 * code 0 calls auctionExamineSuccess, other codes show the message, and errors call
 * auctionExamineFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ReviewRejectionContract;
import com.bf.starling.mvp.model.ReviewRejectionModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ReviewRejectionPresenter extends BasePresenter<ReviewRejectionContract.View> implements ReviewRejectionContract.Presenter {

    private ReviewRejectionContract.Model model;

    public ReviewRejectionPresenter() {
        this.model = new ReviewRejectionModel();
    }

    @Override
    public void auctionExamine(String data) {
        // Without an attached view the method returns before the model is called, so no request is
        // sent.
        if (!isViewAttached()) {
            return;
        }
        model.auctionExamine(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                mView.hideLoading();
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                if (code == 0) {
                    mView.auctionExamineSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                // onError and onComplete never both run for one subscription, so each hides
                // loading itself, and here it is done before the view is told of the failure.
                mView.auctionExamineFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }


}

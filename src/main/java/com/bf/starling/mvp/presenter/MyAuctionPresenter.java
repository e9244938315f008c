/*
 * Requests the user's auction records through the model and hands the list reply, a tip or a
 * failure to the attached view. The call is skipped when no view is attached. Otherwise the
 * observable passes through the RxScheduler transformer and the view's bindAutoDispose converter,
 * and the observer shows loading on subscribe and hides it on every terminal path.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.MyAuctionContract;
import com.bf.starling.mvp.model.MyAuctionModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MyAuctionPresenter extends BasePresenter<MyAuctionContract.View>
        implements MyAuctionContract.Presenter {
    private MyAuctionContract.Model model = new MyAuctionModel();

    @Override
    public void myAuction(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.myAuction(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionRecordBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseArrayBean<AuctionRecordBean> baseArrayBean) {
                        mView.hideLoading();
                        int code = baseArrayBean.getCode();
                        String message = baseArrayBean.getMsg();
                        // Only code 0 reaches myAuctionSuccess with the whole BaseArrayBean; any
                        // other code just shows the message, so myAuctionFail fires only when the
                        // stream itself errors.
                        if (code == 0) {
                            mView.myAuctionSuccess(baseArrayBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.myAuctionFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Backs the gift flow with three independent requests: the gift list, the user's balance and
 * sending a gift. Each method checks that a view is attached, asks the model for an observable,
 * applies RxScheduler.Obs_io_main and the view's bindAutoDispose converter, and subscribes with
 * its own observer. All three observers share the view's single loading indicator, showing it on
 * subscribe and hiding it on response, error and completion, so overlapping calls each toggle the
 * same indicator. Code 0 goes to the matching success callback, and other codes show the server
 * message.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.livingChatRoom.GetGiftListBean;
import com.bf.starling.bean.livingChatRoom.SendGiftBean;
import com.bf.starling.mvp.contract.GiftContract;
import com.bf.starling.mvp.model.GiftModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GiftPresenter extends BasePresenter<GiftContract.View>
        implements GiftContract.Presenter {
    /**
     * One model instance serves all three requests.
     */
    private GiftContract.Model model = new GiftModel();

    @Override
    public void getGiftList() {
        if (!isViewAttached()) {
            return;
        }

        model.getGiftList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetGiftListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetGiftListBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Code 0 passes the whole list bean to getGiftListSuccess; any other code
                        // shows msg and calls no fail callback.
                        if (code == 0) {
                            mView.getGiftListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getGiftListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getBalance() {
        if (!isViewAttached()) {
            return;
        }

        // The balance arrives as a String inside a BaseObjectBean and is passed to the view
        // without parsing.
        model.getBalance()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Same rule as the gift list: code 0 succeeds, while for example code 1
                        // with a message only shows that message.
                        if (code == 0) {
                            mView.getBalanceSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getBalanceFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void sendGift(String params) {
        // Without an attached view the gift is not sent at all.
        if (!isViewAttached()) {
            return;
        }

        model.sendGift(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<SendGiftBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<SendGiftBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            // Only on code 0 does the view learn the gift was sent; a nonzero code
                            // shows msg without calling sendGiftFail, which is reached only
                            // through stream errors.
                            mView.sendGiftSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A stream error ends the subscription here instead of in onComplete.
                        mView.sendGiftFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

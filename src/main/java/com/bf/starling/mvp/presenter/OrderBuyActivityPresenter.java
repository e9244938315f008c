/*
 * Asks the model for the order unread count and hands the reply, a tip or a failure to the
 * attached view. The request is skipped when no view is attached. Otherwise the observable goes
 * through the RxScheduler transformer and the view's bindAutoDispose converter, and the observer
 * shows loading on subscribe and hides it in onNext, onError and onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.order.GetOrderUnReadCountBean;
import com.bf.starling.mvp.contract.OrderBuyActivityContract;
import com.bf.starling.mvp.model.OrderBuyActivityModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class OrderBuyActivityPresenter extends BasePresenter<OrderBuyActivityContract.View>
        implements OrderBuyActivityContract.Presenter{
    private OrderBuyActivityContract.Model model = new OrderBuyActivityModel();

    @Override
    public void getOrderUnReadCount(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.getOrderUnReadCount(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetOrderUnReadCountBean>> () {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    // The parameter is the raw BaseObjectBean while the observer is declared for
                    // BaseObjectBean<GetOrderUnReadCountBean>, so the whole reply reaches
                    // getOrderUnReadCountSuccess without its payload type being checked here.
                    @Override
                    public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String message = baseObjectBean.getMsg();
                        // Non-zero codes only show the message; getOrderUnReadCountFail is reached
                        // through onError alone.
                        if (code == 0) {
                            mView.getOrderUnReadCountSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getOrderUnReadCountFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

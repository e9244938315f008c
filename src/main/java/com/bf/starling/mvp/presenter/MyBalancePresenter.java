/*
 * Loads the account balance and the trading records through the model and reports each result to
 * the attached view. Each method returns at once when no view is attached. Otherwise it subscribes
 * to the model's observable after the RxScheduler transformer and the view's bindAutoDispose
 * converter, showing loading on subscribe and hiding it in onNext, onError and onComplete. The two
 * flows differ in one place: a non-zero code on the trading-record reply calls both showTip and
 * getTradingRecordFail, while the balance reply only shows the tip.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean;
import com.bf.starling.mvp.contract.MyBalanceContract;
import com.bf.starling.mvp.model.MyBalanceModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MyBalancePresenter extends BasePresenter<MyBalanceContract.View>
        implements MyBalanceContract.Presenter {
    private MyBalanceContract.Model model = new MyBalanceModel();

    @Override
    public void getBalance() {
        if (!isViewAttached()) {
            return;
        }
        model.getBalance()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<String> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String message = baseObjectBean.getMsg();
                        // A non-zero code, such as 1 with a message, shows that message and leaves
                        // getBalanceFail for stream errors only.
                        if (code == 0) {
                            mView.getBalanceSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
    public void getTradingRecord(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.getTradingRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetTradingRecordBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<GetTradingRecordBean> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String message = baseObjectBean.getMsg();
                        if (code == 0) {
                            mView.getTradingRecordSuccess(baseObjectBean);
                        }else {
                            // Unlike the balance flow, a rejected reply also signals failure here,
                            // so the view's fail handling runs both for a non-zero code and for a
                            // stream error.
                            mView.showTip(message);
                            mView.getTradingRecordFail();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getTradingRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        // Called after onNext has already hidden loading, so the view sees
                        // hideLoading twice on a normal reply.
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Reads the account balance and submits a withdrawal through WithdrawModel, relaying each result
 * to the attached view. Both requests check for an attached view, apply Obs_io_main() and the
 * view's bindAutoDispose() conversion, and subscribe an Observer. That Observer shows loading on
 * subscribe and clears it on every outcome. Code 0 selects the success callback, any other code
 * shows the server message, and a stream error selects the fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.WithdrawContract;
import com.bf.starling.mvp.model.WithdrawModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class WithdrawPresenter extends BasePresenter<WithdrawContract.View> implements WithdrawContract.Presenter {

    private WithdrawContract.Model model = new WithdrawModel();

    @Override
    public void getBalance() {
        if (!isViewAttached()) {
            return;
        }
        // No parameter is sent. The reply's payload is typed as a String and reaches the view
        // inside the bean, with no conversion.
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
    public void drawMoney(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        // The parameter string goes to the model as is; the presenter does not read or check it
        // before the withdrawal request.
        model.drawMoney(parameter)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            // drawMoneySuccess receives a raw BaseObjectBean; only code and msg
                            // are read before it is passed on.
                            mView.drawMoneySuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A nonzero code, for example 1, never gets here because it goes to
                        // showTip above. So drawMoneyFail means the stream itself failed.
                        mView.drawMoneyFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

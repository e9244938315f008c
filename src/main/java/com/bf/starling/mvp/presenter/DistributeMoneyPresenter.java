/*
 * Sends a money distribution request built from one parameter string and reports the result to the
 * view. The DistributeMoneyModel created in the constructor makes the call, and the observer
 * toggles the loading indicator and branches on the reply's code.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.DistributeMoneyContract;
import com.bf.starling.mvp.model.DistributeMoneyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class DistributeMoneyPresenter extends BasePresenter<DistributeMoneyContract.View> implements DistributeMoneyContract.Presenter {
    private DistributeMoneyContract.Model model;
    public DistributeMoneyPresenter() {
        model = new DistributeMoneyModel();
    }

    /**
     * params is forwarded unchanged to model.distributionCapital; the presenter does no parsing or
     * checking.
     */
    @Override
    public void distributionCapital(String params) {
        if (!isViewAttached()) return;
        model.distributionCapital(params)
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
                        // Only code 0 counts as success. For any other code the server's msg is
                        // shown and distributionCapitalFail is not called, since that callback is
                        // only reached from onError.
                        if (code == 0) {
                            mView.distributionCapitalSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.distributionCapitalFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

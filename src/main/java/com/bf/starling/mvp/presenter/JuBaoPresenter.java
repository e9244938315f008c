/*
 * Loads a single configuration value, wrapped in BaseObjectBean<String>, for the view. The model's
 * observable passes through the RxScheduler.Obs_io_main transformer and the view's bindAutoDispose
 * converter. An anonymous Observer then shows loading on subscribe, hides it on every exit path,
 * and routes the result by response code.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.JuBaoContract;
import com.bf.starling.mvp.model.JuBaoModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class JuBaoPresenter extends BasePresenter<JuBaoContract.View>implements JuBaoContract.Presenter {

    private JuBaoContract.Model model;

    public JuBaoPresenter() {
        model = new JuBaoModel();
    }

    @Override
    public void getConfigure() {
        // With no view attached, nothing is requested and no callback fires.
        if (!isViewAttached()) {
            return;
        }
        model.getConfigure()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> value) {
                        mView.hideLoading();
                        int code = value.getCode();
                        String msg = value.getMsg();
                        // Only code 0 reaches getConfigureSuccess; any other code shows msg
                        // without calling getConfigureFail, which runs only from onError.
                        if (code == 0) {
                            mView.getConfigureSuccess(value);
                        } else {
                            mView.showTip(msg);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onComplete, so loading is hidden here
                        // too.
                        mView.hideLoading();
                        mView.getConfigureFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Sends a create request for an eye-kill item and reports the result to its view. createEyeKill
 * passes the request body to the model and runs the call through RxScheduler.Obs_io_main, bound to
 * the view's lifecycle. It shows loading on subscribe and hides it on every outcome. Code 0 leads
 * to createEyeKillSuccess, other codes show the server message, and thrown errors lead to
 * createEyeKillFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.eyeKill.CreateEyeKillBean;
import com.bf.starling.mvp.contract.EyesightToKillContract;
import com.bf.starling.mvp.model.EyesightToKillModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class EyesightToKillPresenter extends BasePresenter<EyesightToKillContract.View>
        implements EyesightToKillContract.Presenter {
    private EyesightToKillContract.Model model = new EyesightToKillModel();

    @Override
    public void createEyeKill(String body) {
        // Nothing is sent without an attached view, because every callback uses mView.
        if (!isViewAttached()) {
            return;
        }
        model.createEyeKill(body)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<CreateEyeKillBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<CreateEyeKillBean> createEyeKillBean) {
                        mView.hideLoading();
                        int code = createEyeKillBean.getCode();
                        String msg = createEyeKillBean.getMsg();
                        // A non-zero code is treated as a server-side failure: it shows only a
                        // tip, and createEyeKillFail is not called.
                        if (code == 0) {
                            mView.createEyeKillSuccess(createEyeKillBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.createEyeKillFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

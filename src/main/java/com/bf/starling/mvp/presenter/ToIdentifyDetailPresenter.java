/*
 * Sends an identification-results request for the attached view. identificationResults passes
 * param to the model, binds the Observable to the view and subscribes an Observer. Loading is
 * shown on subscribe and hidden on reply, error or completion. A code-0 reply goes to
 * identificationResultsSuccess, another code shows msg as a tip, and a stream error calls
 * identificationResultsFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ToIdentifyDetailContract;
import com.bf.starling.mvp.model.ToIdentifyDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ToIdentifyDetailPresenter extends BasePresenter<ToIdentifyDetailContract.View> implements ToIdentifyDetailContract.Presenter {
    private ToIdentifyDetailContract.Model model;

    public ToIdentifyDetailPresenter() {
        this.model = new ToIdentifyDetailModel();
    }

    //鉴定结果
    @Override
    public void identificationResults(String param){
        // Returns without a request when no view is attached.
        if (!isViewAttached()) return;
        // The reply carries no typed payload; the raw BaseObjectBean goes to the view.
        model.identificationResults(param)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean pickExtractBean) {
                        mView.hideLoading();
                        int code = pickExtractBean.getCode();
                        String msg = pickExtractBean.getMsg();
                        // Code 0 is the only success value; for example, code 1 shows msg and does
                        // not call identificationResultsFail.
                        if (code == 0) {
                            mView.identificationResultsSuccess(pickExtractBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only stream errors reach this fail callback.
                        mView.identificationResultsFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

}

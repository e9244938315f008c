/*
 * Fetches one appraisal's details through the model and passes the GetMyAppraisalBean reply, a tip
 * or a failure to the attached view. Nothing is requested when no view is attached. Otherwise the
 * observable goes through the RxScheduler transformer and the view's bindAutoDispose converter,
 * and the observer shows loading on subscribe and hides it on each of onNext, onError and
 * onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.mvp.contract.MyIdentificationDetailContract;
import com.bf.starling.mvp.model.MyIdentificationDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MyIdentificationDetailPresenter extends BasePresenter<MyIdentificationDetailContract.View>
        implements MyIdentificationDetailContract.Presenter {
    /**
     * Created with the presenter; params is forwarded to it as given.
     */
    private MyIdentificationDetailContract.Model model = new MyIdentificationDetailModel();
    @Override
    public void getAppraisalInfo(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.getAppraisalInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetMyAppraisalBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<GetMyAppraisalBean> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String message = baseObjectBean.getMsg();
                        // Code 0 alone counts as success; for any other code only the server
                        // message is shown, and getAppraisalInfoFail is reached only through
                        // onError.
                        if (code == 0) {
                            mView.getAppraisalInfoSuccess(baseObjectBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getAppraisalInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

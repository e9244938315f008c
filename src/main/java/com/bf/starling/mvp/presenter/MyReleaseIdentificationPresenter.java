/*
 * Requests the user's list of GetMyAppraisalBean items through the model and gives the
 * BaseArrayBean reply, a tip or a failure to the attached view. With no view attached nothing is
 * sent. Otherwise the observable passes through the RxScheduler transformer and the view's
 * bindAutoDispose converter before the observer subscribes, showing loading at the start and
 * hiding it on each terminal callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.mvp.contract.MyReleaseIdentificationContract;
import com.bf.starling.mvp.model.MyReleaseIdentificationModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MyReleaseIdentificationPresenter extends BasePresenter<MyReleaseIdentificationContract.View>
                    implements MyReleaseIdentificationContract.Presenter {
    /**
     * Built with the presenter and used for the single request; params is forwarded as given.
     */
    private MyReleaseIdentificationContract.Model model = new MyReleaseIdentificationModel();
    @Override
    public void getMyAppraisal(String params) {
        if (!isViewAttached()) {
            return;
        }
        model.getMyAppraisal(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetMyAppraisalBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseArrayBean<GetMyAppraisalBean> baseArrayBean) {
                        mView.hideLoading();
                        int code = baseArrayBean.getCode();
                        String message = baseArrayBean.getMsg();
                        // Only code 0 delivers the whole BaseArrayBean to getMyAppraisalSuccess;
                        // other codes show the message, and getMyAppraisalFail runs only from
                        // onError.
                        if (code == 0) {
                            mView.getMyAppraisalSuccess(baseArrayBean);
                        }else {
                            mView.showTip(message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.getMyAppraisalFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

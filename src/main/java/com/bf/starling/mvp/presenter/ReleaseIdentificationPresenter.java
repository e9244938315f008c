/*
 * Backs the screen for publishing an appraisal: it fetches one admin expert's info, fetches the
 * admin expert list, and submits the appraisal. All three methods guard on an attached view, pull
 * a stream from ReleaseIdentificationModel, apply the shared RxScheduler transformer and the
 * view's bindAutoDispose(), and subscribe an observer that shows loading on subscribe and hides it
 * in onNext, onError and onComplete. Code 0 goes to the matching success callback with the whole
 * response wrapper, other codes to showTip, and errors to the matching fail callback. The three
 * requests do not depend on each other here.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.releaseIdentification.AddAppraisalBean;
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean;
import com.bf.starling.mvp.contract.ReleaseIdentificationContract;
import com.bf.starling.mvp.model.ReleaseIdentificationModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ReleaseIdentificationPresenter extends BasePresenter<ReleaseIdentificationContract.View> implements ReleaseIdentificationContract.Presenter {

    /**
     * Created once in the constructor and shared by all three requests.
     */
    private ReleaseIdentificationContract.Model model;

    public ReleaseIdentificationPresenter() {
        this.model = new ReleaseIdentificationModel();
    }

    @Override
    public void getAdminExpertInfo() {
        // Takes no input; the guard skips the request entirely when no view is attached.
        if (!isViewAttached()) {
            return;
        }
        model.getAdminExpertInfo()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetAdminExpertInfoBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean<GetAdminExpertInfoBean> baseObjectBean) {
                mView.hideLoading();
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                if (code == 0) {
                    mView.getAdminExpertInfoSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                mView.getAdminExpertInfoFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void getAdminExpertList() {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the other two, this stream yields a BaseArrayBean, the list form of the response
        // wrapper, which is read for the same code and message fields.
        model.getAdminExpertList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetAdminExpertInfoBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // showLoading and hideLoading are shared by all three requests, so if
                // getAdminExpertInfo and getAdminExpertList run at the same time, whichever ends
                // first hides the indicator while the other is still pending.
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseArrayBean<GetAdminExpertInfoBean> baseArrayBean) {
                mView.hideLoading();
                int code = baseArrayBean.getCode();
                String msgStr = baseArrayBean.getMsg();
                // Code 0 passes the whole array wrapper to getAdminExpertListSuccess; the list
                // itself is not unwrapped here.
                if (code == 0) {
                    mView.getAdminExpertListSuccess(baseArrayBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                mView.getAdminExpertListFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void addAppraisal(String data) {
        if (!isViewAttached()) {
            return;
        }
        // The data string goes to the model as given; the reply is a
        // BaseObjectBean<AddAppraisalBean>.
        model.addAppraisal(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<AddAppraisalBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean<AddAppraisalBean> baseObjectBean) {
                mView.hideLoading();
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                // Only code 0 counts as a submitted appraisal; a non-zero code shows the server
                // message and skips addAppraisalFail, which is left for errors raised by the
                // stream.
                if (code == 0) {
                    mView.addAppraisalSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                mView.addAppraisalFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }


}

/*
 * Handles two requests for the password screen: getSms asks for an SMS and changePassword submits
 * the change, each with a params string the caller builds. The presenter keeps no state between
 * them, so it does not enforce that getSms comes first and passes nothing from the SMS response
 * into changePassword. Both use the same handling: loading on subscribe, code 0 forwards the
 * wrapper to the success method, other codes show msg, and errors call the fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ChangePasswordContract;
import com.bf.starling.mvp.model.ChangePasswordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  修改密码
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View> implements ChangePasswordContract.Presenter {

    /**
     * Set only in the constructor.
     */
    private ChangePasswordContract.Model model;

    public ChangePasswordPresenter() {
        model = new ChangePasswordModel();
    }

    @Override
    public void getSms(String params) {
        // Nothing is sent while no view is attached.
        if (isViewAttached()) {
            model.getSms(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            // Only code 0 reaches getSmsSuccess. Any other code shows msg, so the
                            // view gets no getSmsFail when the server refuses the request.
                            if (code == 0) {
                                mView.getSmsSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }


                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            // The Throwable is dropped, and getSmsFail carries no detail.
                            mView.getSmsFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

    @Override
    public void changePassword(String params) {
        if (isViewAttached()) {
            model.changePassword(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            // For example, code 0 calls changePasswordSuccess with the wrapper,
                            // while code 1 only shows msg.
                            if (code == 0) {
                                mView.changePasswordSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.changePasswordFail();
                        }

                        @Override
                        public void onComplete() {
                            // On a normal response hideLoading has already run in onNext and runs
                            // again here.
                            mView.hideLoading();
                        }

                    });
        }
    }


}

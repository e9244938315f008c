/*
 * Loads one saved address by id, and saves or updates an address from a JSON string, passing each
 * request through the model and reporting to the attached view. All three methods share one
 * sequence: return at once when no view is attached, call the model, apply
 * RxScheduler.Obs_io_main(), bind through the view's bindAutoDispose converter and subscribe. Each
 * outcome reaches the view by one of three routes: a method-specific success callback for code 0,
 * showTip with the server message for any other code, or a method-specific fail callback when the
 * stream errors.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressInfoBean;
import com.bf.starling.mvp.contract.AddAddressContract;
import com.bf.starling.mvp.model.AddAddressModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AddAddressPresenter extends BasePresenter<AddAddressContract.View> implements AddAddressContract.Presenter {
    /**
     * One model instance serves all three requests for the presenter's lifetime.
     */
    private AddAddressContract.Model model = new AddAddressModel();
    @Override
    public void getUserAddressInfo(String id) {
        // This check runs before subscribing, so a detached presenter sends no request and shows
        // no loading.
        if (!isViewAttached()) {
            return;
        }
        model.getUserAddressInfo(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetUserAddressInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts as soon as the subscription is made, before any response
                        // arrives.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetUserAddressInfoBean> data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        // The whole bean, including its code and message, is handed on; a nonzero
                        // code such as 500 shows its msg through showTip instead.
                        if (code == 0) {
                            mView.getUserAddressInfoSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getUserAddressInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void saveUserAddress(String jsonObject) {
        if (!isViewAttached()) {
            return;
        }
        // jsonObject is passed to the model unchanged; no parsing or validation happens here.
        model.saveUserAddress(jsonObject)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.saveUserAddressSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.saveUserAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete also follows a normal onNext, so hideLoading can run twice
                        // per request and the view must accept repeated calls.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void updUserAddress(String jsonObject) {
        if (!isViewAttached()) {
            return;
        }
        model.updUserAddress(jsonObject)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.updUserAddressSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only a stream error lands here, not a nonzero code, and the error itself
                        // is not forwarded.
                        mView.updUserAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

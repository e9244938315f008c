/*
 * Fetches certificate address data for a given number and reports the outcome to the attached
 * view. getCertificateInfoAddress asks the model for an observable, passes it through
 * RxScheduler.Obs_io_main and the view's bindAutoDispose converter, then subscribes with an
 * observer that drives the view's loading indicator. A response with code 0 reaches
 * getCertificateInfoAddressSuccess, any other code only shows the server message, and a stream
 * error calls getCertificateInfoAddressFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.GetOldCertificateAddress;
import com.bf.starling.mvp.contract.GetCertificateInfoAddressContract;
import com.bf.starling.mvp.model.GetCertificateInfoAddressModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * des:获取证书地址
 */
public class GetCertificateInfoAddressPresenter extends BasePresenter<GetCertificateInfoAddressContract.View>
            implements GetCertificateInfoAddressContract.Presenter {
    /**
     * Created with the presenter and used for every request it makes.
     */
    private final GetCertificateInfoAddressContract.Model model = new GetCertificateInfoAddressModel();

    @Override
    public void getCertificateInfoAddress(String number) {
        // Without an attached view no request is made, since every callback below goes through
        // mView.
        if (!isViewAttached()) {
            return;
        }

        model.getCertificateInfoAddress(number)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetOldCertificateAddress>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetOldCertificateAddress> address) {
                        mView.hideLoading();
                        int code = address.getCode();
                        String msg = address.getMsg();
                        // Only code 0 counts as success; for example code 1 with a message shows
                        // that message and calls neither the success nor the fail callback.
                        if (code == 0) {
                            mView.getCertificateInfoAddressSuccess(address);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getCertificateInfoAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

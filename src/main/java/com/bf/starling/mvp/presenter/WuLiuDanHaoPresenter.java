/*
 * Sends two independent requests, sellerSendOff and buySendOff, through WuLiuDanHaoModel and
 * reports each outcome to the attached view. Both take a parameter string, skip the call when no
 * view is attached, and subscribe to the model's Observable after Obs_io_main() and the view's
 * bindAutoDispose() conversion. Each Observer shows loading on subscribe and clears it on every
 * outcome. It sends code 0 to its success callback, other codes to showTip, and stream errors to
 * its fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.WuLiuDanHaoContract;
import com.bf.starling.mvp.model.WuLiuDanHaoModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class WuLiuDanHaoPresenter extends BasePresenter<WuLiuDanHaoContract.View> implements WuLiuDanHaoContract.Presenter {

    /**
     * Created once per presenter and shared by both send-off requests.
     */
    private WuLiuDanHaoContract.Model model = new WuLiuDanHaoModel();

    @Override
    public void sellerSendOff(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        // Each call opens its own subscription. Two quick calls make two requests and two sets of
        // callbacks, because nothing here cancels or merges an earlier one.
        model.sellerSendOff(parameter)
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
                        if (code == 0) {
                            mView.sellerSendOffSuccess(bean);
                        } else {
                            // Server-side rejections end up here with the server's msg and do not
                            // call sellerSendOffFail.
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.sellerSendOffFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void buySendOff(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        model.buySendOff(parameter)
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
                        if (code == 0) {
                            mView.buySendOffSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only a stream error reaches buySendOffFail. The view gets neither a
                        // message nor the Throwable, so the error details go no further than this
                        // method.
                        mView.buySendOffFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Sends a seller's refusal and reports the result to the attached view. sellerRepulse forwards the
 * data string to RefuseToReturnModel and subscribes with a raw BaseObjectBean observer, from which
 * the presenter reads only the code and message. Loading is shown on subscribe and hidden on every
 * end path; code 0 calls sellerRepulseSuccess, other codes show the message, and errors call
 * sellerRepulseFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.RefuseToReturnContract;
import com.bf.starling.mvp.model.RefuseToReturnModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RefuseToReturnPresenter extends BasePresenter<RefuseToReturnContract.View>
        implements RefuseToReturnContract.Presenter {

    private RefuseToReturnContract.Model model;

    public RefuseToReturnPresenter() {
        this.model = new RefuseToReturnModel();
    }

    @Override
    public void sellerRepulse(String data) {
        // Returning early keeps the callbacks from touching a missing view and means no refusal is
        // sent.
        if (!isViewAttached()) {
            return;
        }
        model.sellerRepulse(data)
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
                String msgStr = baseObjectBean.getMsg();
                // For example, code 0 passes the wrapper on to sellerRepulseSuccess, while code 2
                // with a message only shows that message.
                if (code == 0) {
                    mView.sellerRepulseSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                mView.sellerRepulseFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }


}

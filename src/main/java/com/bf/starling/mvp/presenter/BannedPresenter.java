/*
 * Sends the tabooState request with a caller-supplied params string and reports the outcome to the
 * view. The single method follows the shared pattern: loading is shown on subscribe, the wrapper
 * goes to tabooStateSuccess on code 0, the message is shown as a tip on other codes, and
 * tabooStateFail is called on an error.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.BannedContract;
import com.bf.starling.mvp.model.BannedModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  禁言
 */
public class BannedPresenter extends BasePresenter<BannedContract.View> implements BannedContract.Presenter {

    private BannedContract.Model model;

    public BannedPresenter() {
        model = new BannedModel();
    }

    @Override
    public void tabooState(String params) {
        // Does nothing, not even showing loading, when no view is attached.
        if (isViewAttached()) {
            model.tabooState(params)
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
                            // Any code other than 0, for example 1, ends with only showTip(msg);
                            // tabooStateFail is reached only from onError.
                            if (code == 0) {
                                mView.tabooStateSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.tabooStateFail();
                        }

                        @Override
                        public void onComplete() {
                            // A normal response hides the loading indicator in onNext and then
                            // again here.
                            mView.hideLoading();
                        }

                    });
        }
    }

}

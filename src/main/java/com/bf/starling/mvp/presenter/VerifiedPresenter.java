/*
 * Loads the user's certification status through VerifiedModel and reports it to the attached view.
 * A reply with code 0 goes to getUserCertificationSuccess, any other code goes to showTip with the
 * server message, and a stream error goes to getUserCertificationFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.VerifiedContract;
import com.bf.starling.mvp.model.VerifiedModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class VerifiedPresenter extends BasePresenter<VerifiedContract.View> implements VerifiedContract.Presenter {

    private VerifiedContract.Model model = new VerifiedModel();

    @Override
    public void getUserCertification() {
        // No request starts while no view is attached.
        if (!isViewAttached()) {
            return;
        }
        model.getUserCertification()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        // onComplete clears the indicator again, so a normal reply runs
                        // hideLoading twice and the view must handle the repeat.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getUserCertificationSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onComplete, so this is the only place
                        // the indicator is cleared on failure.
                        mView.hideLoading();
                        mView.getUserCertificationFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Fetches certification info and submits a certification approval through VerifiedActivityModel,
 * reporting each result to the attached view. Each method returns at once if no view is attached.
 * Otherwise it subscribes to the model's Observable after Obs_io_main() scheduling and the view's
 * bindAutoDispose() conversion. The Observer shows loading on subscribe and hides it on every
 * terminal path. Code 0 goes to the matching success callback, other codes go to showTip, and
 * stream errors go to the matching fail callback. The two requests are independent and can run in
 * either order.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetCertificationInfoBean;
import com.bf.starling.mvp.contract.VerifiedActivityContract;
import com.bf.starling.mvp.model.VerifiedActivityModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class VerifiedActivityPresenter extends BasePresenter<VerifiedActivityContract.View> implements VerifiedActivityContract.Presenter {

    /**
     * This one model instance serves both requests for the whole life of the presenter.
     */
    private VerifiedActivityContract.Model model = new VerifiedActivityModel();

    @Override
    public void getCertificationInfo(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        model.getCertificationInfo(parameter)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetCertificationInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetCertificationInfoBean> bean) {
                        // The indicator is hidden before the branch, so it clears whether the code
                        // is 0 or not; onComplete hides it again.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getCertificationInfoSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getCertificationInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void approvalCertification(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        model.approvalCertification(parameter)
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
                            mView.approvalCertificationSuccess(bean);
                        } else {
                            // A nonzero code shows the server text and leaves
                            // approvalCertificationFail uncalled; that callback only signals a
                            // failed stream.
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.approvalCertificationFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

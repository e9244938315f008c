/*
 * Requests the certification list for a caller-supplied params string and routes the answer to the
 * view's success, tip or fail method. The model is built once in the constructor, and the request
 * only starts while a view is attached. The loading indicator shown on subscribe is hidden again
 * on every outcome.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.CertificationAuditBean;
import com.bf.starling.mvp.contract.CertificationAuditContract;
import com.bf.starling.mvp.model.CertificationAuditModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  身份认证
 */
public class CertificationAuditPresenter extends BasePresenter<CertificationAuditContract.View> implements CertificationAuditContract.Presenter {

    /**
     * Assigned only in the constructor, so every call reuses one CertificationAuditModel.
     */
    private CertificationAuditContract.Model model;

    public CertificationAuditPresenter() {
        model = new CertificationAuditModel();
    }

    @Override
    public void getCertificationList(String params) {
        if (isViewAttached()) {
            model.getCertificationList(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<CertificationAuditBean>>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }
                        @Override
                        public void onNext(@NonNull BaseArrayBean<CertificationAuditBean> baseArrayBean) {
                            mView.hideLoading();
                            int code = baseArrayBean.getCode();
                            String msg = baseArrayBean.getMsg();
                            // For example, code 0 passes the whole BaseArrayBean to
                            // getCertificationListSuccess, while a non-zero code shows msg and
                            // calls no list method on the view.
                            if (code == 0) {
                                mView.getCertificationListSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            // Errors show no message to the user here; only
                            // getCertificationListFail is called.
                            mView.getCertificationListFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

}

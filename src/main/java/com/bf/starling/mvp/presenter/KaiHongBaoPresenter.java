/*
 * Sends a rob request for a redPacketId through the model, the RxScheduler.Obs_io_main transformer
 * and the view's bindAutoDispose converter. Every response that arrives is forwarded to the view,
 * which handles its code itself.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.KaiHongBaoContract;
import com.bf.starling.mvp.model.KaiHongBaoModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class KaiHongBaoPresenter extends BasePresenter<KaiHongBaoContract.View>implements KaiHongBaoContract.Presenter {

    private KaiHongBaoContract.Model model;

    public KaiHongBaoPresenter() {
        model = new KaiHongBaoModel();
    }

    @Override
    public void rob(String redPacketId) {
        // With no view attached, the request is skipped and neither robSuccess nor robFail is
        // called.
        if (!isViewAttached()) {
            return;
        }
        model.rob(redPacketId)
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
                        // The bean goes to robSuccess whatever its code, so the view must check
                        // getCode and getMsg itself; robFail comes only from onError.
                        mView.robSuccess(bean);
                    }


                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.robFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

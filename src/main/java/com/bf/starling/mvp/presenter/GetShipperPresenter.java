/*
 * Fetches shipper data for an id and reports it to the attached view. getShipper forwards id to
 * the model, applies RxScheduler.Obs_io_main and the view's bindAutoDispose converter, and
 * subscribes with an observer that shows loading on subscribe and hides it on response, error and
 * completion. Code 0 reaches getShipperSuccess, while both a nonzero code and a stream error end
 * in getShipperFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.order.GetShipperBean;
import com.bf.starling.mvp.contract.GetShipperContract;
import com.bf.starling.mvp.model.GetShipperModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GetShipperPresenter extends BasePresenter<GetShipperContract.View>
        implements GetShipperContract.Presenter {
    private GetShipperContract.Model model = new GetShipperModel();

    @Override
    public void getShipper(String id) {
        if (!isViewAttached()) {
            return;
        }

        model.getShipper(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetShipperBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetShipperBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Unlike the presenters that show a tip, a nonzero code such as 1 calls
                        // getShipperFail, so the view handles both kinds of failure through one
                        // callback and receives no server message.
                        if (code == 0) {
                            mView.getShipperSuccess(bean);
                        } else {
                            mView.getShipperFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getShipperFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

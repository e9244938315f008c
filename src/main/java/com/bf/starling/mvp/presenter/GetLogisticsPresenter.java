/*
 * Looks up logistics information for an order number and reports it to the attached view.
 * GetLogistics sends orderNo through the model, applies RxScheduler.Obs_io_main and the view's
 * bindAutoDispose converter, and subscribes with an observer. Loading is shown on subscribe; here
 * onNext leaves it visible, and it is hidden only by onComplete or onError. A code of 0 passes the
 * whole bean to GetLogisticsSuccess, and any other code shows the server message.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.activity.mine.LogisticsQuery;
import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.GetLogisticsContract;
import com.bf.starling.mvp.model.GetLogisticsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * des:获取物流信息
 */
public class GetLogisticsPresenter extends BasePresenter<GetLogisticsContract.View>
            implements GetLogisticsContract.Presenter {
    private final GetLogisticsContract.Model model = new GetLogisticsModel();

    @Override
    public void GetLogistics(String orderNo) {
        if (!isViewAttached()) {
            return;
        }

        model.GetLogistics(orderNo)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<LogisticsQuery>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<LogisticsQuery> GetLogistics) {
                        // Code 0 means success; a nonzero code such as 2 shows msg and never
                        // reaches GetLogisticsFail.
                        int code = GetLogistics.getCode();
                        String msg = GetLogistics.getMsg();
                        if (code == 0) {
                            mView.GetLogisticsSuccess(GetLogistics);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other paths, the fail callback runs before the loader is
                        // hidden.
                        mView.GetLogisticsFail();
                        mView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

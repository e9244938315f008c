/*
 * Fetches the region list for a code and passes it to the attached view. getRegion forwards code
 * to the model, applies RxScheduler.Obs_io_main and the view's bindAutoDispose converter, and
 * subscribes with an observer that shows loading on subscribe and hides it on response, error and
 * completion. A response code of 0 reaches getRegionSuccess, and other codes show the server
 * message.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.getRegion.GetRegion;
import com.bf.starling.mvp.contract.GetRegionContract;
import com.bf.starling.mvp.model.GetRegionModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * des:根据code获取省市区列表
 */
public class GetRegionPresenter extends BasePresenter<GetRegionContract.View>
            implements GetRegionContract.Presenter {
    private final GetRegionContract.Model model = new GetRegionModel();

    @Override
    public void getRegion(String code) {
        if (!isViewAttached()) {
            return;
        }

        model.getRegion(code)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetRegion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetRegion> getRegion) {
                        mView.hideLoading();
                        // This local code is the response status; it shadows the request parameter
                        // of the same name inside this observer method.
                        int code = getRegion.getCode();
                        String msg = getRegion.getMsg();
                        if (code == 0) {
                            mView.getRegionSuccess(getRegion);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error calls getRegionFail, whereas a nonzero response code only
                        // shows a tip.
                        mView.hideLoading();
                        mView.getRegionFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

/*
 * Presenter for the "mine" screen: getUserInfo loads the profile through MineModel and passes the
 * reply or the failure to the view.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.MineContract;
import com.bf.starling.mvp.model.MineModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    /**
     * Created in the constructor; it builds the profile request.
     */
    private MineContract.Model model;

    public MinePresenter() {
        model = new MineModel();
    }

    /**
     * Requests user info with a loading indicator. Code 0 passes the raw BaseObjectBean to
     * getUserInfoSuccess, any other code shows the server message, and a stream error calls
     * getUserInfoFail. Nothing happens when no view is attached.
     */
    @Override
    public void getUserInfo(String url) {
        if (!isViewAttached()) {
            return;
        }
        model.getUserInfo(url).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getUserInfoSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.getUserInfoFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }
}

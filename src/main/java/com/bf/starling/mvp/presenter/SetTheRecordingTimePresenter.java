/*
 * Sends a chosen time to the server through the model and tells the view whether it was accepted.
 * setShootingTime returns early when no view is attached, then runs the model's request through
 * RxScheduler.Obs_io_main and bindAutoDispose. An inline Observer maps the response to
 * setShootingTimeSuccess, a tip, or setShootingTimeFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.SetTheRecordingTimeContract;
import com.bf.starling.mvp.model.SetTheRecordingTimeModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SetTheRecordingTimePresenter extends BasePresenter<SetTheRecordingTimeContract.View> implements SetTheRecordingTimeContract.Presenter {

    private SetTheRecordingTimeContract.Model model = new SetTheRecordingTimeModel();

    public SetTheRecordingTimePresenter() {
    }

    @Override
    public void setShootingTime(String time) {
        if (!isViewAttached()) {
            return;
        }
        model.setShootingTime(time)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        if (code == 0) {
                            mView.setShootingTimeSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.setShootingTimeFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }
}

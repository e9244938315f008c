/*
 * Asks the model whether the user has joined a society and reports the resulting
 * BaseObjectBean<String> to the view. The request runs through the RxScheduler.Obs_io_main
 * transformer and the view's bindAutoDispose converter. An anonymous Observer shows loading on
 * subscribe, hides it on every exit path, and routes the response by its code.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.LeaderboardContract;
import com.bf.starling.mvp.model.LeaderboardModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class LeaderboardPresenter extends BasePresenter<LeaderboardContract.View>implements LeaderboardContract.Presenter {

    private LeaderboardContract.Model model;

    public LeaderboardPresenter() {
        model = new LeaderboardModel();
    }

    @Override
    public void isJoinSociety() {
        // With no view attached, nothing is requested and no callback fires.
        if (!isViewAttached()) {
            return;
        }
        model.isJoinSociety()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> value) {
                        mView.hideLoading();
                        int code = value.getCode();
                        String msg = value.getMsg();
                        // Code 0 passes the whole value to isJoinSocietySuccess; other codes show
                        // msg only, and isJoinSocietyFail runs only from onError.
                        if (code == 0) {
                            mView.isJoinSocietySuccess(value);
                        } else {
                            mView.showTip(msg);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // onError skips onComplete, so loading is hidden here as well.
                        mView.hideLoading();
                        mView.isJoinSocietyFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

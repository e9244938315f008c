/*
 * Requests the current taboo state and routes the result to the attached view. getIsTabooState
 * takes no input, asks the model for an observable, applies RxScheduler.Obs_io_main and the view's
 * bindAutoDispose converter, and subscribes with an observer that shows loading on subscribe and
 * hides it on response, error or completion. Code 0 sends the whole bean to
 * getIsTabooStateSuccess, other codes show the server message, and a stream error calls
 * getIsTabooStateFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetIsTabooStateBean;
import com.bf.starling.mvp.contract.GetIsTabooStateContract;
import com.bf.starling.mvp.model.GetIsTabooStateModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GetIsTabooStatePresenter extends BasePresenter<GetIsTabooStateContract.View>
        implements GetIsTabooStateContract.Presenter {
    private GetIsTabooStateContract.Model model = new GetIsTabooStateModel();

    @Override
    public void getIsTabooState() {
        // Returns at once when no view is attached, so no request starts.
        if (!isViewAttached()) {
            return;
        }

        model.getIsTabooState()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetIsTabooStateBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetIsTabooStateBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getIsTabooStateSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getIsTabooStateFail();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on a normal response, so hideLoading is called twice
                        // on that path.
                        mView.hideLoading();
                    }
                });
    }

}

/*
 * Submits a group application for the given user id and reports the result to the attached view.
 * applyGroup forwards mUserId to the model, applies RxScheduler.Obs_io_main and the view's
 * bindAutoDispose converter, and subscribes with an observer that shows loading on subscribe and
 * hides it on response, error and completion. Code 0 reaches applyGroupSuccess, other codes show
 * the server message, and a stream error calls applyGroupFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.GroupShenQingDialogContract;
import com.bf.starling.mvp.model.GroupShenQingDialogModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GroupShenQingDialogPresenter extends BasePresenter<GroupShenQingDialogContract.View>
        implements GroupShenQingDialogContract.Presenter {
    private GroupShenQingDialogContract.Model model = new GroupShenQingDialogModel();

    @Override
    public void applyGroup(String mUserId) {
        if (!isViewAttached()) {
            return;
        }

        model.applyGroup(mUserId)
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
                            mView.applyGroupSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.applyGroupFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Sends an add-friend request with a code through the model and reports the result to the attached
 * view, showing loading on subscribe and hiding it on onNext, onError or onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.AddFriendContract;
import com.bf.starling.mvp.model.AddFriendModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AddFriendPresenter extends BasePresenter<AddFriendContract.View> implements AddFriendContract.Presenter {
    private AddFriendContract.Model model = new AddFriendModel();
    @Override
    public void addFriend(String code) {
        // No request is made while no view is attached, because every callback uses mView.
        if (!isViewAttached()) {
            return;
        }
        model.addFriend(code)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {

                        mView.hideLoading();
                        // Inside onNext this local code is the response code and shadows the
                        // addFriend parameter; only 0 counts as success.
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.addFriendSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The error is not passed on; the view gets only addFriendFail.
                        mView.addFriendFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

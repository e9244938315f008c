/*
 * Handles the friend-request screen: loading incoming requests, accepting one, and clearing them.
 * getNewFriend, agreeFriend and empty each return early when no view is attached and pass their
 * argument, if any, to the model. Each runs through Obs_io_main bound to the view's lifecycle and
 * shows loading until next, error or complete. Code 0 leads to the matching success callback,
 * other codes show the server msg, and thrown errors call the matching fail callback. No state is
 * kept between calls, so the view decides when to reload the list after an accept or a clear.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetNewFriendBean;
import com.bf.starling.mvp.contract.FriendRequestsContract;
import com.bf.starling.mvp.model.FriendRequestsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class FriendRequestsPresenter extends BasePresenter<FriendRequestsContract.View>
        implements FriendRequestsContract.Presenter {

    private FriendRequestsContract.Model model = new FriendRequestsModel();


    @Override
    public void getNewFriend(String setRead) {
        if (!isViewAttached()) {
            return;
        }
        // setRead is passed to the model as the string given; the presenter does not read it.
        model.getNewFriend(setRead)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetNewFriendBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetNewFriendBean> getNewFriendBean) {
                        mView.hideLoading();
                        int code = getNewFriendBean.getCode();
                        String msg = getNewFriendBean.getMsg();
                        if (code == 0) {
                            // The whole BaseArrayBean, with code and msg, goes to the view.
                            mView.getNewFriendSuccess(getNewFriendBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getNewFriendFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void agreeFriend(String friendId) {
        if (!isViewAttached()) {
            return;
        }
        // friendId is passed as given; an empty or unknown id is left to the server, and a
        // non-zero code it returns shows as a tip.
        model.agreeFriend(friendId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean agreeFriendBean) {
                        mView.hideLoading();
                        int code = agreeFriendBean.getCode();
                        String msg = agreeFriendBean.getMsg();
                        if (code == 0) {
                            mView.agreeFriendSuccess(agreeFriendBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Thrown errors call agreeFriendFail with no tip.
                        mView.agreeFriendFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void empty() {
        if (!isViewAttached()) {
            return;
        }
        // Takes no argument, so the model alone decides what is cleared.
        model.empty()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean emptyBean) {
                        mView.hideLoading();
                        int code = emptyBean.getCode();
                        String msg = emptyBean.getMsg();
                        if (code == 0) {
                            mView.emptySuccess(emptyBean);
                        } else {
                            // A non-zero code shows only msg; emptyFail is called only for thrown
                            // errors.
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.emptyFail();
                    }

                    @Override
                    public void onComplete() {
                        // Completion after onNext hides loading a second time.
                        mView.hideLoading();
                    }
                });
    }

}

/*
 * Loads the friend screen's data: the friend list, whether the user has joined a society, and the
 * number of pending friend requests. Each of the three calls checks that a view is attached, and
 * runs through Obs_io_main bound to the view's lifecycle. Each shows loading on subscribe and
 * hides it on next, error and complete. Code 0 goes to the matching success callback, and thrown
 * errors go to the matching fail callback. Only myFriendLists also calls its fail callback for a
 * non-zero code; the other two show only a tip in that case.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.FriendContract;
import com.bf.starling.mvp.model.FriendModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class FriendPresenter extends BasePresenter<FriendContract.View>
        implements FriendContract.Presenter {

    private FriendContract.Model model = new FriendModel();


    @Override
    public void myFriendLists() {
        // The guard is needed because every callback calls mView directly.
        if (!isViewAttached()) {
            return;
        }
        model.myFriendLists()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<MyFriendListsBean> myFriendListsBean) {
                        mView.hideLoading();
                        int code = myFriendListsBean.getCode();
                        String msg = myFriendListsBean.getMsg();
                        // A non-zero code calls myFriendListsFail before the tip, so the view gets
                        // the same fail callback as for a transport error and also sees the server
                        // message.
                        if (code == 0) {
                            mView.myFriendListsSuccess(myFriendListsBean);
                        } else {
                            mView.myFriendListsFail();
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Thrown errors call myFriendListsFail with no tip.
                        mView.myFriendListsFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void isJoinSociety() {
        if (!isViewAttached()) {
            return;
        }
        // The response data is a String, handed whole to the view; the presenter does not read it.
        model.isJoinSociety()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> stringBaseObjectBean) {
                        mView.hideLoading();
                        int code = stringBaseObjectBean.getCode();
                        String msg = stringBaseObjectBean.getMsg();
                        if (code == 0) {
                            mView.isJoinSocietySuccess(stringBaseObjectBean);
                        } else {
                            // A non-zero code shows only a tip; isJoinSocietyFail is not called.
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.isJoinSocietyFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取好友申请数
     */
    @Override
    public void getAgreeCount() {
        if (!isViewAttached()) {
            return;
        }
        // The count arrives as an Integer inside BaseObjectBean and is passed whole to the view on
        // code 0.
        model.getAgreeCount()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<Integer>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Integer> getAgreeCountBean) {
                        mView.hideLoading();
                        int code = getAgreeCountBean.getCode();
                        String msg = getAgreeCountBean.getMsg();
                        if (code == 0) {
                            mView.getAgreeCountSuccess(getAgreeCountBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Thrown errors call getAgreeCountFail with no tip.
                        mView.getAgreeCountFail();
                    }

                    @Override
                    public void onComplete() {
                        // Completion hides loading a second time after onNext.
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Wraps three group requests: fetching a group's member list, leaving a group, and adding users.
 * Each method first returns early if no view is attached. It then calls the matching method on the
 * DeleteAddGroupModel created in the constructor and passes the stream through the RxScheduler
 * transformer and the view's auto-dispose binding. Code 0 goes to that method's success callback,
 * another code goes to showTip with the server message, and a thrown error goes to the method's
 * Fail callback. The three calls share only the model field and keep no state between them.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.DeleteAddGroupContract;
import com.bf.starling.mvp.model.DeleteAddGroupModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 添加群成员
 */
public class DeleteAddGroupPresenter extends BasePresenter<DeleteAddGroupContract.View> implements DeleteAddGroupContract.Presenter {
    /**
     * Created once per presenter in the constructor and shared by all three requests.
     */
    private DeleteAddGroupContract.Model model;
    public DeleteAddGroupPresenter() {
        model = new DeleteAddGroupModel();
    }

    @Override
    public void getGroupUserList(String groupId) {
        if (!isViewAttached()) return;
        // There is no type code here, so every successful list goes to getGroupUserListSuccess.
        model.getGroupUserList(groupId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<MyFriendListsBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getGroupUserListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getGroupUserListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void outGroup(String groupId) {
        if (!isViewAttached()) return;
        // Only the group id is sent; on code 0 the whole reply bean is handed to outGroupSuccess.
        model.outGroup(groupId)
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
                            mView.outGroupSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.outGroupFail();
                    }

                    // onComplete hides the indicator again, which covers a stream that ends with
                    // no reply.
                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void addGroupUser(String userIds) {
        if (!isViewAttached()) return;
        // userIds is passed to the model unchanged as one string, and this presenter sends no
        // group id with it.
        model.addGroupUser(userIds)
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
                            mView.addGroupUserSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A failed request clears the loading indicator first, then reports
                        // addGroupUserFail without any message.
                        mView.addGroupUserFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

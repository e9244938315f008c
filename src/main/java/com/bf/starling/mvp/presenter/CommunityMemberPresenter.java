/*
 * Loads the member list of a group and sends a successful reply to one of four view callbacks,
 * picked by a type code from the caller. The request comes from a CommunityMemberModel built in
 * the constructor. It passes through the RxScheduler transformer and the view's auto-dispose
 * binding, and the observer then drives the view's loading indicator and error paths. A view must
 * be attached before the call, or nothing is requested.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.CommunityMemberContract;
import com.bf.starling.mvp.model.CommunityMemberModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 我的社群的成员列表
 */
public class CommunityMemberPresenter extends BasePresenter<CommunityMemberContract.View> implements CommunityMemberContract.Presenter {
    private CommunityMemberContract.Model model;
    public CommunityMemberPresenter() {
        model = new CommunityMemberModel();
    }

    /**
     * type only chooses the callback; the same groupId request is sent whatever its value. For
     * example, type 4 sends the list to getGroupUserListTuanZhangSuccess, while a type of 3 gets
     * no success callback at all.
     */
    @Override
    public void getGroupUserList(String groupId, int type) {
        if (!isViewAttached()) return;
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
                            if (type == 2) {
                                //成员
                                mView.getGroupUserListSuccess(bean);
                            } else if (type == 4) {
                                //团长
                                mView.getGroupUserListTuanZhangSuccess(bean);
                            } else if (type == 5) {
                                //副团长
                                mView.getGroupUserListFuTuanZhangSuccess(bean);
                            } else if (type == 6) {
                                //管理员
                                mView.getGroupUserListGuanliYuanSuccess(bean);
                            }

                        } else {
                            // A non-zero code shows the server message and fires no list callback
                            // for any type.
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
                        // The indicator is hidden again here so it also clears when the stream
                        // completes without emitting.
                        mView.hideLoading();
                    }
                });

    }
}

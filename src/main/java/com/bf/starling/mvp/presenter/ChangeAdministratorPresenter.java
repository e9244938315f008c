/*
 * Loads a group's member list and submits an appointment request for the administrator screen,
 * both driven by params strings the caller builds. Each request runs from the
 * ChangeAdministratorModel made in the constructor through RxScheduler.Obs_io_main() and the
 * view's bindAutoDispose to an observer. That observer shows loading, forwards the wrapper on code
 * 0, shows msg as a tip on other codes and calls the matching fail method on error. The two calls
 * share no state, and this presenter does not reload the member list after an appointment.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.ChangeAdministratorContract;
import com.bf.starling.mvp.model.ChangeAdministratorModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  群主管理员
 */
public class ChangeAdministratorPresenter extends BasePresenter<ChangeAdministratorContract.View> implements ChangeAdministratorContract.Presenter {

    /**
     * One model per presenter, set in the constructor and never reassigned.
     */
    private ChangeAdministratorContract.Model model;

    public ChangeAdministratorPresenter() {
        model = new ChangeAdministratorModel();
    }

    @Override
    public void getGroupUserList(String params) {
        // With no attached view nothing is requested and no callback runs.
        if (isViewAttached()) {
            model.getGroupUserList(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseArrayBean<MyFriendListsBean> baseArrayBean) {
                            mView.hideLoading();
                            int code = baseArrayBean.getCode();
                            String msg = baseArrayBean.getMsg();
                            // Code 0 sends the member list wrapper on even when it is empty; any
                            // other code stops at showTip(msg).
                            if (code == 0) {
                                mView.getGroupUserListSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.getGroupUserListFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

    /**
     * The params string is forwarded to the model as is; nothing checks it here.
     */
    @Override
    public void appointment(String params) {
        if (isViewAttached()) {
            model.appointment(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            // Only code 0 reaches appointmentSuccess. An appointment refused with
                            // another code shows msg as a tip and never calls appointmentFail.
                            if (code == 0) {
                                mView.appointmentSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.appointmentFail();
                        }

                        @Override
                        public void onComplete() {
                            // This is reached after onNext on a normal response, so hideLoading
                            // runs twice.
                            mView.hideLoading();
                        }

                    });
        }
    }

}

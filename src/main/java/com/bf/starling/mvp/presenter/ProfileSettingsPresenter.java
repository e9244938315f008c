/*
 * Backs a profile settings view with three backend actions on another user: blacklisting them,
 * checking whether they are blacklisted, and deleting them as a friend. Each method returns at
 * once when no view is attached. Otherwise it takes an observable from the model, applies the
 * project's scheduler transformer and the view's auto-dispose converter, and shows loading on
 * subscribe. A reply with code 0 goes to the matching success callback as the full wrapper, and
 * any other code shows the server message as a tip. A stream error calls the matching fail
 * callback with no tip.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.ProfileSettingsContract;
import com.bf.starling.mvp.model.ProfileSettingsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ProfileSettingsPresenter extends BasePresenter<ProfileSettingsContract.View> implements ProfileSettingsContract.Presenter {
    private ProfileSettingsContract.Model model;

    /**
     * The model is created here and is the only source of the observables below.
     */
    public ProfileSettingsPresenter() {
        this.model = new ProfileSettingsModel();
    }

    //加入黑名单
    @Override
    public void addBlack(String tabooUserId) {
        // No request is made while detached, because every callback uses mView.
        if (!isViewAttached()) {
            return;
        }
        model.addBlack(tabooUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean objectBean) {
                        // hideLoading runs here and again in onComplete, so it can run twice per
                        // request.
                        mView.hideLoading();
                        int code = objectBean.getCode();
                        String msg = objectBean.getMsg();
                        // Only code 0 counts as success; the view isn't told the user was
                        // blacklisted on any other code.
                        if (code == 0) {
                            mView.addBlackSuccess(objectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Failures before any reply call the fail callback rather than showing a
                        // tip.
                        mView.addBlackFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //查询是否拉黑
    @Override
    public void isBlack(String tabooUserId) {
        if (!isViewAttached()) {
            return;
        }
        // The Boolean answer stays inside the wrapper handed to isBlackSuccess.
        model.isBlack(tabooUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> booleanBaseObjectBean) {
                        mView.hideLoading();
                        int code = booleanBaseObjectBean.getCode();
                        String msg = booleanBaseObjectBean.getMsg();
                        if (code == 0) {
                            mView.isBlackSuccess(booleanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.isBlackFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //删除好友
    @Override
    public void deleteFriend(String targetId) {
        if (!isViewAttached()) {
            return;
        }
        // Removes the friend identified by targetId; the reply has no typed payload.
        model.deleteFriend(targetId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean objectBean) {
                        mView.hideLoading();
                        int code = objectBean.getCode();
                        String msg = objectBean.getMsg();
                        if (code == 0) {
                            mView.deleteFriendSuccess(objectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The view gets deleteFriendFail only when the stream errors; a
                        // server-side refusal shows the tip instead.
                        mView.deleteFriendFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

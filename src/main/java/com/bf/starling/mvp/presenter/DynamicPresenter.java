/*
 * Loads a user's list of dynamic posts and deletes a post by id, passing each result to the view.
 * Both methods call the DynamicModel created in the constructor and pass the stream through the
 * RxScheduler transformer and the view's auto-dispose binding. Their observers show loading on
 * subscribe and hide it on reply, error or completion. A reply with code 0 reaches the matching
 * Success callback, another code shows the server message, and an error calls the matching Fail
 * callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.PostNewsBean;
import com.bf.starling.mvp.contract.DynamicContract;
import com.bf.starling.mvp.model.DynamicModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 用户页心情
 */
public class DynamicPresenter extends BasePresenter<DynamicContract.View> implements DynamicContract.Presenter {
    private DynamicContract.Model model;
    public DynamicPresenter() {
        model = new DynamicModel();
    }

    @Override
    public void getUserDynamicList(String userId) {
        // Without an attached view the method returns before any request, so the later mView calls
        // never run against a detached view.
        if (!isViewAttached()) return;
        // The list arrives as a BaseArrayBean of PostNewsBean and is handed whole to
        // getUserDynamicListSuccess; the presenter does no paging or filtering.
        model.getUserDynamicList(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<PostNewsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<PostNewsBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getUserDynamicListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getUserDynamicListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }

    @Override
    public void deleteMyDynamic(String dynamicId) {
        if (!isViewAttached()) return;
        // dynamicId is sent unchanged. On code 0 deleteMyDynamicSuccess receives the reply bean,
        // and the presenter keeps no list of its own to update.
        model.deleteMyDynamic(dynamicId)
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
                            mView.deleteMyDynamicSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // deleteMyDynamicFail takes no argument, so the Throwable's details do not
                        // reach the view.
                        mView.deleteMyDynamicFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

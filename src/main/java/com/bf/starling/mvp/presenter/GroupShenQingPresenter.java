/*
 * Runs three requests for the view: a list fetched by user id, and two operations keyed by group
 * id. Each is built the same way. The model produces an observable, the RxScheduler.Obs_io_main
 * transformer is applied, the view's bindAutoDispose converter binds the subscription to the view,
 * and an anonymous Observer maps each event onto view callbacks. A response counts as success only
 * when its code is 0; any other code shows the response message through showTip and does not call
 * the matching Fail callback, which is reached only through onError. A call made with no view
 * attached returns without requesting anything.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.ApplyListBean;
import com.bf.starling.mvp.contract.GroupShenQingContract;
import com.bf.starling.mvp.model.GroupShenQingModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Describe: 添加群组申请
 */
public class GroupShenQingPresenter extends BasePresenter<GroupShenQingContract.View> implements GroupShenQingContract.Presenter {

    /**
     * Created once in the constructor and reused by all three requests; it is private and never
     * reassigned.
     */
    private GroupShenQingContract.Model model;

    public GroupShenQingPresenter() {
        model = new GroupShenQingModel();
    }

    @Override
    public void applyList(String showUserId) {
        // Checked before mView is touched; with no view attached, no request is made and the view
        // gets no callback at all, not even a Fail one.
        if (!isViewAttached()) {
            return;
        }
        model.applyList(showUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<ApplyListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown as soon as the subscription starts, before any response
                        // arrives.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<ApplyListBean> bean) {
                        // hideLoading runs here and again in onComplete, so the view's hideLoading
                        // gets two calls for one response and must tolerate that.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // For example, code 0 passes the whole bean to applyListSuccess, while
                        // code 1 only shows msg and leaves the view with neither a success nor a
                        // fail callback.
                        if (code == 0) {
                            mView.applyListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onComplete following, so loading must be
                        // hidden here as well.
                        mView.hideLoading();
                        mView.applyListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }


    @Override
    public void applyOperation(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as applyList, keyed by group id and reporting through the applyOperation
        // callbacks.
        model.applyOperation(groupId)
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
                            mView.applyOperationSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.applyOperationFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }


    @Override
    public void clearApply(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow again for clearApply: a nonzero code shows the message only, and
        // clearApplyFail is reached solely through onError.
        model.clearApply(groupId)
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
                            mView.clearApplySuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.clearApplyFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

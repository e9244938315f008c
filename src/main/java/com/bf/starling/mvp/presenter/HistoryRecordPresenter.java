/*
 * Fetches a list for a user id and deletes one entry by collection id. Each request passes the
 * model's observable through the RxScheduler.Obs_io_main transformer and the view's
 * bindAutoDispose converter, then an anonymous Observer drives the view. A nonzero response code
 * both shows the message and calls the matching Fail callback, so the view's failure path runs for
 * server rejections and stream errors alike. A call made with no view attached returns without
 * requesting.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseCollectionBean;
import com.bf.starling.mvp.contract.HistoryRecordContract;
import com.bf.starling.mvp.model.HistoryRecordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Describe: 投放收藏记录
 */
public class HistoryRecordPresenter extends BasePresenter<HistoryRecordContract.View> implements HistoryRecordContract.Presenter {

    /**
     * Built once in the constructor and shared by both requests.
     */
    private HistoryRecordContract.Model model;

    public HistoryRecordPresenter() {
        model = new HistoryRecordModel();
    }

    @Override
    public void releaseCollection(String showUserId) {
        // With no view attached, nothing is requested and neither Success nor Fail is called.
        if (!isViewAttached()) {
            return;
        }
        model.releaseCollection(showUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<ReleaseCollectionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<ReleaseCollectionBean> bean) {
                        // hideLoading also runs in onComplete, so one successful response hides
                        // loading twice.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Code 0 passes the whole bean to releaseCollectionSuccess; any other
                        // code, such as 2, shows msg and then calls releaseCollectionFail, the
                        // same callback onError uses.
                        if (code == 0) {
                            mView.releaseCollectionSuccess(bean);
                        } else {
                            mView.showTip(msg);
                            mView.releaseCollectionFail();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // onError is terminal and skips onComplete, so loading is hidden here.
                        mView.hideLoading();
                        mView.releaseCollectionFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }


    @Override
    public void deleteCollection(String collectionId) {
        if (!isViewAttached()) {
            return;
        }
        // Same flow as releaseCollection, keyed by collection id; deleteCollectionFail is reached
        // on a nonzero code as well as on a stream error.
        model.deleteCollection(collectionId)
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
                            mView.deleteCollectionSuccess(bean);
                        } else {
                            mView.showTip(msg);
                            mView.deleteCollectionFail();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.deleteCollectionFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

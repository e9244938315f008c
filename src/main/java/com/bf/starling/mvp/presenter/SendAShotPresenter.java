/*
 * Submits an auction from a parameter string and loads a list of conditions, reporting each result
 * to the attached view. Both methods return early without an attached view, then subscribe to the
 * model's observable through RxScheduler.Obs_io_main and mView.bindAutoDispose(). Both show
 * loading on subscribe, so if they overlap, the first to finish calls hideLoading while the other
 * is still pending. Code 0 routes to the success method, other codes show the server message, and
 * stream errors call the fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.bean.home.SaveAuctionBean;
import com.bf.starling.mvp.contract.SendAShotContract;
import com.bf.starling.mvp.model.SendAShotModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SendAShotPresenter extends BasePresenter<SendAShotContract.View> implements SendAShotContract.Presenter {

    private SendAShotContract.Model model;

    public SendAShotPresenter() {
        // One model instance is created here and used by both requests.
        model = new SendAShotModel();
    }

    @Override
    public void saveAuction(String params) {
        // No attached view means the submission is skipped with no feedback.
        if (!isViewAttached()) {
            return;
        }
        model.saveAuction(params)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<SaveAuctionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<SaveAuctionBean> saveAuctionBeanBaseObjectBean) {
                        mView.hideLoading();
                        int code = saveAuctionBeanBaseObjectBean.getCode();
                        String msg = saveAuctionBeanBaseObjectBean.getMsg();
                        // Example: code 0 passes the whole SaveAuctionBean wrapper to
                        // saveAuctionSuccess; a non-zero code such as 5 only shows the message,
                        // with no fail callback.
                        if (code == 0) {
                            mView.saveAuctionSuccess(saveAuctionBeanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The throwable is dropped; the view only learns that saving failed.
                        mView.saveAuctionFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void conditionList() {
        if (!isViewAttached()) {
            return;
        }
        model.conditionList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<ConditionListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<ConditionListBean> conditionListBeans) {
                        mView.hideLoading();
                        int code = conditionListBeans.getCode();
                        String msg = conditionListBeans.getMsg();
                        // Only code 0 delivers the list; other codes show the message instead.
                        if (code == 0) {
                            mView.conditionListSuccess(conditionListBeans);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.conditionListFail();
                    }

                    @Override
                    public void onComplete() {
                        // After a normal response this is a second hideLoading call.
                        mView.hideLoading();
                    }
                });
    }
}

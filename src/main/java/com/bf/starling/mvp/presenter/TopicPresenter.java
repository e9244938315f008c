/*
 * Fetches a topic list and a Boolean topic state from TopicModel and passes each reply to the
 * attached view. Each method returns early when no view is attached. Otherwise it composes the
 * model's Observable with RxScheduler.Obs_io_main(), converts it through the view's
 * bindAutoDispose(), and subscribes an Observer that drives the loading indicator and picks a
 * callback. Code 0 goes to the success callback, any other code shows the server message, and a
 * stream error goes to the fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;
import com.bf.starling.mvp.contract.TopicContract;
import com.bf.starling.mvp.model.TopicModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class TopicPresenter extends BasePresenter<TopicContract.View> implements TopicContract.Presenter {

    /**
     * Created with the presenter and not reassigned here, so both requests share this one model.
     */
    private TopicContract.Model model = new TopicModel();

    @Override
    public void getTopicList(String parameter) {
        // With no attached view there is nowhere to report to, so no request is made and no
        // callback fires.
        if (!isViewAttached()) {
            return;
        }
        model.getTopicList(parameter)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<TopicListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe once before any reply, so the indicator appears
                        // as soon as the request is subscribed.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<TopicListBean> bean) {
                        // onComplete hides the indicator again, so a normal reply calls
                        // hideLoading twice and the view must accept repeated calls.
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getTopicListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getTopicListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getTopicState(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        model.getTopicState(parameter)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getTopicStateSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getTopicStateFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

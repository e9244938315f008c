/*
 * Searches topics by content and checks a topic's state by label, reporting each result to the
 * attached view. Both methods return early when no view is attached, then subscribe to a model
 * observable through RxScheduler.Obs_io_main and mView.bindAutoDispose(). Loading is shown on
 * subscribe and hidden in onNext, onError and onComplete. Code 0 means success, any other code
 * shows the server message, and a stream error calls the matching fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.TopicListBean;
import com.bf.starling.mvp.contract.SearchTopicContract;
import com.bf.starling.mvp.model.SearchTopicModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SearchTopicPresenter extends BasePresenter<SearchTopicContract.View> implements SearchTopicContract.Presenter {

    private SearchTopicContract.Model model;

    public SearchTopicPresenter() {
        // The single model instance serves both requests.
        model = new SearchTopicModel();
    }

    @Override
    public void searchTopic(String content) {
        // No attached view means no request and no callback.
        if (!isViewAttached()) {
            return;
        }
        model.searchTopic(content)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<TopicListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<TopicListBean> topicListBeanBaseArrayBean) {
                        mView.hideLoading();
                        int code = topicListBeanBaseArrayBean.getCode();
                        String msg = topicListBeanBaseArrayBean.getMsg();
                        // Example: code 0 sends the whole topic list bean to searchTopicSuccess;
                        // code 3 with message "m" only calls showTip("m").
                        if (code == 0) {
                            mView.searchTopicSuccess(topicListBeanBaseArrayBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // The error itself is dropped; the view only learns that the search
                        // failed.
                        mView.searchTopicFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getTopicState(String label) {
        if (!isViewAttached()) {
            return;
        }
        model.getTopicState(label)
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
                        // Only the code is checked here; the wrapped Boolean is not inspected, so
                        // a false value still goes to getTopicStateSuccess when the code is 0.
                        if (code == 0) {
                            mView.getTopicStateSuccess(booleanBaseObjectBean);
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
                        // After a normal response this is a second hideLoading call, following the
                        // one in onNext.
                        mView.hideLoading();
                    }
                });
    }
}

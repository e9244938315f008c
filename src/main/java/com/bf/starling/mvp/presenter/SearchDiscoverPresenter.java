/*
 * Searches collections by title and requests bargaining data for a topic id, reporting each result
 * to the attached view. Both methods follow the same path: return early if no view is attached,
 * get an observable from the model built in the constructor, apply RxScheduler.Obs_io_main, bind
 * it with mView.bindAutoDispose(), then turn the observer callbacks into loading, success, tip or
 * failure calls on the view. A response counts as success only when its code is 0; any other code
 * shows the server's message instead.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.SearchDiscoverContract;
import com.bf.starling.mvp.model.SearchDiscoverModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SearchDiscoverPresenter extends BasePresenter<SearchDiscoverContract.View> implements SearchDiscoverContract.Presenter {

    /**
     * Created once in the constructor and used by both request methods; no shown code reassigns
     * it.
     */
    private SearchDiscoverContract.Model model;

    public SearchDiscoverPresenter() {
        model = new SearchDiscoverModel();
    }

    @Override
    public void searchCollect(String title) {
        // With no view attached the request is never made and the view receives no callback of any
        // kind.
        if (!isViewAttached()) {
            return;
        }
        model.searchCollect(title)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<FindCollectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator appears at subscription, before any response
                        // arrives.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<FindCollectBean> findCollectBeans) {
                        // Loading is hidden here and again in onComplete, so a normal single
                        // response calls hideLoading twice and the view has to accept repeated
                        // calls.
                        mView.hideLoading();
                        int code = findCollectBeans.getCode();
                        String msg = findCollectBeans.getMsg();
                        // Example: code 0 passes the whole bean to searchCollectSuccess; code 1
                        // with message "x" only calls showTip("x"), and neither the success nor
                        // the fail callback runs.
                        if (code == 0) {
                            mView.searchCollectSuccess(findCollectBeans);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Stream errors end up here; the throwable is dropped, so the view learns
                        // that the request failed but not why.
                        mView.searchCollectFail();
                    }

                    @Override
                    public void onComplete() {
                        // This covers a stream that completes without emitting, where onNext never
                        // ran to hide the indicator.
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void bargaining(String topicId) {
        // Same flow as searchCollect, but the response wraps a single BargainingBean and the
        // outcome goes to the bargaining callbacks.
        if (!isViewAttached()) {
            return;
        }
        model.bargaining(topicId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<BargainingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<BargainingBean> bargainingBeanBaseObjectBean) {
                        mView.hideLoading();
                        int code = bargainingBeanBaseObjectBean.getCode();
                        String msg = bargainingBeanBaseObjectBean.getMsg();
                        // Only code 0 reaches bargainingSuccess, with the whole bean; other codes
                        // only show the message.
                        if (code == 0) {
                            mView.bargainingSuccess(bargainingBeanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.bargainingFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

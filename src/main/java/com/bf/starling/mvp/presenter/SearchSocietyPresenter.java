/*
 * Searches groups by name and reports the list result to the attached view. searchGroup returns
 * early when no view is attached; otherwise it subscribes to the model's observable through
 * RxScheduler.Obs_io_main and mView.bindAutoDispose(). It shows loading on subscribe and hides it
 * in every later callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;
import com.bf.starling.mvp.contract.SearchSocietyContract;
import com.bf.starling.mvp.model.SearchSocietyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SearchSocietyPresenter extends BasePresenter<SearchSocietyContract.View> implements SearchSocietyContract.Presenter {

    private SearchSocietyContract.Model model;

    public SearchSocietyPresenter() {
        // The model is created here and kept for the presenter's lifetime.
        model = new SearchSocietyModel();
    }

    @Override
    public void searchGroup(String groupName) {
        // Without an attached view the search is skipped silently, with no loading or fail
        // callback.
        if (!isViewAttached()) {
            return;
        }
        model.searchGroup(groupName)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetGroupListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetGroupListBean> getGroupListBeanBaseArrayBean) {
                        mView.hideLoading();
                        int code = getGroupListBeanBaseArrayBean.getCode();
                        String msg = getGroupListBeanBaseArrayBean.getMsg();
                        // Example: code 0 hands the whole list bean to searchGroupSuccess; a
                        // non-zero code only shows its message, so the view gets neither success
                        // nor fail.
                        if (code == 0) {
                            mView.searchGroupSuccess(getGroupListBeanBaseArrayBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Stream errors arrive here; the throwable is not forwarded to the view.
                        mView.searchGroupFail();

                    }

                    @Override
                    public void onComplete() {
                        // A stream that completes without emitting is only hidden here; after a
                        // normal response this is a second hideLoading call.
                        mView.hideLoading();
                    }
                });
    }
}

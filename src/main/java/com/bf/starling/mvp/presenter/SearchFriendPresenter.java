/*
 * Searches friends by a label string and reports the result to the attached view. searchFriend
 * returns early when no view is attached; otherwise it subscribes to the model's observable
 * through RxScheduler.Obs_io_main and mView.bindAutoDispose(). It shows loading on subscribe and
 * hides it in onNext, onError and onComplete.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.SearchFriendContract;
import com.bf.starling.mvp.model.SearchFriendModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SearchFriendPresenter extends BasePresenter<SearchFriendContract.View> implements SearchFriendContract.Presenter {

    private SearchFriendContract.Model model;

    public SearchFriendPresenter() {
        // The model is created here and kept for the presenter's lifetime.
        model = new SearchFriendModel();
    }

    @Override
    public void searchFriend(String label) {
        // Without an attached view nothing is requested and no callback fires.
        if (!isViewAttached()) {
            return;
        }
        model.searchFriend(label)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<MyFriendListsBean> myFriendListsBeanBaseArrayBean) {
                        mView.hideLoading();
                        int code = myFriendListsBeanBaseArrayBean.getCode();
                        String msg = myFriendListsBeanBaseArrayBean.getMsg();
                        // Only code 0 counts as success; for example, code 2 calls showTip with
                        // the server message and skips both searchFriendSuccess and
                        // searchFriendFail.
                        if (code == 0) {
                            mView.searchFriendSuccess(myFriendListsBeanBaseArrayBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Stream errors arrive here; the view is told the search failed, but not
                        // the cause.
                        mView.searchFriendFail();

                    }

                    @Override
                    public void onComplete() {
                        // A normal response hides loading in onNext and again here, so hideLoading
                        // runs twice.
                        mView.hideLoading();
                    }
                });
    }
}

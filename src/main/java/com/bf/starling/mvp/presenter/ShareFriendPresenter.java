/*
 * Loads a friend list from the model and delivers it to the view. myFriendLists returns early when
 * no view is attached, runs the model's request through RxScheduler.Obs_io_main and
 * bindAutoDispose, and an inline Observer shows loading on subscribe and hides it on every
 * outcome. Both a non-zero response code and a stream error reach myFriendListsFail, not just the
 * error path.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.ShareFriendContract;
import com.bf.starling.mvp.model.ShareFriendModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ShareFriendPresenter extends BasePresenter<ShareFriendContract.View> implements ShareFriendContract.Presenter {

    private ShareFriendContract.Model model = new ShareFriendModel();

    public ShareFriendPresenter() {
    }

    @Override
    public void myFriendLists() {
        if (!isViewAttached()) {
            return;
        }
        model.myFriendLists()
                .compose(RxScheduler.<BaseArrayBean<MyFriendListsBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<MyFriendListsBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<MyFriendListsBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        if (code == 0) {
                            mView.myFriendListsSuccess(bean);
                        }else{
                            mView.myFriendListsFail();
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.myFriendListsFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

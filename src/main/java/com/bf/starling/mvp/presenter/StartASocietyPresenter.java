/*
 * Fetches the friend list for the attached view. myFriendLists takes no argument, requests the
 * list from the model, binds the stream to the view and reports through myFriendListsSuccess or
 * myFriendListsFail. A loading indicator is shown on subscribe and hidden on reply, error or
 * completion.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.mvp.contract.StartASocietyContract;
import com.bf.starling.mvp.model.StartASocietyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Description:开启社会的presenter
 */

public class StartASocietyPresenter extends BasePresenter<StartASocietyContract.View> implements StartASocietyContract.Presenter {
    /**
     * Created in the constructor and used by myFriendLists for every request.
     */
    private StartASocietyContract.Model model;

    public StartASocietyPresenter() {
        model = new StartASocietyModel();
    }

    /**
     * 查询朋友列表接口
     */
    @Override
    public void myFriendLists() {
        // No view attached means no request at all.
        if (!isViewAttached()) return;
        model.myFriendLists()
                .compose(RxScheduler.<BaseArrayBean<MyFriendListsBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<MyFriendListsBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<MyFriendListsBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<MyFriendListsBean> myFriendListsBean) {
                        mView.hideLoading();
                        int code = myFriendListsBean.getCode();
                        String msg = myFriendListsBean.getMsg();
                        if (code == 0) {
                            mView.myFriendListsSuccess(myFriendListsBean);
                        } else {
                            // Unlike getGroupList and the group detail methods, a non-zero code
                            // also calls myFriendListsFail, before the tip, so the view runs its
                            // failure path for both rejected replies and stream errors.
                            mView.myFriendListsFail();
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.hideLoading();
                        // A stream error calls myFriendListsFail without any tip, since no msg is
                        // available.
                        mView.myFriendListsFail();
                    }

                    @Override
                    public void onComplete() {
                        // Also runs after a normal reply, making it the second hideLoading call in
                        // that case.
                        mView.hideLoading();
                    }
                });
    }
}

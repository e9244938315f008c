/*
 * Loads the user list of a topic and reports it to the attached view. getTopicUserList sends
 * topicId to the model, applies RxScheduler.Obs_io_main and the view's bindAutoDispose converter,
 * and subscribes with an observer that shows loading on subscribe and hides it on response, error
 * and completion. Code 0 reaches getTopicUserListSuccess; a nonzero code shows the server message
 * and then calls getTopicUserListFail, the same callback a stream error uses.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean;
import com.bf.starling.mvp.contract.GiftFriendContract;
import com.bf.starling.mvp.model.GiftFriendModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GiftFriendPresenter extends BasePresenter<GiftFriendContract.View>
        implements GiftFriendContract.Presenter {
    private GiftFriendContract.Model model = new GiftFriendModel();

    @Override
    public void getTopicUserList(String topicId) {
        // Returns without a request when no view is attached.
        if (!isViewAttached()) {
            return;
        }

        model.getTopicUserList(topicId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetTopicUserListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetTopicUserListBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getTopicUserListSuccess(bean);
                        } else {
                            // The tip comes first, so for code 1 with message m the view shows m
                            // and then runs its failure handling.
                            mView.showTip(msg);
                            mView.getTopicUserListFail();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getTopicUserListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

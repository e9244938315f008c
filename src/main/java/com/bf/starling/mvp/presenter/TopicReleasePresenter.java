/*
 * Sends a create-topic request through TopicReleaseModel and reports the outcome to the attached
 * view. It uses the same attach check, scheduling, view-scoped subscription and code-0 branching
 * as the other presenters here.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.CreateTopicBean2;
import com.bf.starling.mvp.contract.TopicReleaseContract;
import com.bf.starling.mvp.model.TopicReleaseModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class TopicReleasePresenter extends BasePresenter<TopicReleaseContract.View> implements TopicReleaseContract.Presenter {

    private TopicReleaseContract.Model model = new TopicReleaseModel();

    @Override
    public void createTopic(String parameter) {
        if (!isViewAttached()) {
            return;
        }
        // The parameter string goes to the model unchanged; this presenter neither parses nor
        // checks it.
        model.createTopic(parameter)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<CreateTopicBean2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<CreateTopicBean2> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Code 0 hands the whole bean, with its CreateTopicBean2 payload, to
                        // createTopicSuccess. Any other code, say 1, only shows msg and never
                        // calls createTopicFail.
                        if (code == 0) {
                            mView.createTopicSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This runs when the stream fails instead of delivering a bean, so there
                        // is no server message and the view gets a bare fail call.
                        mView.hideLoading();
                        mView.createTopicFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

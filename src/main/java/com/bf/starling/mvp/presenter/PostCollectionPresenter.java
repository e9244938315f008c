/*
 * Saves a post to the collection and loads the condition list for its view through one model. Each
 * method returns at once if no view is attached, then composes the model's Observable with
 * RxScheduler.Obs_io_main() and binds it to the view before subscribing. Loading shows on
 * subscribe and hides on next, error and complete. A code of 0 reaches the success callback, any
 * other code shows the server message, and a stream error calls the fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.mvp.contract.PostCollectionContract;
import com.bf.starling.mvp.model.PostCollectionModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PostCollectionPresenter extends BasePresenter<PostCollectionContract.View> implements PostCollectionContract.Presenter{

    private PostCollectionContract.Model model = new PostCollectionModel();

    /**
     * Saves the post postId to the collection. The String payload is passed through inside the
     * bean and is not inspected here.
     */
    @Override
    public void saveCollection(String postId) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.saveCollection(postId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.saveCollectionSuccess(data);
                        } else {
                            // A non-zero code only shows the tip and does not call
                            // saveCollectionFail; that is reserved for stream errors.
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.saveCollectionFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }

    /**
     * Takes no arguments. The array bean of ConditionListBean goes whole to conditionListSuccess
     * when the code is 0.
     */
    @Override
    public void conditionList() {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.conditionList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseArrayBean<ConditionListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<ConditionListBean> data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.conditionListSuccess(data);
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
                        // hideLoading already ran in onNext on a normal response, so this second
                        // call must leave the view unchanged.
                        mView.hideLoading();
                    }
                });




    }
}

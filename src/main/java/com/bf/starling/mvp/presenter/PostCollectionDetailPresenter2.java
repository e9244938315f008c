/*
 * Loads a released post's detail and checks the blacklist state of an id for its view, using one
 * model. Both methods check that a view is attached, then run the model's Observable through
 * RxScheduler.Obs_io_main() and bind it to the view. They show loading on subscribe and hide it on
 * every outcome, pass code 0 to the matching success callback, show the server message for other
 * codes and call the fail callback on a stream error.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.ReleaseDetailBean;
import com.bf.starling.mvp.contract.PostCollectionDetailContract2;
import com.bf.starling.mvp.model.PostCollectionDetailModel2;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PostCollectionDetailPresenter2 extends BasePresenter<PostCollectionDetailContract2.View> implements PostCollectionDetailContract2.Presenter{

    private PostCollectionDetailContract2.Model model = new PostCollectionDetailModel2();

    /**
     * Fetches the detail for id. The whole response bean, not only its data, goes to
     * releaseDetailSuccess when the code is 0.
     */
    @Override
    public void releaseDetail(String id) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.releaseDetail(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean<ReleaseDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.releaseDetailSuccess(data);
                        } else {
                            // For a non-zero code only the tip is shown; releaseDetailFail is not
                            // called, so the view gets no failure callback for a server-side
                            // rejection.
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.releaseDetailFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }

    /**
     * Asks the server about the blacklist state for id. The Boolean answer stays inside the bean
     * passed to isBlackSuccess, and the view reads it from there.
     */
    @Override
    public void isBlack(String id) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.isBlack(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.isBlackSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A stream error turns loading off before isBlackFail runs, so the fail
                        // handler starts with loading already hidden.
                        mView.isBlackFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }
}

/*
 * Loads the category list and hands it to the attached view. getCategoryList requests a
 * BaseArrayBean from the model, applies RxScheduler.Obs_io_main and the view's bindAutoDispose
 * converter, and subscribes with an observer that pairs showLoading on subscribe with hideLoading
 * on response, error and completion. Code 0 delivers the bean to getCategoryListSuccess, other
 * codes show the server message, and a stream error calls getCategoryListFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.eyeKill.GetCategoryListBean;
import com.bf.starling.mvp.contract.GetMcCategoryNameContract;
import com.bf.starling.mvp.model.GetMcCategoryNameModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class GetMcCategoryNamePresenter extends BasePresenter<GetMcCategoryNameContract.View>
        implements GetMcCategoryNameContract.Presenter {
    private GetMcCategoryNameContract.Model model = new GetMcCategoryNameModel();

    @Override
    public void getCategoryList() {
        // Skips the request entirely when isViewAttached is false.
        if (!isViewAttached()) {
            return;
        }

        model.getCategoryList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetCategoryListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetCategoryListBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // The whole response bean is passed on unchanged, so the view extracts the
                        // categories itself.
                        if (code == 0) {
                            mView.getCategoryListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getCategoryListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

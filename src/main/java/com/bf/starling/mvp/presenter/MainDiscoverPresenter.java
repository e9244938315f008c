/*
 * Loads data for the main discover screen through MainDiscoverModel: the user's collected items as
 * a list, and a single bargaining record by id. Both methods return early if the view is detached,
 * show loading while the request runs, and send code 0 to a success callback with the whole bean.
 * Any other code shows the server's message, and a stream error calls the matching fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.MainDiscoverContract;
import com.bf.starling.mvp.model.MainDiscoverModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MainDiscoverPresenter extends BasePresenter<MainDiscoverContract.View> implements MainDiscoverContract.Presenter {

    private MainDiscoverContract.Model model = new MainDiscoverModel();

    /**
     * userId is passed as is to model.findCollect. On code 0 the view gets the list bean of
     * FindCollectBean items, and no empty-list check is made here.
     */
    @Override
    public void findCollect( String userId) {
        if (!isViewAttached()) {
            return;
        }
        model.findCollect(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<FindCollectBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseArrayBean<FindCollectBean> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.findCollectSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    // Network or parse failures end here instead of in onNext, so the view's
                    // findCollectFail is told apart from a server message shown by showTip.
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.findCollectFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Same flow as findCollect, but the response holds one BargainingBean, and code 0 goes to
     * bargainingSuccess with the whole bean.
     */
    @Override
    public void bargaining(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.bargaining(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<BargainingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseObjectBean<BargainingBean> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.bargainingSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    // hideLoading runs here too, so the loading state is cleared whether the
                    // stream fails or completes.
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

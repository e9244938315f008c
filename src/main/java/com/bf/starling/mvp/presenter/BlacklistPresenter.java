/*
 * Fetches the blacklist for the params string it is given and passes the result to the view. The
 * one request goes from the BlacklistModel created in the constructor through
 * RxScheduler.Obs_io_main() and the view's bindAutoDispose to an observer. That observer shows
 * loading on subscribe and hides it on each terminal path.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.GetBlackListBean;
import com.bf.starling.mvp.contract.BlacklistContract;
import com.bf.starling.mvp.model.BlacklistModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  黑名单
 */
public class BlacklistPresenter extends BasePresenter<BlacklistContract.View> implements BlacklistContract.Presenter {

    private BlacklistContract.Model model;

    public BlacklistPresenter() {
        model = new BlacklistModel();
    }

    @Override
    public void getBlackList(String params) {
        // The view must be attached first; otherwise the call does nothing and reports nothing.
        if (isViewAttached()) {
            model.getBlackList(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<GetBlackListBean>>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseArrayBean<GetBlackListBean> baseArrayBean) {
                            mView.hideLoading();

                            int code    = baseArrayBean.getCode();
                            String msg  = baseArrayBean.getMsg();
                            // Code 0 alone means success, and the array wrapper is forwarded even
                            // when its list is empty; other codes show msg as a tip without
                            // calling getBlackListFail.
                            if (code == 0) {
                                mView.getBlackListSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }


                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            // Only a thrown error reaches getBlackListFail, and the Throwable is
                            // not passed on.
                            mView.getBlackListFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

}

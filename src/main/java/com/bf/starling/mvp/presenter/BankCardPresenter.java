/*
 * Loads the user's bank card list and deletes a card for the bank-card screen. Each request goes
 * from the BankCardModel built in the constructor through RxScheduler.Obs_io_main() and the view's
 * bindAutoDispose to an observer that reports back to the view. Both requests are handled the same
 * way: loading is shown on subscribe, code 0 passes the response wrapper to the success method,
 * other codes show the message as a tip, and errors call the fail method.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetUserBankcardAppListBean;
import com.bf.starling.mvp.contract.BankCardContract;
import com.bf.starling.mvp.model.BankCardModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  银行卡
 */
public class BankCardPresenter extends BasePresenter<BankCardContract.View> implements BankCardContract.Presenter {

    /**
     * One model instance per presenter, assigned only in the constructor.
     */
    private BankCardContract.Model model;

    public BankCardPresenter() {
        model = new BankCardModel();
    }

    @Override
    public void getUserBankcardAppList() {
        // Without an attached view the request is never built or sent.
        if (isViewAttached()) {
            model.getUserBankcardAppList()
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<GetUserBankcardAppListBean>>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseArrayBean<GetUserBankcardAppListBean> baseArrayBean) {
                            mView.hideLoading();
                            int code = baseArrayBean.getCode();
                            String msg = baseArrayBean.getMsg();
                            // Only code 0 counts as success, and the whole array wrapper is passed
                            // on, so an empty card list with code 0 still goes to
                            // getUserBankcardAppListSuccess.
                            if (code == 0) {
                                mView.getUserBankcardAppListSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.getUserBankcardAppListFail();
                        }

                        @Override
                        public void onComplete() {
                            // This runs after onNext on a normal response, so hideLoading is
                            // called twice in that case.
                            mView.hideLoading();
                        }

                    });
        }
    }

    /**
     * The params string goes to the model unchanged. After a successful delete this presenter does
     * not reload the list itself, so any refresh has to come from the view calling
     * getUserBankcardAppList again.
     */
    @Override
    public void delUserBankcard(String params) {
        if (isViewAttached()) {
            model.delUserBankcard(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        // The raw BaseObjectBean declares no payload type, and only code and msg
                        // are read here.
                        @Override
                        public void onNext(@NonNull BaseObjectBean baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            if (code == 0) {
                                mView.delUserBankcardSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            // The error itself is discarded, and delUserBankcardFail gets no
                            // detail.
                            mView.delUserBankcardFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }


}

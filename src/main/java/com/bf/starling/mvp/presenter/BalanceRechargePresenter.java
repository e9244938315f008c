/*
 * Drives the recharge screen through four independent requests: the balance, a recharge submission
 * with a caller-built params string, the top-up instructions, and the list of top-up amounts. Each
 * public method asks the model made in the constructor for a stream, applies
 * RxScheduler.Obs_io_main(), passes it through the view's bindAutoDispose, and reports back
 * through a matching pair of success and fail methods on the view. A response with code 0 is
 * handed over whole, any other code only shows its message as a tip, and a thrown error only
 * reaches the fail method. The calls share no state, so they may run in any order.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.balance.BalanceRechargeBean;
import com.bf.starling.bean.balance.GetTopUpAmountsBean;
import com.bf.starling.bean.balance.GetTopUpInstructionsBean;
import com.bf.starling.mvp.contract.BalanceRechargeContract;
import com.bf.starling.mvp.model.BalanceRechargeModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/*
  充值
 */
public class BalanceRechargePresenter extends BasePresenter<BalanceRechargeContract.View> implements BalanceRechargeContract.Presenter {

    /**
     * Created once in the constructor and never reassigned, so every request of this presenter
     * goes through the same BalanceRechargeModel.
     */
    private BalanceRechargeContract.Model model;

    public BalanceRechargePresenter() {
        model = new BalanceRechargeModel();
    }

    @Override
    public void getBalance() {
        // With no attached view the method returns without building the request, so no loading is
        // shown and no callback runs; the view must be attached before any of these methods is
        // called.
        if (isViewAttached()) {
            model.getBalance()
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean<String>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The loading indicator goes up when the subscription starts, and
                            // every terminal path below takes it down again.
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseObjectBean<String> baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            // Code 0 is the only success value. For example, code 0 passes the
                            // whole bean, data included, to getBalanceSuccess, while code 1 shows
                            // msg and calls neither getBalanceSuccess nor getBalanceFail.
                            if (code == 0) {
                                mView.getBalanceSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // An error never shows a tip: the Throwable is dropped and
                            // getBalanceFail takes no argument, so the view cannot tell which
                            // error happened.
                            mView.hideLoading();
                            mView.getBalanceFail();
                        }

                        @Override
                        public void onComplete() {
                            // On a normal response onNext has already hidden the loading
                            // indicator, so hideLoading is reached twice and the view's
                            // hideLoading must tolerate a second call.
                            mView.hideLoading();
                        }

                    });
        }
    }

    /**
     * The params string goes to the model unchanged; this presenter neither builds nor checks it.
     */
    @Override
    public void balanceRecharge(String params) {
        if (isViewAttached()) {
            model.balanceRecharge(params)
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseObjectBean<BalanceRechargeBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }
                        @Override
                        public void onNext(@NonNull BaseObjectBean<BalanceRechargeBean> baseObjectBean) {
                            mView.hideLoading();
                            int code = baseObjectBean.getCode();
                            String msg = baseObjectBean.getMsg();
                            // Same split as getBalance: only code 0 reaches balanceRechargeSuccess
                            // with the BalanceRechargeBean wrapper, any other code ends with just
                            // a tip, and balanceRechargeFail is reached only from onError.
                            if (code == 0) {
                                mView.balanceRechargeSuccess(baseObjectBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.balanceRechargeFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

    @Override
    public void getTopUpInstructions() {
        if (isViewAttached()) {
            model.getTopUpInstructions()
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<GetTopUpInstructionsBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseArrayBean<GetTopUpInstructionsBean> baseArrayBean) {
                            mView.hideLoading();
                            int code = baseArrayBean.getCode();
                            String msg = baseArrayBean.getMsg();
                            // The response is a BaseArrayBean, but the success test reads only
                            // getCode, so an empty list with code 0 still counts as success.
                            if (code == 0) {
                                mView.getTopUpInstructionsSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.getTopUpInstructionsFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

    @Override
    public void getTopUpAmounts() {
        if (isViewAttached()) {
            model.getTopUpAmounts()
                    .compose(RxScheduler.Obs_io_main())
                    .to(mView.bindAutoDispose())
                    .subscribe(new Observer<BaseArrayBean<GetTopUpAmountsBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mView.showLoading();
                        }

                        @Override
                        public void onNext(@NonNull BaseArrayBean<GetTopUpAmountsBean> baseArrayBean) {
                            mView.hideLoading();
                            int code = baseArrayBean.getCode();
                            String msg = baseArrayBean.getMsg();
                            // Same rule for the amounts list: code 0 forwards the whole array
                            // wrapper, leaving the choice of amount to the view.
                            if (code == 0) {
                                mView.getTopUpAmountsSuccess(baseArrayBean);
                            } else {
                                mView.showTip(msg);
                            }
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            mView.hideLoading();
                            mView.getTopUpAmountsFail();
                        }

                        @Override
                        public void onComplete() {
                            mView.hideLoading();
                        }

                    });
        }
    }

}

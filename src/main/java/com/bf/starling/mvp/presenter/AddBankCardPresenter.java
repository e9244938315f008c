/*
 * Fetches the bank card type list and the bank list, and saves a user bank card from a JSON
 * string, each through the model with results forwarded to the attached view. The two list calls
 * emit BaseArrayBean results and the save emits a BaseObjectBean; in each case only code and msg
 * are read here, and the payload goes to the view as is. Every method checks for an attached view,
 * applies RxScheduler.Obs_io_main(), binds through the view's bindAutoDispose converter and
 * toggles loading around the call. Nothing here orders the three requests; each call subscribes on
 * its own.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.home.GetBankCardTypeListBean;
import com.bf.starling.bean.home.GetBankListBean;
import com.bf.starling.mvp.contract.AddBankCardContract;
import com.bf.starling.mvp.model.AddBankCardModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AddBankCardPresenter extends BasePresenter<AddBankCardContract.View> implements AddBankCardContract.Presenter {
    /**
     * Built once per presenter and shared by all three requests.
     */
    private AddBankCardContract.Model model = new AddBankCardModel();
    @Override
    public void getBankCardTypeList() {
        // Returning early skips the whole request, since every callback writes to mView.
        if (!isViewAttached()) {
            return;
        }
        model.getBankCardTypeList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetBankCardTypeListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetBankCardTypeListBean> data) {

                        // Loading is hidden before the code check, so it clears on both branches.
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        // Code 0 passes the list bean to the view; any other code, for example -1,
                        // only shows msg, and the list callback is not called.
                        if (code == 0) {
                            mView.getBankCardTypeListSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getBankCardTypeListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getBankList() {
        if (!isViewAttached()) {
            return;
        }
        model.getBankList()
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetBankListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request shows loading on its own, so two lists requested together
                        // each call showLoading and hideLoading.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetBankListBean> data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.getBankListSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getBankListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void saveUserBankcard(String jsonObject) {
        if (!isViewAttached()) {
            return;
        }
        model.saveUserBankcard(jsonObject)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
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
                            mView.saveUserBankcardSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Reached only on stream errors; a rejected save with a nonzero code goes
                        // to showTip instead.
                        mView.saveUserBankcardFail();
                    }

                    @Override
                    public void onComplete() {
                        // This also runs after a normal onNext, so hideLoading is then called a
                        // second time.
                        mView.hideLoading();
                    }
                });
    }
}

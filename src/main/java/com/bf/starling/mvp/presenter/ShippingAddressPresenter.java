/*
 * Backs an address list screen with three independent requests: loading the list, marking one
 * address as default, and deleting one. Each public method returns early when no view is attached,
 * takes its request from the single model, and passes it through RxScheduler.Obs_io_main and the
 * view's bindAutoDispose. It then subscribes an Observer that shows loading on subscribe and hides
 * it on each outcome. The methods share no state besides the model and view, so they can be called
 * in any order. Nothing here reloads the list after a default change or a delete;
 * getUserAddressAppList must be called again for that.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.address.GetUserAddressAppListBean;
import com.bf.starling.mvp.contract.ShippingAddressContract;
import com.bf.starling.mvp.model.ShippingAddressModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ShippingAddressPresenter extends BasePresenter<ShippingAddressContract.View> implements ShippingAddressContract.Presenter {

    /**
     * One model serves all three requests; it is created with the presenter and never replaced.
     */
    private ShippingAddressContract.Model model = new ShippingAddressModel();

    public ShippingAddressPresenter() {
    }

    @Override
    public void getUserAddressAppList() {
        if (!isViewAttached()) {
            return;
        }
        model.getUserAddressAppList()
                .compose(RxScheduler.<BaseArrayBean<GetUserAddressAppListBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<GetUserAddressAppListBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetUserAddressAppListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetUserAddressAppListBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // A non-zero code only shows msg. getUserAddressAppListFail is left to
                        // stream errors, so the view's fail handler does not run for a rejected
                        // request.
                        if (code == 0) {
                            mView.getUserAddressAppListSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getUserAddressAppListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }

    @Override
    public void defUserAddress(String addressId) {
        if (!isViewAttached()) {
            return;
        }
        model.defUserAddress(addressId)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // On code 0 the bean is forwarded as-is; the presenter does not refresh
                        // the list itself.
                        if (code == 0) {
                            mView.defUserAddressSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.defUserAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }

    @Override
    public void delUserAddress(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.delUserAddress(id)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // Same split as the other methods: code 0 means delUserAddressSuccess, any
                        // other code gives only a tip, and only onError reaches
                        // delUserAddressFail.
                        if (code == 0) {
                            mView.delUserAddressSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.delUserAddressFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }


}

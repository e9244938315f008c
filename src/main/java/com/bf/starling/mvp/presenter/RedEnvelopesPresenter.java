/*
 * Submits a request to create a red envelope and routes the reply to the attached view.
 * createRedPacket passes the data string to RedEnvelopesModel, runs the stream through the shared
 * RxScheduler transformer and the view's bindAutoDispose(), and shows loading on subscribe. Code 0
 * yields createRedPacketSuccess with the full wrapper, other codes show the server message, and an
 * error yields createRedPacketFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.CreateRedPacketBean;
import com.bf.starling.mvp.contract.RedEnvelopesContract;
import com.bf.starling.mvp.model.RedEnvelopesModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RedEnvelopesPresenter extends BasePresenter<RedEnvelopesContract.View>
        implements RedEnvelopesContract.Presenter {

    private RedEnvelopesContract.Model model;

    public RedEnvelopesPresenter() {
        this.model = new RedEnvelopesModel();
    }

    @Override
    public void createRedPacket(String data) {
        // Without an attached view the method returns before calling the model, so no create
        // request is sent.
        if (!isViewAttached()) {
            return;
        }
        model.createRedPacket(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<CreateRedPacketBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean<CreateRedPacketBean> baseObjectBean) {
                mView.hideLoading();
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                // For example, code 0 passes the wrapper to createRedPacketSuccess, while code 1
                // with a message only shows that message and leaves createRedPacketFail uncalled.
                if (code == 0) {
                    mView.createRedPacketSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Loading is hidden before createRedPacketFail because onComplete does not follow
                // an error and would not hide it.
                mView.hideLoading();
                mView.createRedPacketFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }


}

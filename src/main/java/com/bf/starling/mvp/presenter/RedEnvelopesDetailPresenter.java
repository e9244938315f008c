/*
 * Loads a single red-envelope record for the detail screen. redPacketRecord checks that a view is
 * attached, fetches from RedEnvelopesDetailModel through the shared RxScheduler transformer and
 * the view's bindAutoDispose(), and reports back: loading is shown on subscribe and hidden on
 * every end path, code 0 goes to redPacketRecordSuccess, any other code to showTip with the server
 * message, and an error to redPacketRecordFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.RedPacketRecordBean;
import com.bf.starling.mvp.contract.RedEnvelopesDetailContract;
import com.bf.starling.mvp.model.RedEnvelopesDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RedEnvelopesDetailPresenter extends BasePresenter<RedEnvelopesDetailContract.View>
        implements RedEnvelopesDetailContract.Presenter {

    private RedEnvelopesDetailContract.Model model;

    public RedEnvelopesDetailPresenter() {
        this.model = new RedEnvelopesDetailModel();
    }

    @Override
    public void redPacketRecord(String data) {
        // Without an attached view the method returns before calling the model, so no request is
        // sent and mView is never touched.
        if (!isViewAttached()) {
            return;
        }
        model.redPacketRecord(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<RedPacketRecordBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean<RedPacketRecordBean> baseObjectBean) {
                mView.hideLoading();
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                // A non-zero code is handled as a reply rather than a failure, so the view gets
                // the message text but redPacketRecordFail is not called.
                if (code == 0) {
                    mView.redPacketRecordSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.hideLoading();
                mView.redPacketRecordFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }


}

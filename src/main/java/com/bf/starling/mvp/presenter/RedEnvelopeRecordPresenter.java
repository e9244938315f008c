/*
 * Drives the red-envelope record screen by turning each of its three requests into a model call
 * and mapping the reply onto the attached view. Every method follows the same order: return when
 * no view is attached, ask the model for the stream, pass it through the shared RxScheduler
 * transformer and the view's bindAutoDispose(), then subscribe an observer that shows loading on
 * subscribe and hides it on every end path. A reply whose code is 0 goes to a success callback,
 * any other code only shows its message as a tip, and a thrown error goes to a fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.redPacket.ReceiveRecordBean;
import com.bf.starling.bean.redPacket.RedPacketRecordHeadBean;
import com.bf.starling.mvp.contract.RedEnvelopeRecordContract;
import com.bf.starling.mvp.model.RedEnvelopeRecordModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class RedEnvelopeRecordPresenter extends BasePresenter<RedEnvelopeRecordContract.View>
        implements RedEnvelopeRecordContract.Presenter {

    /**
     * Built once in the constructor and never reassigned, so all three requests go to the same
     * RedEnvelopeRecordModel instance.
     */
    private RedEnvelopeRecordContract.Model model;

    public RedEnvelopeRecordPresenter() {
        this.model = new RedEnvelopeRecordModel();
    }

    @Override
    public void redPacketRecordHead(String data) {
        // The guard has to come first because every callback below calls mView; with no view
        // attached the method returns before any request is made and no loading indicator is
        // shown.
        if (!isViewAttached()) {
            return;
        }
        model.redPacketRecordHead(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<RedPacketRecordHeadBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Loading starts when the subscription is made, before any reply arrives, so each
                // of onNext, onError and onComplete has to hide it again.
                mView.showLoading();
            }

            @Override
            public void onNext(@NonNull BaseObjectBean<RedPacketRecordHeadBean> baseObjectBean) {
                mView.hideLoading();
                // Only code 0 counts as success. For example, a reply with code 0 reaches
                // redPacketRecordHeadSuccess, while code 1 with a message only shows that message
                // through showTip; the fail callback is not called for a non-zero code.
                int code = baseObjectBean.getCode();
                String msgStr = baseObjectBean.getMsg();
                if (code == 0) {
                    mView.redPacketRecordHeadSuccess(baseObjectBean);
                } else {
                    mView.showTip(msgStr);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Under the Rx contract onError ends the stream without a following onComplete, so
                // loading is hidden here as well before the view is told the request failed.
                mView.hideLoading();
                mView.redPacketRecordHeadFail();
            }

            @Override
            public void onComplete() {
                // On a normal reply onNext has already hidden loading, so this call repeats it; it
                // is the only hide when the stream completes without emitting a reply.
                mView.hideLoading();
            }
        });
    }


    @Override
    public void receiveRecord(String data) {
        // Same attached-view guard as above; the data string is passed to the model as given.
        if (!isViewAttached()) {
            return;
        }
        model.receiveRecord(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<ReceiveRecordBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<ReceiveRecordBean> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msgStr = baseObjectBean.getMsg();
                        // Code 0 hands the whole response wrapper, not just its payload, to
                        // receiveRecordSuccess, so the view unwraps the ReceiveRecordBean itself.
                        if (code == 0) {
                            mView.receiveRecordSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msgStr);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.receiveRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void sendRecord(String data) {
        // Uses the model's sendRecord stream, which carries the same
        // BaseObjectBean<ReceiveRecordBean> wrapper as receiveRecord, under the same guard,
        // loading handling and code-0 branching.
        if (!isViewAttached()) {
            return;
        }
        model.sendRecord(data)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<ReceiveRecordBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(@NonNull BaseObjectBean<ReceiveRecordBean> baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msgStr = baseObjectBean.getMsg();
                        if (code == 0) {
                            mView.receiveRecordSuccess(baseObjectBean);
                        } else {
                            mView.showTip(msgStr);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading();
                        mView.receiveRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }


}

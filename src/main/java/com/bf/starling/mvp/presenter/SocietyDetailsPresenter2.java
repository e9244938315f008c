/*
 * Sends group requests for one screen and routes each reply back to the attached view: fetching
 * the group's info, saving changes, leaving, dissolving and switching message notifications. Each
 * public method first checks that a view is attached. It then gets an Observable from the model,
 * passes it through RxScheduler.Obs_io_main, binds it to the view with bindAutoDispose and
 * subscribes an Observer. The Observer shows a loading indicator on subscribe and hides it on
 * reply, error or completion. A reply with code 0 goes to the matching success callback, any other
 * code shows its msg as a tip, and a stream error calls the matching fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;
import com.bf.starling.mvp.contract.SocietyDetailsContract2;
import com.bf.starling.mvp.model.SocietyDetailsModel2;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SocietyDetailsPresenter2 extends BasePresenter<SocietyDetailsContract2.View> implements SocietyDetailsContract2
        .Presenter {
    /**
     * Model that builds the request Observables; it is created once in the constructor and shared
     * by all five request methods.
     */
    private SocietyDetailsContract2.Model model;

    public SocietyDetailsPresenter2() {
        this.model = new SocietyDetailsModel2();
    }

    //获取社会信息
    @Override
    public void getGroupInfo(String id) {
        // Without an attached view nothing is requested and no callback fires, since each step of
        // the chain below calls mView.
        if (!isViewAttached()) return;
        // The id is handed to the model unchanged; the Observable is composed with
        // RxScheduler.Obs_io_main and bound to the view before subscribing.
        model.getGroupInfo(id)
                .compose(RxScheduler.<BaseObjectBean<GetGroupInfoBean>>Obs_io_main())
                .to(mView.<BaseObjectBean<GetGroupInfoBean>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetGroupInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs first under the Observer contract, before any reply, so the loading
                        // indicator is up while the request is in flight.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetGroupInfoBean> getGroupInfoBean) {
                        // Hides the indicator as soon as a reply arrives; onComplete hides it
                        // again after a normal reply, so hideLoading must tolerate being called
                        // twice.
                        mView.hideLoading();
                        int code = getGroupInfoBean.getCode();
                        String msg = getGroupInfoBean.getMsg();
                        // Code 0 counts as success; any other code, say 1 with a msg, shows that
                        // msg as a tip and does not call getGroupInfoFail.
                        if (code == 0) {
                            mView.getGroupInfoSuccess(getGroupInfoBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a stream error instead of onComplete; only here is
                        // getGroupInfoFail called, and the view gets no reply object.
                        mView.hideLoading();
                        mView.getGroupInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        // Covers a stream that completes without emitting a reply, where onNext
                        // never runs.
                        mView.hideLoading();
                    }
                });
    }

    //社会信息修改
    @Override
    public void updateGroup(String param){
        // Same guard and chain as getGroupInfo; param goes to the model as given, and the reply
        // has no typed payload, so the view receives the raw BaseObjectBean.
        if (!isViewAttached()) return;
        model.updateGroup(param)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean updateGroupBean) {
                        mView.hideLoading();
                        int code = updateGroupBean.getCode();
                        String msg = updateGroupBean.getMsg();
                        // As in getGroupInfo, a non-zero code only shows msg; updateGroupFail is
                        // left to stream errors.
                        if (code == 0) {
                            mView.updateGroupSuccess(updateGroupBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.updateGroupFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //退出群聊
    @Override
    public void outGroup(String code){
        // Leaves the group identified by code, with the same guard and callback pattern as the
        // methods above.
        if(!isViewAttached()) return;
        model.outGroup(code)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        // This int code shadows the String parameter code of outGroup; inside
                        // onNext it is the reply's status, not the group id.
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        if(code==0){
                            mView.outGroupSuccess(baseObjectBean);
                        }else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.outGroupFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    //解散群聊
    @Override
    public void dissolutionGroup(String code){
        // Dissolves the group named by code; same flow as outGroup, reporting through the
        // dissolutionGroup callbacks.
        if(!isViewAttached()) return;
        model.dissolutionGroup(code)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        // Shadows the method's String code parameter here as well; from this line
                        // on, code is the numeric reply status.
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        if(code==0){
                            mView.dissolutionGroupSuccess(baseObjectBean);
                        }else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.dissolutionGroupFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    //允许或禁止消息通知

    @Override
    public void notDisturb(String param){
        // Switches message notifications using param as given; results follow the same code-0
        // rule.
        if(!isViewAttached()) return;
        model.notDisturb(param)
                .compose(RxScheduler.<BaseObjectBean>Obs_io_main())
                .to(mView.<BaseObjectBean>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        mView.hideLoading();
                        int code = baseObjectBean.getCode();
                        String msg = baseObjectBean.getMsg();
                        if(code==0){
                            mView.notDisturbSuccess(baseObjectBean);
                        }else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // notDisturbFail covers only stream errors; a rejected reply surfaces as a
                        // tip instead.
                        mView.notDisturbFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }
}

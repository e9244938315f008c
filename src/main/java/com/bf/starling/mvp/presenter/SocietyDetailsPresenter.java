/*
 * Drives a group detail screen with four requests keyed by a group id: loading the group's info,
 * outGroup, addGroupUser and notDisturb. Each method returns early when no view is attached, gets
 * its request from the shared model, and passes it through RxScheduler.Obs_io_main and
 * bindAutoDispose. It then subscribes an Observer that shows loading at subscription and hides it
 * on each outcome. The methods keep no state between calls, so none depends on another having run
 * first. After outGroup or addGroupUser succeeds, fresh details come only from calling
 * getGroupInfo again.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupInfoBean;
import com.bf.starling.mvp.contract.SocietyDetailsContract;
import com.bf.starling.mvp.model.SocietyDetailsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SocietyDetailsPresenter extends BasePresenter<SocietyDetailsContract.View> implements SocietyDetailsContract.Presenter {

    /**
     * The single model serves all four requests and is created together with the presenter.
     */
    private SocietyDetailsContract.Model model = new SocietyDetailsModel();

    public SocietyDetailsPresenter() {
    }

    @Override
    public void getGroupInfo(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        model.getGroupInfo(groupId)
                .compose(RxScheduler.<BaseObjectBean<GetGroupInfoBean>>Obs_io_main())
                .to(mView.<BaseObjectBean<GetGroupInfoBean>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetGroupInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetGroupInfoBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // Code 0 passes the full bean to getGroupInfoSuccess. For any other code,
                        // say 1, the view gets only msg as a tip, and getGroupInfoFail runs just
                        // when the stream signals an error.
                        if (code == 0) {
                            mView.getGroupInfoSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getGroupInfoFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void outGroup(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        model.outGroup(groupId)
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
                        if (code == 0) {
                            mView.outGroupSuccess(bean);
                        }else{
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

    @Override
    public void addGroupUser(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        model.addGroupUser(groupId)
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
                        if (code == 0) {
                            mView.addGroupUserSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.addGroupUserFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }

    @Override
    public void notDisturb(String groupId) {
        if (!isViewAttached()) {
            return;
        }
        model.notDisturb(groupId)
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
                        if (code == 0) {
                            mView.notDisturbSuccess(bean);
                        }else{
                            mView.notDisturbFail();
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.notDisturbFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }
}

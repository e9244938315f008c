/*
 * Creates a group for the attached view. createGroup sends param to the model, binds the resulting
 * Observable to the view and subscribes an Observer. That Observer shows a loading indicator until
 * a reply, error or completion arrives. A code-0 reply goes to createGroupSuccess, any other code
 * shows msg as a tip, and a stream error calls createGroupFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.TeamBuildingInstructionsContract;
import com.bf.starling.mvp.model.TeamBuildingInstructionsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class TeamBuildingInstructionsPresenter extends BasePresenter<TeamBuildingInstructionsContract.View> implements TeamBuildingInstructionsContract.Presenter {
    private TeamBuildingInstructionsContract.Model model;

    public TeamBuildingInstructionsPresenter() {
        this.model = new TeamBuildingInstructionsModel();
    }

    //创建群
    @Override
    public void createGroup(String param){
        // Nothing is sent while no view is attached.
        if (!isViewAttached()) return;
        // The reply is typed BaseObjectBean<String>, so the view receives a string payload inside
        // the wrapper.
        model.createGroup(param)
                .compose(RxScheduler.<BaseObjectBean<String>>Obs_io_main())
                .to(mView.<BaseObjectBean<String>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<String>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> createGroup) {
                        mView.hideLoading();
                        int code = createGroup.getCode();
                        String msg = createGroup.getMsg();
                        if (code == 0) {
                            mView.createGroupSuccess(createGroup);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // No tip is shown here, only createGroupFail.
                        mView.createGroupFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

}

/*
 * Loads the group list for the attached view. getGroupList asks the model for an Observable using
 * the given code, binds it to the view and subscribes an Observer. That Observer shows loading on
 * subscribe and hides it on any outcome. A code-0 reply goes to getGroupListSuccess, any other
 * code shows msg, and a stream error calls getGroupListFail.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.home.GetGroupListBean;
import com.bf.starling.mvp.contract.SocietyContract;
import com.bf.starling.mvp.model.SocietyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SocietyPresenter extends BasePresenter<SocietyContract.View> implements SocietyContract.Presenter {
    private SocietyContract.Model model;

    public SocietyPresenter() {
        this.model = new SocietyModel();
    }

    //获取群聊列表
    @Override
    public void getGroupList(String code) {
        // If no view is attached, no request is made and no callback fires.
        if (!isViewAttached()) return;
        model.getGroupList(code)
                .compose(RxScheduler.<BaseArrayBean<GetGroupListBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<GetGroupListBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetGroupListBean>>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetGroupListBean> getGroupListBean) {
                        mView.hideLoading();
                        // This int code shadows the String parameter code; here it holds the
                        // reply's status.
                        int code = getGroupListBean.getCode();
                        String msg = getGroupListBean.getMsg();
                        if (code == 0) {
                            mView.getGroupListSuccess(getGroupListBean);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Only stream errors reach getGroupListFail; a non-zero reply code shows a
                        // tip without calling it.
                        mView.getGroupListFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });

    }

}

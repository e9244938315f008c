/*
 * Loads the appraisal list for the attached view. getAppraisalList sends param to the model, binds
 * the returned Observable to the view and subscribes an Observer. That Observer shows a loading
 * indicator until a reply, error or completion. A code-0 reply goes to getAppraisalListSuccess as
 * a BaseArrayBean of GetMyAppraisalBean. Any other code shows msg and calls getAppraisalListFail,
 * and a stream error calls getAppraisalListFail alone.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.mvp.contract.ToIdentifyContract;
import com.bf.starling.mvp.model.ToIdentifyModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ToIdentifyPresenter extends BasePresenter<ToIdentifyContract.View> implements ToIdentifyContract.Presenter {
    /**
     * Created in the constructor and used by getAppraisalList for each request.
     */
    private ToIdentifyContract.Model model;

    public ToIdentifyPresenter() {
        this.model = new ToIdentifyModel();
    }

    //鉴定列表
    @Override
    public void getAppraisalList(String param){
        // No request is made while no view is attached.
        if (!isViewAttached()) return;
        model.getAppraisalList(param)
                .compose(RxScheduler.<BaseArrayBean<GetMyAppraisalBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<GetMyAppraisalBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetMyAppraisalBean>>(){
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mView.showLoading();
                                }

                                @Override
                                public void onNext(BaseArrayBean<GetMyAppraisalBean> objectBeans) {
                                    mView.hideLoading();
                                    int code = objectBeans.getCode();
                                    String msg = objectBeans.getMsg();
                                    if (code == 0) {
                                        mView.getAppraisalListSuccess(objectBeans);
                                    } else {
                                        mView.showTip(msg);
                                        // A rejected reply shows the tip first and then runs the
                                        // view's failure path, so the fail callback covers both
                                        // kinds of failure.
                                        mView.getAppraisalListFail();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mView.hideLoading();
                                    // No msg exists on a stream error, so only the fail callback
                                    // runs.
                                    mView.getAppraisalListFail();

                                }

                                @Override
                                public void onComplete() {
                                    // Also runs after a normal reply, so hideLoading is called
                                    // twice in that case.
                                    mView.hideLoading();

                                }
                });
    }



}

/*
 * Loads fund data for the attached view through two independent requests: getCapital returns a
 * single object and getCapitalList returns an array of detail rows. Both take a param string and
 * check that a view is attached. Each then gets an Observable from the shared model, binds it to
 * the view and subscribes an Observer. Code-0 replies go to the matching success callback, other
 * codes show msg as a tip, and stream errors call the matching fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.GetCapitalBean;
import com.bf.starling.bean.friend.GetCapitalListBean;
import com.bf.starling.mvp.contract.TeamBuildingFundsContract;
import com.bf.starling.mvp.model.TeamBuildingFundsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class TeamBuildingFundsPresenter extends BasePresenter<TeamBuildingFundsContract.View> implements TeamBuildingFundsContract.Presenter {
    /**
     * Created in the constructor and used by both requests.
     */
    private TeamBuildingFundsContract.Model model;

    public TeamBuildingFundsPresenter() {
        this.model = new TeamBuildingFundsModel();
    }

    //获取基金数据
    @Override
    public void getCapital(String param){
        // Skips the request entirely when no view is attached.
        if (!isViewAttached()) return;
        // The reply is a BaseObjectBean wrapping a GetCapitalBean, passed whole to
        // getCapitalSuccess.
        model.getCapital(param)
                .compose(RxScheduler.<BaseObjectBean<GetCapitalBean>>Obs_io_main())
                .to(mView.<BaseObjectBean<GetCapitalBean>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetCapitalBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetCapitalBean> getCapitalBean) {
                        mView.hideLoading();
                        int code = getCapitalBean.getCode();
                        String msg = getCapitalBean.getMsg();
                        // For code 0 the view gets the whole bean, wrapper included; a reply with
                        // code 2 only shows its msg.
                        if (code == 0) {
                            mView.getCapitalSuccess(getCapitalBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // getCapitalFail is reached only through onError, never through a non-zero
                        // code.
                        mView.getCapitalFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();

                    }
                });
    }

    //获取基金明细列表
    @Override
    public void getCapitalList(String param){
        // Each call opens its own subscription, so getCapital and getCapitalList can overlap; both
        // drive the same loading indicator, and the first to finish hides it while the other may
        // still be pending.
        if (!isViewAttached()) return;
        // Unlike getCapital, the reply here is a BaseArrayBean of GetCapitalListBean rows.
        model.getCapitalList(param)
                .compose(RxScheduler.<BaseArrayBean<GetCapitalListBean>>Obs_io_main())
                .to(mView.<BaseArrayBean<GetCapitalListBean>>bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GetCapitalListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GetCapitalListBean> baseArrayBean) {
                        mView.hideLoading();
                        int code = baseArrayBean.getCode();
                        String msg = baseArrayBean.getMsg();
                        if (code == 0) {
                            mView.getCapitalListSuccess(baseArrayBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Called on stream errors only; rejected replies show a tip.
                        mView.getCapitalListFail();
                    }

                    @Override
                    public void onComplete() {
                        // Handles a stream that ends without emitting a reply.
                        mView.hideLoading();

                    }
                });
    }
}

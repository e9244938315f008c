/*
 * Loads the detail of one auction by id and reports it to the view. auctionDetail checks that a
 * view is attached, asks the model for the request, and passes it through RxScheduler.Obs_io_main
 * and bindAutoDispose. It then subscribes an Observer that shows loading at subscription and hides
 * it once a result, an error or completion arrives.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.AuctionDetailBean;
import com.bf.starling.mvp.contract.SentForReviewDetailContract;
import com.bf.starling.mvp.model.SentForReviewDetailModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class SentForReviewDetailPresenter extends BasePresenter<SentForReviewDetailContract.View> implements SentForReviewDetailContract.Presenter {

    private SentForReviewDetailContract.Model model = new SentForReviewDetailModel();

    public SentForReviewDetailPresenter() {
    }

    @Override
    public void auctionDetail(String auctionId) {
        if (!isViewAttached()) {
            return;
        }
        model.auctionDetail(auctionId)
                .compose(RxScheduler.<BaseObjectBean<AuctionDetailBean>>Obs_io_main())
                .to(mView.<BaseObjectBean<AuctionDetailBean>>bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<AuctionDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<AuctionDetailBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg=bean.getMsg();
                        // Only code 0 counts as success. Any other code, for example 1, puts the
                        // server's msg in a tip and leaves auctionDetailFail uncalled, so a
                        // delivered response ends in either a success callback or a tip, never the
                        // fail callback.
                        if (code == 0) {
                            mView.auctionDetailSuccess(bean);
                        }else{
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.auctionDetailFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });

    }


}

/*
 * Loads review records for a status string through the model, reusing AuctionRecordBean as the
 * element type, and reports the list to the attached view. The request is skipped when no view is
 * attached, and otherwise passes through RxScheduler.Obs_io_main() and the view's bindAutoDispose
 * converter. Loading is shown on subscribe and hidden by each callback that follows.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.mvp.contract.AuditRecordsContract;
import com.bf.starling.mvp.model.AuditRecordsModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class AuditRecordsPresenter extends BasePresenter<AuditRecordsContract.View> implements AuditRecordsContract.Presenter {
    private AuditRecordsContract.Model model = new AuditRecordsModel();
    @Override
    public void examineRecord(String status) {
        if (!isViewAttached()) {
            return;
        }
        model.examineRecord(status)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<AuctionRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown before any response arrives, so each of the three later
                        // callbacks hides it.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<AuctionRecordBean> data) {

                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            // Only code 0 reaches examineRecordSuccess; other codes show msg
                            // instead.
                            mView.examineRecordSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Any stream error ends here, and the Throwable is dropped.
                        mView.examineRecordFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }
}

/*
 * Presenter for the feedback screen: createReport sends one request through MeFeedbackModel and
 * reports the result to the view.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.mvp.contract.MeFeedbackContract;
import com.bf.starling.mvp.model.MeFeedbackModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MeFeedbackPresenter extends BasePresenter<MeFeedbackContract.View> implements MeFeedbackContract.Presenter {

    /**
     * Created in the constructor; it supplies the request Observable.
     */
    private MeFeedbackContract.Model model;

    public MeFeedbackPresenter() {
        model = new MeFeedbackModel();
    }

    /**
     * Sends the report with a loading indicator. Code 0 calls createReportSuccess, any other code
     * shows the server message, and a stream error calls createReportFail. Nothing is sent when no
     * view is attached.
     */
    @Override
    public void createReport(String token) {
        if (!isViewAttached()) {
            return;
        }
        // The raw BaseObjectBean type is used because only the reply's code and message are read
        // here.
        model.createReport(token).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.createReportSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.createReportFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }
}

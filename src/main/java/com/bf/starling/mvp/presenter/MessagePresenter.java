/*
 * Presenter for the message list. It loads recent contacts, loads the unread message count and
 * deletes a contact, each through MessageModel. All three methods share one pattern: return early
 * when no view is attached, show loading on subscribe, then route code 0 replies to the matching
 * success callback, other codes to showTip, and stream errors to the matching fail callback.
 */
package com.bf.starling.mvp.presenter;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.message.MyRecentContactsBean;
import com.bf.starling.mvp.contract.MessageContract;
import com.bf.starling.mvp.model.MessageModel;
import com.bf.starling.mvp.net.RxScheduler;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {

    /**
     * Created once in the constructor and used by all three requests.
     */
    private MessageContract.Model model;

    public MessagePresenter() {
        model = new MessageModel();
    }

    /**
     * Loads recent contacts for the token. A code 0 reply passes the whole BaseArrayBean to
     * myRecentContactsSuccess.
     */
    @Override
    public void myRecentContacts(String token) {
        if (!isViewAttached()) {
            return;
        }
        // hideLoading runs in onNext and again in onComplete, so the view's hideLoading must be
        // safe to call twice.
        model.myRecentContacts(token).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseArrayBean<MyRecentContactsBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseArrayBean<MyRecentContactsBean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.myRecentContactsSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.myRecentContactsFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    /**
     * Fetches the unread count, which the reply carries as a String payload, and passes it to
     * getUnreadMessageCountSuccess on code 0.
     */
    @Override
    public void getUnreadMessageCount() {
        if (!isViewAttached()) {
            return;
        }
        model.getUnreadMessageCount().compose(RxScheduler.Obs_io_main()).to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean<String> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getUnreadMessageCountSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.getUnreadMessageCountFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    /**
     * Deletes the contact with the given user id. A code 0 reply with its Boolean payload goes to
     * delContactsSuccess, and the view decides what to refresh.
     */
    @Override
    public void delContacts(String userId) {
        if (!isViewAttached()) {
            return;
        }
        model.delContacts(userId).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean<Boolean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.delContactsSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.delContactsFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }
}

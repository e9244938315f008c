/*
 * Incoming friend requests: clearing them all takes no argument, while fetching new requests and
 * agreeing to one each take a single string. Every Model call returns an RxJava Observable, and
 * each request has a success and failure callback on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetNewFriendBean;

import io.reactivex.rxjava3.core.Observable;

public interface FriendRequestsContract {
    interface View extends BaseView {
        //处理所有好友请求
        void emptySuccess(BaseObjectBean model);
        void emptyFail();

        //获取新的好友请求
        void getNewFriendSuccess(BaseArrayBean<GetNewFriendBean> model);
        void getNewFriendFail();

        //同意好友
        void agreeFriendSuccess(BaseObjectBean model);
        void agreeFriendFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void empty();

        void getNewFriend(String params);

        void agreeFriend(String userId);
    }

    interface Model {
        /**
         * With no parameters, this call carries nothing that could single out one request.
         */
        Observable<BaseObjectBean> empty();

        Observable<BaseArrayBean<GetNewFriendBean>> getNewFriend(String params);

        Observable<BaseObjectBean> agreeFriend(String params);
    }
}

/*
 * Declares the MVP contract for sending a friend request by one code string: the Model returns an
 * Observable of the reply, and the View has addFriendSuccess taking that reply and addFriendFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

public interface AddFriendContract {
    interface View extends BaseView {
//        申请添加好友
        void addFriendSuccess(BaseObjectBean result);
        void addFriendFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        申请添加好友
        void addFriend(String code);
    }

    interface Model {
        Observable<BaseObjectBean> addFriend(String code);
    }
}

/*
 * Declares the Model, Presenter and View roles for friend search. searchFriend takes a keyword and
 * emits an array wrapper of MyFriendListsBean, which searchFriendSuccess receives as is.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface SearchFriendContract {

    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> searchFriend(String keyword);
    }

    interface Presenter {
        void searchFriend(String keyword);
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void searchFriendFail();

        void searchFriendSuccess(BaseArrayBean<MyFriendListsBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

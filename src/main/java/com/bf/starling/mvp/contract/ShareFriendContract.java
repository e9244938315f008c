/*
 * Declares the Model, Presenter and View roles for picking friends to share with. myFriendLists
 * takes no argument and emits an array wrapper of MyFriendListsBean, which myFriendListsSuccess
 * receives unchanged.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface ShareFriendContract {

    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists();
    }

    interface Presenter {
        void myFriendLists();
    }

    interface View extends BaseView {
        @Override
        void hideLoading();

        void myFriendListsFail();

        void myFriendListsSuccess(BaseArrayBean<MyFriendListsBean> stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

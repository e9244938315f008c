/*
 * Contract for fetching a list of MyFriendListsBean entries with no arguments. The View receives
 * the array result through myFriendListsSuccess or is told of failure by myFriendListsFail.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface StartASocietyContract {
    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists();
    }

    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showTip(String msg);

        void myFriendListsSuccess(BaseArrayBean<MyFriendListsBean> result);

        void myFriendListsFail();
    }

    interface Presenter {
        void myFriendLists();
    }

}

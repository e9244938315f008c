/*
 * The friends screen makes three requests with no arguments: the friend list, whether the user has
 * joined a society, and the count of new friend requests. Each Model Observable carries a
 * different payload: a MyFriendListsBean array, a String and an Integer. Each request has its own
 * success and failure callback.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface FriendContract {
    interface View extends BaseView {
        //我的好友
        void myFriendListsSuccess(BaseArrayBean<MyFriendListsBean> model);
        void myFriendListsFail();

        //是否加入了社团
        void isJoinSocietySuccess(BaseObjectBean<String> model);
        void isJoinSocietyFail();

        //获取新的好友请求数量
        void getAgreeCountSuccess(BaseObjectBean<Integer> model);
        void getAgreeCountFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void myFriendLists();

        void isJoinSociety();

        void getAgreeCount();
    }

    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists();

        Observable<BaseObjectBean<String>> isJoinSociety();

        Observable<BaseObjectBean<Integer>> getAgreeCount();
    }
}

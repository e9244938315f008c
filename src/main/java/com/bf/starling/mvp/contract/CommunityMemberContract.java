/*
 * Group member listing in MVP form: the Presenter takes a group id and an int type, the Model
 * turns the id into an RxJava Observable of MyFriendListsBean items, and results reach the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface CommunityMemberContract {
    interface View extends BaseView {
        //群成员列表(建群成员)
        void getGroupUserListSuccess(BaseArrayBean<MyFriendListsBean> model);
        /**
         * A single failure callback is shared by all four success variants declared around it.
         */
        void getGroupUserListFail();

        //群成员列表(团长)
        void getGroupUserListTuanZhangSuccess(BaseArrayBean<MyFriendListsBean> model);

        //群成员列表(付团长)
        void getGroupUserListFuTuanZhangSuccess(BaseArrayBean<MyFriendListsBean> model);

        //群成员列表(管理员)
        void getGroupUserListGuanliYuanSuccess(BaseArrayBean<MyFriendListsBean> model);

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        /**
         * The int type has no counterpart in Model.getGroupUserList, so any use of it stays on the
         * presenter side.
         */
        void getGroupUserList(String qunId,int type);
    }

    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String qunId);
    }
}

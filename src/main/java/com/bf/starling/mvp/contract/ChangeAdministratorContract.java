/*
 * Declares the MVP contract for listing club members and appointing a deputy leader or
 * administrator among them. Each Presenter call takes one params string and has a same-named Model
 * method returning an Observable plus a success and fail pair on the View.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface ChangeAdministratorContract {
    interface View extends BaseView {
//        社团成员列表
        void getGroupUserListSuccess(BaseArrayBean<MyFriendListsBean> result);
        void getGroupUserListFail();
//        任命副团长/管理员
        void appointmentSuccess(BaseObjectBean result);
        void appointmentFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    interface Presenter {
//        社团成员列表
        void getGroupUserList(String params);
//        任命副团长/管理员
        void appointment(String params);
    }

    interface Model {
        /**
         * Members are typed as MyFriendListsBean, the same item type used for a friend list.
         */
        Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String params);
        Observable<BaseObjectBean> appointment(String params);
    }
}

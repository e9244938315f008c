/*
 * Group member management is split into three independent requests: listing members, removing and
 * inviting. Each is keyed by a single string and has its own success and failure callback on the
 * View, while the Model returns each as an RxJava Observable.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.friend.MyFriendListsBean;

import io.reactivex.rxjava3.core.Observable;

public interface DeleteAddGroupContract {
    interface View extends BaseView {
        //创建群组删除成员列表
        void getGroupUserListSuccess(BaseArrayBean<MyFriendListsBean> model);
        void getGroupUserListFail();

        //创建群组删除成员
        void outGroupSuccess(BaseObjectBean model);
        void outGroupFail();

        //创建群组邀请成员
        void addGroupUserSuccess(BaseObjectBean model);
        void addGroupUserFail();
        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        /**
         * Presenter arguments are named as group ids while the matching Model parameters are
         * generic params strings; the contract fixes only that both are String.
         */
        void getGroupUserList(String qunId);
        void outGroup(String qunId);
        void addGroupUser(String qunId);
    }

    interface Model {
        Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(String params);
        Observable<BaseObjectBean> outGroup(String params);
        Observable<BaseObjectBean> addGroupUser(String params);
    }
}

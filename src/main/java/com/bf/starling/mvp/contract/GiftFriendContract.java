/*
 * Listing the users of a topic: the Presenter passes a topic id, the Model returns an Observable
 * of GetTopicUserListBean items, and the View receives them or a failure call.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean;

import io.reactivex.rxjava3.core.Observable;

public interface GiftFriendContract {
    interface View extends BaseView {
        //获取话题的用户列表
        void getTopicUserListSuccess(BaseArrayBean<GetTopicUserListBean> model);
        void getTopicUserListFail();

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getTopicUserList(String topicId);
    }

    interface Model {
        Observable<BaseArrayBean<GetTopicUserListBean>> getTopicUserList(String topicId);
    }
}

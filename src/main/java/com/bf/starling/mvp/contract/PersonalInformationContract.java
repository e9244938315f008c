/*
 * Another user's profile: getUserInfo, agreeFriend and rejectFriend each run through a Model
 * Observable, a void Presenter method and a Success/Fail pair on the View. The Presenter also
 * declares sendMessage, which has neither a Model method nor a View callback in this contract.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.mine.GetUserInfoBean;

import io.reactivex.rxjava3.core.Observable;

/**
 * 侧滑菜单栏中的个人信息
 */
public interface PersonalInformationContract {
    interface View extends BaseView {
//        获取用户详细资料
        void getUserInfoSuccess(BaseObjectBean<GetUserInfoBean> result);
        void getUserInfoFail();
//        同意添加朋友
        void agreeFriendSuccess(BaseObjectBean result);
        void agreeFriendFail();
//        拒绝添加朋友
        void rejectFriendSuccess(BaseObjectBean result);
        void rejectFriendFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);

    }

    /**
     * sendMessage takes 30 positional parameters. Its order and set differ from
     * MainContract.sendMessage: subType and mimeType are added, address and isTop are absent, and
     * level comes before avatarUrl. Same-typed neighbours such as latitude and longitude still
     * compile when swapped, so calls must match this list exactly.
     */
    interface Presenter {
//        获取用户详细资料
        void getUserInfo(String jsonArray);
//        同意添加朋友
        void agreeFriend(String jsonArray);
//        拒绝添加朋友
        void rejectFriend(String jsonArray);
//        单聊发送消息
        void sendMessage(String targetId,int chatType,int msgType,int sendType,int subType,String content,
                         String extra, String fileUrl, String fileName, String mimeType, int fileSize,
                         int duration, String nickname, int avatarType, int level, String avatarUrl, int gender,
                         String locationName, String latitude, String longitude, int isRead, String pushTitle,
                         String pushContent, String pushData, String groupName, String groupAvatar,
                         String groupNotice, int atAll, int isAnonymous, String jsonArray);

    }

    interface Model {
        Observable<BaseObjectBean<GetUserInfoBean>> getUserInfo(String jsonArray);
        Observable<BaseObjectBean> agreeFriend(String jsonArray);
        Observable<BaseObjectBean> rejectFriend(String jsonArray);

    }
}

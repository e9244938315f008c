/*
 * Declares the Model, Presenter and View roles for a one-to-one chat screen whose records are
 * PrivateChatMsgBean objects. Six Model calls return RxJava Observables, and each one has a
 * same-named void Presenter trigger plus a Success callback taking that exact wrapper type and a
 * Fail callback with no data. The Presenter also has sendMessage, which has no Model counterpart.
 * The View's addOneChat accepts one PrivateChatMsgBean, matching the list element that
 * getRecordList emits.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.rong.PrivateChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

public interface PrivateLetterDetailContract {

    interface Model {
        Observable<BaseObjectBean<BargainingBean>> bargaining(String goodsId);

        Observable<BaseObjectBean<GetGroupByUserBean>> getGroupByUser(String toUserId);

        Observable<BaseArrayBean<PrivateChatMsgBean>> getRecordList(String items);

        /**
         * getTopicState and isBlack both yield a BaseObjectBean wrapping a Boolean, and their
         * Success callbacks receive that same Boolean wrapper.
         */
        Observable<BaseObjectBean<Boolean>> getTopicState(String topicId);

        Observable<BaseObjectBean<Boolean>> isBlack(String targetId);

        Observable<BaseObjectBean> pushReadState(String targetId);
    }

    interface Presenter {
        void bargaining(String goodsId);

        void getGroupByUser(String toUserId);

        void getRecordList(String items);

        void getTopicState(String circleId);

        void isBlack(String targetId);

        void pushReadState(String targetId);

        /**
         * The 30 parameters here are positional and do not follow the order used by the group chat
         * contract. Here userAvatar precedes sendUserType, header precedes is_read, and
         * extClearContent is a String rather than an int. width, height and extPicHeight are
         * Strings while extPicWidth is an int, so each call site must convert every value to the
         * type of its own slot.
         */
        void sendMessage(String targetId, int type, int name,
                         int quoteType, int status, String fileUrlList, String messageId,
                         String createTime, String nickName, String userAvatar, int sendUserType,
                         int receiverType, String header, int is_read, int file_size, String file_name,
                         int file_duration,
                         String thumbUrl, String width, String height,
                         int time, String objectName, String content, String goodsId, String goodsName,
                         String goodsCover, String extClearContent, int extEditContent,int extPicWidth, String extPicHeight);

    }

    interface View extends BaseView {
        void addOneChat(PrivateChatMsgBean privateChatMsgBean);

        void bargainingFail();

        void bargainingSuccess(BaseObjectBean<BargainingBean> bargainingBeanBaseObjectBean);

        void getGroupByUserFail();

        void getGroupByUserSuccess(BaseObjectBean<GetGroupByUserBean> stepBean);

        void getRecordListFail();

        void getRecordListSuccess(BaseArrayBean<PrivateChatMsgBean> stepBean);

        void getTopicStateFail();

        void getTopicStateSuccess(BaseObjectBean<Boolean> stepBean);

        @Override
        void hideLoading();

        void isBlackFail();

        void isBlackSuccess(BaseObjectBean<Boolean> stepBean);

        void pushReadStateFail();

        void pushReadStateSuccess(BaseObjectBean stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);
    }
}

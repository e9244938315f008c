/*
 * Live chat room: the Model loads a topic by id and the message history for a topic, and each
 * result reaches the View through its own success and failure callback. Sending has no Model
 * method and goes through the Presenter's sendMessage. Single messages reach the View through
 * addOneChat, which has no failure counterpart.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.livingChatRoom.GetTopicByIdBean;
import com.bf.starling.rong.LivingChatRoomMsgBean;

import io.reactivex.rxjava3.core.Observable;

public interface LivingChatRoomMsgContract {
    interface View extends BaseView {
        //获取聊天室话题
        void getTopicByIdSuccess(BaseObjectBean<GetTopicByIdBean> model);
        void getTopicByIdFail();

        //获取历史聊天记录
        void getRecordListSuccess(BaseArrayBean<LivingChatRoomMsgBean> model);
        void getRecordListFail();

        //发送消息显示列表
        void addOneChat(LivingChatRoomMsgBean message);

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getTopicById(String id);
        void getRecordList(String topicId);
        /**
         * All message fields are positional, so the argument order must be kept; adjacent String
         * or int parameters, such as sendTo and sendAvatar, would still compile if swapped.
         */
        void sendMessage(String topicId, int cate, int conversationType, String content, String extra, String sendTo, String sendAvatar, int sendNickname, int type, String thumbnail, int width, String senderId, int isRead, String sentSize, int time, String schoolId, String deptId, String headId,int recordId, String schoolName, String deptName, String eduInfo, int readTime, int audioPeriod, int duration);
    }

    interface Model {
        Observable<BaseObjectBean<GetTopicByIdBean>> getTopicById(String id);
        Observable<BaseArrayBean<LivingChatRoomMsgBean>> getRecordList(String topicId);
    }
}

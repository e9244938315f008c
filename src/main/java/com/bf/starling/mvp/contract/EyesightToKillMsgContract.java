/*
 * EyesightToKill messages: the Model loads history as EyesightToKillMsgBean items for a target id.
 * Sending uses only the Presenter's sendMessage, which has no Model method. The View gets history
 * through a success or failure callback and single messages through addOneChat.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.rong.EyesightToKillMsgBean;

import io.reactivex.rxjava3.core.Observable;

public interface EyesightToKillMsgContract {
    interface View extends BaseView {
        //获取历史聊天记录
        void getRecordListSuccess(BaseArrayBean<EyesightToKillMsgBean> model);
        void getRecordListFail();

        //发送消息显示列表
        void addOneChat(EyesightToKillMsgBean model);

        void showLoading();

        void hideLoading();

        void showTip(String message);
    }

    interface Presenter {
        void getRecordList(String targetId);
        /**
         * Every message field is passed positionally, so callers must keep the exact argument
         * order; adjacent String or int parameters such as sendTo and sendAvatar would still
         * compile if swapped.
         */
        void sendMessage(String targetId, int cate, int conversationType, String content, String extra, String sendTo, String sendAvatar, int sendNickname, int type, String thumbnail, int width, String senderId, int isRead, String sentSize, int time, String schoolId, String deptId, String headId, int recordId, String schoolName, String deptName, String eduInfo, int readTime, int audioPeriod, int duration);
    }

    interface Model {
        Observable<BaseArrayBean<EyesightToKillMsgBean>> getRecordList(String targetId);
    }
}

/*
 * Main-screen MVP contract. getHomeMessageCount, getEyeKillList, getRecordList, isPayment,
 * bargaining, getAllUserList and getTopicState each pair a Model method returning an Observable
 * with a void Presenter method and a Success/Fail pair on the View, whose Success takes the
 * emitted bean. sendMessage is the exception: it has no Model method. The View answers it only
 * through addOneChat, which takes a message bean and an int status instead of a Success/Fail pair,
 * and this contract does not define the status values.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.eyeKill.GetEyeKillListBean;
import com.bf.starling.bean.friend.GetAllUserListBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.bean.home.GetHomeMessageCountBean;
import com.bf.starling.rong.GroupChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

public interface MainContract {
    /**
     * The Success methods for isPayment and getTopicState take BaseObjectBean<Boolean>; Boolean is
     * boxed, so unboxing a null payload throws NullPointerException.
     */
    interface View extends BaseView {
//        首页消息数
        void getHomeMessageCountSuccess(BaseObjectBean<GetHomeMessageCountBean> result);
        void getHomeMessageCountFail();
//        获取活跃的竞拍场次
        void getEyeKillListSuccess(BaseArrayBean<GetEyeKillListBean> result);
        void getEyeKillListFail();
//        鉴定师获取当前消息接口
        void getRecordListSuccess(BaseArrayBean<GroupChatMsgBean> result);
        void getRecordListFail();
//        判断是否缴纳擂台费
        void isPaymentSuccess(BaseObjectBean<Boolean> result);
        void isPaymentFail();
//       缴纳擂台费
        void bargainingSuccess(BaseObjectBean<BargainingBean> result);
        void bargainingFail();
//      单聊发送消息
        void addOneChat(GroupChatMsgBean isSuccess, int status);
//       获取所有用户列表融云
        void getAllUserListSuccess(BaseArrayBean<GetAllUserListBean> result);
        void getAllUserListFail();
//        获取交易隐私
        void getTopicStateSuccess(BaseObjectBean<Boolean> result);
        void getTopicStateFail();

        @Override
        void showLoading();
        @Override
        void hideLoading();
        @Override
        void showTip(String msg);
    }

    /**
     * sendMessage takes 31 positional parameters, many of them String or int, so passing two
     * same-typed ones in swapped order still compiles. Callers must follow this exact order, which
     * differs from sendMessage in PersonalInformationContract.
     */
    interface Presenter {
//        首页消息数
        void getHomeMessageCount();
//        获取活跃的竞拍场次
        void getEyeKillList();
//        鉴定师获取当前消息接口
        void getRecordList(String jsonArray);
//        判断是否缴纳擂台费
        void isPayment(String jsonArray);
//        缴纳擂台费
        void bargaining(String jsonArray);
//        单聊发送消息
        void sendMessage(String targetId,int chatType,int msgType,int sendType,String content,
                         String extra,String fileUrl,String fileName,int fileSize,int duration,
                         String nickname,  int avatarType,String avatarUrl,int level,
                         String locationName,int gender,String latitude,String longitude,String address,int isRead,
                         String pushTitle,String pushContent,String pushData,int atAll,int isAnonymous,
                         int isTop,String groupName,String groupAvatar,String groupNotice,
                         String jsonArray,int nothing);
//        获取所有用户列表融云
        void getAllUserList();
//        获取交易隐私
        void getTopicState(String jsonArray);
    }

    interface Model {
        Observable<BaseObjectBean<GetHomeMessageCountBean>> getHomeMessageCount();
        Observable<BaseArrayBean<GetEyeKillListBean>> getEyeKillList();
        Observable<BaseArrayBean<GroupChatMsgBean>> getRecordList(String jsonArray);
        Observable<BaseObjectBean<Boolean>> isPayment(String jsonArray);
        Observable<BaseObjectBean<BargainingBean>> bargaining(String jsonArray);
        Observable<BaseArrayBean<GetAllUserListBean>> getAllUserList();
        Observable<BaseObjectBean<Boolean>> getTopicState(String jsonArray);
    }
}

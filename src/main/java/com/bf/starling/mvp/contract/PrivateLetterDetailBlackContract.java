/*
 * Declares the Model, Presenter and View roles for a chat screen whose records are
 * GroupChatMsgBean objects. The Model exposes six server calls as RxJava Observables, the
 * Presenter mirrors each one with a void trigger of the same name, and the View gets a matching
 * Success and Fail callback per call. Each Success callback takes exactly the wrapper type its
 * same-named Model method emits, so a result can be passed on unchanged, while Fail callbacks
 * carry no data. The contract keeps no state and fixes no order of calls.
 */
package com.bf.starling.mvp.contract;

import com.bf.starling.base.BaseView;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.rong.GroupChatMsgBean;

import io.reactivex.rxjava3.core.Observable;

public interface PrivateLetterDetailBlackContract {

    interface Model {
        /**
         * addGroupUser, pushReadState and updateGroup emit a raw BaseObjectBean, so the contract
         * fixes no payload type for them and their Success callbacks take the raw type too.
         */
        Observable<BaseObjectBean> addGroupUser(String items);

        Observable<BaseObjectBean<BargainingBean>> bargaining(String goodsId);

        Observable<BaseObjectBean<GetGroupByUserBean>> getGroupByUser(String id);

        Observable<BaseArrayBean<GroupChatMsgBean>> getRecordList(String items);

        Observable<BaseObjectBean> pushReadState(String targetId);

        Observable<BaseObjectBean> updateGroup(String items);
    }

    interface Presenter {
        void addGroupUser(String items);

        void bargaining(String goodsId);

        void getGroupByUser(String id);

        void getRecordList(String items);

        void pushReadState(String targetId);

        /**
         * sendMessage has no same-named Model method and returns nothing. Its 27 positional
         * parameters include long runs of int and String, so swapping two neighbouring arguments
         * still compiles. The View's addOneChat takes a single GroupChatMsgBean, the same element
         * type getRecordList delivers as a list.
         */
        void sendMessage(String targetId, int type, int name, int quoteType, int status, String fileUrlList, String messageId
        ,String createTime, String nickName, int sendUserType, int receiverType, String userAvatar, int is_read, String header
        , String file_url,int file_size,String file_name,String lat,String lng,int time,String goodsId,String objectName,String content,int extClearContent,int extEditContent,int extPicWidth,int extPicHeight);

        void updateGroup(String items);
    }

    interface View extends BaseView {
        void addGroupUserFail();

        void addGroupUserSuccess(BaseObjectBean stepBean);

        void addOneChat(GroupChatMsgBean groupChatMsgBean);

        void bargainingFail();

        void bargainingSuccess(BaseObjectBean<BargainingBean> bargainingBeanBaseObjectBean);

        void getGroupByUserFail();

        void getGroupByUserSuccess(BaseObjectBean<GetGroupByUserBean> stepBean);

        void getRecordListFail();

        void getRecordListSuccess(BaseArrayBean<GroupChatMsgBean> stepBean);

        @Override
        void hideLoading();

        void pushReadStateFail();

        void pushReadStateSuccess(BaseObjectBean stepBean);

        @Override
        void showLoading();

        @Override
        void showTip(String msg);

        void updateGroupFail();

        void updateGroupSuccess(BaseObjectBean stepBean);
    }
}

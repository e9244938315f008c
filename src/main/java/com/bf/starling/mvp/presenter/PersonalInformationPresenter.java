/*
 * Sends private chat messages through the RongIM client and runs three server requests (user info,
 * agree friend, reject friend) for its view. The constructor fixes the receiver id and a snapshot
 * of the signed-in user, and sendMessage reads both to build each outgoing message. Each request
 * method does the same steps: return early if no view is attached, take an Observable from the
 * model, compose it with RxScheduler.Obs_io_main(), bind it to the view, and subscribe. The
 * subscriber turns loading on when subscribed and off on every outcome. It sends code 0 to the
 * view's success callback, shows the server message for any other code, and calls the fail
 * callback when the stream errors.
 */
package com.bf.starling.mvp.presenter;

import android.app.Activity;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.PersonalInformationContract;
import com.bf.starling.mvp.model.PersonalInformationModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.rong.PrivateChatMsgBean;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.StringUtils;
import com.bf.starling.utils.UserUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class PersonalInformationPresenter extends BasePresenter<PersonalInformationContract.View> implements PersonalInformationContract.Presenter{


    private Activity mContext;

    /**
     * Object name checked in onSuccess: only a sent message carrying this name is cast to
     * PrivateChatMsgBean and has its timestamp rewritten.
     */
    private final static String MESSAGE_OBJECT_NAME = "app:PrivateChatMsg";

    /**
     * Built once per presenter; every request method takes its Observable from this model.
     */
    private PersonalInformationContract.Model model = new PersonalInformationModel();

    /**
     * Kept as a decimal string because Message.obtain takes a String target id, e.g. 1024 is
     * stored as "1024".
     */
    String mReceiveUserId;

    /**
     * Snapshot read once in the constructor; sendMessage takes the sender id, nickname, avatar and
     * grade from it, so profile changes made later are not seen by this presenter.
     */
    private UserInfo mUserInfo;

    public PersonalInformationPresenter( int mReceiveUserId){

        this.mReceiveUserId = mReceiveUserId + "";
        this.mUserInfo = UserUtils.getUserInfo();
    }



    /**
     * Builds the chat bean, wraps it as a private message to mReceiveUserId and hands it to
     * RongIMClient; it returns at once and the outcome arrives only through the callback. The
     * parameters are passed to the PrivateChatMsgBean constructor by position, so adding or
     * reordering one here must match that constructor exactly.
     */
    @Override
    public void sendMessage(String sendMsgContent,int sendMsgType,int prizeId,int prizeUserId,int sendMupplyNum
            ,String redPacketMsg ,String redPacketUrl,String redPacketStatus ,String sendMoneyAmount,String receiveMoneyAmount
            ,int moneyStatus ,int deadLineAt ,String emphasisName ,int emphasisRemindNum ,int emphasisGiftId,String emphasisImageUrl
            ,int emphasisPrice,String emphasisName1,String emphasisImageUrl1,String emphasisImg,int huaTiId
            ,String huaTiContent,String huaTiTime,String viedo,String viedoImage ,String perssinalBg,String signNum,int publisherId
            ,int publisherName,String publisherImageUrl){

        final   Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        String targetId = mReceiveUserId;

        PrivateChatMsgBean privateChatMsgBean = new PrivateChatMsgBean(mUserInfo.getUserId()
                ,mUserInfo.getNickname()
                ,mUserInfo.getAvatarUrl()
                ,sendMsgType
                ,mUserInfo.getGrade()
                ,sendMsgContent
                ,prizeId
                ,prizeUserId
                ,sendMupplyNum
                , redPacketMsg ,redPacketUrl,redPacketStatus ,sendMoneyAmount,receiveMoneyAmount
                ,moneyStatus,deadLineAt,emphasisName,emphasisRemindNum,emphasisGiftId,emphasisImageUrl
                ,emphasisPrice,emphasisName1,emphasisImageUrl1,emphasisImg,huaTiId,huaTiContent
                ,huaTiTime,viedo,viedoImage,perssinalBg,signNum
                ,publisherId,publisherName,publisherImageUrl);


        // The send time is stored as milliseconds since the epoch in string form. onSuccess
        // overwrites it with the time the send was confirmed.
        privateChatMsgBean.setMsgTimeStamp(System.currentTimeMillis() + "");
        Message myMessage = Message.obtain(targetId, conversationType, privateChatMsgBean);

        // The push text shown to the receiver depends on the message type. Type 0 pushes the text
        // itself and type 1 pushes redPacketUrl. Types 3 to 10 push a fixed bracketed label. Type
        // 2 and any unlisted type fall to the generic "custom message" label.
        String sendPush = "";
        if(sendMsgType == 0){
            sendPush = sendMsgContent;
        }else if(sendMsgType == 1){
            sendPush = redPacketUrl;
        }else if(sendMsgType == 3){
            sendPush = "【语音信息】";
        }else if(sendMsgType == 4){
            sendPush = "【图片】";
        }else if(sendMsgType == 5){
            sendPush = "【视频】";
        }else if(sendMsgType == 6){
            sendPush = "【恭喜发财】";
        }else if(sendMsgType == 7){
            sendPush = "【喊话】";
        }else if(sendMsgType == 8){
            sendPush = "【礼物】";
        }else if(sendMsgType == 9){
            sendPush = "【社团分享】";
        }else if(sendMsgType == 10){
            sendPush = "【话题分享】";
        }else {
            sendPush = "自定义消息";
        }

        // Covers type 0 with empty text and type 1 with an empty redPacketUrl, so the push text is
        // never left blank; the fixed labels are never empty.
        if(!StringUtils.isNotEmpty(sendPush)){
            sendPush = "自定义消息";
        }


        // The arguments are the message, the push text, the fixed push data string and the
        // callback.
        RongIMClient.getInstance().sendMessage(myMessage,
                sendPush,
                "自定义消息",
                new IRongCallback.ISendMessageCallback() {

                    @Override
                    public void onAttached(Message message) {
                        //消息成功存到本地数据库的回调
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.getInstance().e(",message success." );
                        // The object name check comes before the cast. The try also catches a
                        // content object of another class, so a mismatch is only logged.
                        if (message != null && message.getObjectName().equals(MESSAGE_OBJECT_NAME)) {
                            try {
                                PrivateChatMsgBean content = (PrivateChatMsgBean) message.getContent();
                                content.setMsgTimeStamp(System.currentTimeMillis() + "");
                            } catch (Exception e) {
                                LogUtil.getInstance().e(",message error :" + e);
                            }
                        }
                    }

                    // Every errorCode gives the same tip asking the user to log in again; the code
                    // itself is not inspected or logged.
                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.getInstance().e("message error");
                        mView.showTip("消息发送错误，请重新登录");

                    }
                }

        );
    }





    /**
     * Fetches the profile for userId. The server code picks the path: 0 calls getUserInfoSuccess
     * with the whole bean, any other code shows data.getMsg() as a tip.
     */
    @Override
    public void getUserInfo(String userId) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.getUserInfo(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {
                        // hideLoading runs here and again in onComplete on a normal response, so
                        // the view must accept being hidden twice.
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.getUserInfoSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // No tip is shown for a stream error; getUserInfoFail is the view's only
                        // signal.
                        mView.getUserInfoFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }

    /**
     * Accepts a friend request from userId using the same flow as getUserInfo; code 0 goes to
     * agreeFriendSuccess, a stream error goes to agreeFriendFail.
     */
    @Override
    public void agreeFriend(String userId) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.agreeFriend(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.agreeFriendSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.agreeFriendFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }

    /**
     * Rejects a friend request from userId using the same flow; code 0 goes to
     * rejectFriendSuccess, and a stream error goes to rejectFriendFail.
     */
    @Override
    public void rejectFriend(String userId) {
        if (!isViewAttached()) { //isViewAttached 方法在 BasePresenter 里实现
            return;
        }

        model.rejectFriend(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()) //防止内存泄露
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean data) {
                        mView.hideLoading();
                        int code = data.getCode();
                        String msg = data.getMsg();
                        if (code == 0) {
                            mView.rejectFriendSuccess(data);
                        } else {
                            mView.showTip(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.rejectFriendFail();

                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });




    }
}

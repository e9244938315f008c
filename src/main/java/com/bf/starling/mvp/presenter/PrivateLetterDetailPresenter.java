/*
 * Drives a one-to-one chat screen by building custom chat messages from the signed-in user's
 * profile and sending them through the RongIM client. It also runs six backend queries whose
 * results go back to the attached view: chat history, read receipt, block status, topic status, a
 * user's group and a bargaining request. Each query follows the same path: return early when no
 * view is attached, take an observable from the model, pass it through the project's scheduler
 * transformer and the view's auto-dispose converter, show loading on subscribe, then route the
 * reply by its code. The receiver id and the sender profile are fixed when the presenter is built,
 * so one instance serves one conversation.
 */
package com.bf.starling.mvp.presenter;

import android.app.Activity;

import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.PrivateLetterDetailContract;
import com.bf.starling.mvp.model.PrivateLetterDetailModel;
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
import io.rong.imlib.model.MessagePushConfig;

public class PrivateLetterDetailPresenter extends BasePresenter<PrivateLetterDetailContract.View> implements PrivateLetterDetailContract.Presenter {
    /**
     * Created in the constructor; every query method takes its observable from this model.
     */
    private PrivateLetterDetailContract.Model model;
    private Activity mContext;

    //接收方用户Id
    String mReceiveUserId;
    /**
     * Read once from UserUtils at construction. sendMessage fills the sender id, nickname, avatar
     * and grade from it, and uses the nickname as the push title.
     */
    private UserInfo mUserInfo;
    /**
     * onSuccess compares a sent message's object name with this value before it casts the content
     * to PrivateChatMsgBean.
     */
    private static final String MESSAGE_OBJECT_NAME = "app:PrivateChatMsg";

    /**
     * The numeric chat id becomes the receiver id string, for example 1024 becomes "1024", and is
     * used as the RongIM target id for every send.
     */
    public PrivateLetterDetailPresenter(int chatId) {
        model = new PrivateLetterDetailModel();
        mReceiveUserId = chatId + "";
        mUserInfo = UserUtils.getUserInfo();
    }

    //消息发送
    @Override
    public void sendMessage(String chatMsg,
                            int msgType,
                            int topId,
                            int showId,
                            int type,
                            String imgUrl,
                            String userName,
                            String isOfficial,
                            String receiveName,
                            String taokenNum,
                            int tipsType,
                            int containLeft,
                            String hongbaoId,
                            int roomId,
                            int commentId,
                            String businessId,
                            int haveNum,
                            String likeNum,
                            String nickName,
                            String frameUrl,
                            int iconType,
                            String complete,
                            String award,
                            String took,
                            String soundUrl,
                            String receiveTabooUserId,
                            String receiveTabooUserName,
                            int callMode, //1视频, 0语音
                            int recording,
                            String showdownId
    ) {
        // targetId is always the receiver id fixed in the constructor, while pushData is chosen
        // below from msgType.
        String targetId, pushData;
        targetId = mReceiveUserId;
        // Sender fields are mixed in with the caller's fields: sender id, nickname, avatar,
        // msgType and grade come first, then chatMsg, then the other parameters in declared order.
        // Any change to the constructor's order has to be mirrored here.
        PrivateChatMsgBean myChatBean = new PrivateChatMsgBean(
                mUserInfo.getUserId(),
                mUserInfo.getNickname(),
                mUserInfo.getAvatarUrl(),
                msgType,
                mUserInfo.getGrade(),
                chatMsg,
                topId,
                showId,
                type,
                imgUrl,
                userName,
                isOfficial,
                receiveName,
                taokenNum,
                tipsType,
                containLeft,
                hongbaoId,
                roomId,
                commentId,
                businessId,
                haveNum,
                likeNum,
                nickName,
                frameUrl,
                iconType,
                complete,
                award,
                took,
                soundUrl,
                receiveTabooUserId,
                receiveTabooUserName,
                callMode,
                recording,
                showdownId
        );
        // Stamps the build time as a decimal string of epoch milliseconds; onSuccess later
        // replaces it.
        myChatBean.setMsgTimeStamp(System.currentTimeMillis() + "");
        // Wraps the bean in a PRIVATE conversation message addressed to the receiver.
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myChatBean);
        //需要根据msgType添加相应的title到pushData
        if (msgType == 0) {
            // For type 0 the message text itself is the push data, so an empty text is caught by
            // the fallback below.
            pushData = chatMsg;
        } else if (msgType == 1) {
            // Type 1 uses the caller's userName as push data.
            pushData = userName;
        } else if (msgType == 3) {
            pushData = "【语音信息】";
        } else if (msgType == 4) {
            pushData = "【图片】";
        } else if (msgType == 5) {
            pushData = "【视频】";
        } else if (msgType == 6) {
            pushData = "【恭喜发财】";
        } else if (msgType == 7) {
            pushData = "【喊话】";
        } else if (msgType == 8) {
            pushData = "【礼物】";
        } else if (msgType == 9) {
            pushData = "【社团分享】";
        } else if (msgType == 10) {
            pushData = "【话题分享】";
        } else if (msgType == 12) { //音视频电话
            // Type 12 is split by callMode: 0 picks the voice-call label and any other value picks
            // the video-call label, so callMode 1 gives video.
            if (callMode == 0) {
                pushData = "【语音电话】";
            } else {
                pushData = "【视频电话】";
            }
        } else {
            // Any type not listed, such as 2 or 11, gets the generic custom-message label.
            pushData = "自定义消息";
        }
        // Matters for types 0 and 1, whose value comes from the caller. For example, msgType 0
        // with an empty chatMsg ends up with the generic label.
        pushData = StringUtils.isNotEmpty(pushData) ? pushData : "自定义消息";
        // The push title is the sender nickname and the push content is the raw chatMsg for every
        // type, while the push data is the label picked above. For msgType 4 the content is
        // whatever chatMsg holds and the data is the image label.
        MessagePushConfig config = new MessagePushConfig.Builder().setPushTitle(mUserInfo.getNickname()).setPushContent(chatMsg).setPushData(pushData).build();
        message.setMessagePushConfig(config);
        // The chosen pushData string is passed again as the second argument and the generic label
        // as the third. The view hears of the result only through this callback.
        RongIMClient.getInstance().sendMessage(message, pushData, "自定义消息", new IRongCallback.ISendMessageCallback() {
            // Nothing is done when the message is attached, so the view shows nothing until
            // onSuccess.
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // Success is logged through the error-level logger.
                LogUtil.getInstance().e(",message success.");
                if (null != message) {
                    // Only messages of the custom private-chat object name reach the view; any
                    // other sent message is ignored.
                    if (message.getObjectName().equals(MESSAGE_OBJECT_NAME)) {
                        try {
                            // An exception from the cast or the view call is caught and logged, so
                            // the view simply doesn't get this message.
                            PrivateChatMsgBean content = (PrivateChatMsgBean) message.getContent();
                            // Replaces the build-time stamp with the time of confirmed delivery,
                            // which is the time the view shows.
                            content.setMsgTimeStamp(System.currentTimeMillis() + "");
                            // Appends the confirmed message to the view's chat list.
                            mView.addOneChat(content);
                        } catch (Exception e) {
                            LogUtil.getInstance().e(",message error :" + e);
                        }
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.getInstance().e("message error");
                // Every RongIM error code gets the same tip asking the user to log in again, and
                // the message isn't added to the view.
                mView.showTip("消息发送错误，请重新登录");
            }
        });
    }

    //获取聊天记录
    @Override
    public void getRecordList(String userId) {
        // Without an attached view no request is made, because every callback below uses mView.
        if (!isViewAttached()) {
            return;
        }
        // Loads the stored chat history for the given user id.
        model.getRecordList(userId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<PrivateChatMsgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading shows as soon as the subscription starts, before any reply
                        // arrives.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<PrivateChatMsgBean> listBean) {
                        mView.hideLoading();
                        // Code 0 means success and the whole wrapper goes to the view. Any other
                        // code shows the server message as a tip and doesn't call the fail
                        // callback.
                        int code = listBean.getCode();
                        String msg = listBean.getMsg();
                        if (code == 0) {
                            mView.getRecordListSuccess(listBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure calls the fail callback and shows no tip.
                        mView.hideLoading();
                        mView.getRecordListFail();
                    }

                    @Override
                    public void onComplete() {
                        // On a normal reply hideLoading runs in onNext and again here, so the
                        // view's hideLoading must tolerate two calls per request.
                        mView.hideLoading();
                    }
                });
    }

    //推送已读
    @Override
    public void pushReadState(String receiveUserId) {
        if (!isViewAttached()) {
            return;
        }
        // Reports the conversation as read for the given receiver id; the reply wrapper has no
        // typed payload.
        model.pushReadState(receiveUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean objectBean) {
                        mView.hideLoading();
                        int code = objectBean.getCode();
                        String msg = objectBean.getMsg();
                        if (code == 0) {
                            mView.pushReadStateSuccess(objectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.pushReadStateFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //查询是否拉黑
    @Override
    public void isBlack(String tabooUserId) {
        if (!isViewAttached()) {
            return;
        }
        // The Boolean answer stays inside the wrapper handed to the view, which reads it there;
        // same routing as the history query.
        model.isBlack(tabooUserId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> booleanBaseObjectBean) {
                        mView.hideLoading();
                        int code = booleanBaseObjectBean.getCode();
                        String msg = booleanBaseObjectBean.getMsg();
                        if (code == 0) {
                            mView.isBlackSuccess(booleanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.isBlackFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //查询话题状态
    @Override
    public void getTopicState(String topicId) {
        if (!isViewAttached()) {
            return;
        }
        // Asks for the state of the given topic; the Boolean answer is passed inside the wrapper.
        model.getTopicState(topicId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> booleanBaseObjectBean) {
                        mView.hideLoading();
                        int code = booleanBaseObjectBean.getCode();
                        String msg = booleanBaseObjectBean.getMsg();
                        if (code == 0) {
                            mView.getTopicStateSuccess(booleanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getTopicStateFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    //根据UserId获取群组信息
    @Override
    public void getGroupByUser(String mMemberId) {
        if (!isViewAttached()) {
            return;
        }
        // Fetches the group data for the given member id and passes it to the view inside the
        // wrapper.
        model.getGroupByUser(mMemberId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetGroupByUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetGroupByUserBean> getGroupByUserBeanBaseObjectBean) {
                        mView.hideLoading();
                        int code = getGroupByUserBeanBaseObjectBean.getCode();
                        String msg = getGroupByUserBeanBaseObjectBean.getMsg();
                        if (code == 0) {
                            mView.getGroupByUserSuccess(getGroupByUserBeanBaseObjectBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getGroupByUserFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Sends a bargaining request for the given answer id. On code 0 the BargainingBean reply goes
     * to the view inside the wrapper, and the error and completion handling matches the other
     * queries.
     */
    @Override
    public void bargaining(String answerId) {
        if (!isViewAttached()) {
            return;
        }
        model.bargaining(answerId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<BargainingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<BargainingBean> bargainingBean) {
                        mView.hideLoading();
                        int code = bargainingBean.getCode();
                        String msg = bargainingBean.getMsg();
                        if (code == 0) {
                            mView.bargainingSuccess(bargainingBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.bargainingFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

}

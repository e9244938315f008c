/*
 * Acts as the presenter for a group chat screen: it sends custom group messages through the Rong
 * IM client and passes several server requests to the attached view. The constructor stores the
 * chat room id and activity, reads the cached user, and starts an IM connection with that user's
 * token; it also registers this presenter for connection status changes. sendMessage wraps the
 * user's profile and the caller's fields in a GroupChatMsgBean and chooses a push summary from the
 * message type. On a confirmed send it hands the content to the view. The six request methods each
 * return early when no view is attached, subscribe to a model observable bound to the view, and
 * map code 0 to a success callback and any other code to a tip. When another client kicks this one
 * offline, the stored login is cleared and the app restarts at the login screen.
 */
package com.bf.starling.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bf.starling.activity.login.LoginActivity;
import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.mvp.contract.PrivateLetterDetailBlackContract;
import com.bf.starling.mvp.model.PrivateLetterDetailBlackModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.rong.GroupChatMsgBean;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.StringUtils;
import com.bf.starling.utils.UserUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessagePushConfig;

/**
 * describe : 私信详情
 * PrivateLetterDetailBlackPresenter
 */
public class PrivateLetterDetailBlackPresenter extends BasePresenter<PrivateLetterDetailBlackContract.View> implements PrivateLetterDetailBlackContract.Presenter, RongIMClient.ConnectionStatusListener {

    /**
     * Source of the network observables used by the request methods; it is created once in the
     * constructor.
     */
    private PrivateLetterDetailBlackContract.Model model;
    /**
     * Compared with the sent message's object name in sendMessage's onSuccess; a message with any
     * other name is not passed to the view.
     */
    private static final String MESSAGE_OBJECT_NAME = "app:GroupChatMsg";

    /**
     * Target id for sent messages. sendMessage also parses it with Integer.parseInt, so a value
     * that is not a decimal integer throws NumberFormatException before anything is sent.
     */
    String mChatRoomId;
    /**
     * Copy of the logged-in user read once in the constructor. It supplies the sender id,
     * nickname, avatar, push title and the IM token used for reconnects.
     */
    private UserInfo mUserInfo;
    /**
     * Context for the LoginActivity Intent started when the session is kicked offline.
     */
    private Activity mContext;


    /**
     * Lambda listener that runs the same logout and relaunch as onChanged for
     * KICKED_OFFLINE_BY_OTHER_CLIENT; every other status is only logged.
     */
    private RongIMClient.ConnectionStatusListener mConnectionStatusListener = status -> {
        Log.e(">>>>>>>>>>>", "ConnectionStatusListener: " + status);
        switch (status) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // Clears the cached user, token and id, then calls exitLogin, all before the login
                // screen is opened.
                UserUtils.setUserInfo(null);
                UserUtils.setToken("");
                UserUtils.setUserId(0);
                UserUtils.exitLogin();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TASK takes effect only together with NEW_TASK; combined, they remove the
                // current task's activities, so Back cannot return to the chat.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
                break;
        }
    };

    /**
     * Reads the user from UserUtils and immediately starts the IM connection with its token,
     * before any view is attached. An empty token makes connectIM return without connecting.
     */
    public PrivateLetterDetailBlackPresenter(String chatRoomId, Activity context) {
        model = new PrivateLetterDetailBlackModel();
        mChatRoomId = chatRoomId;
        mContext = context;
        LogUtil.getInstance().e("chatRoomId == " + chatRoomId);
        mUserInfo = UserUtils.getUserInfo();
        connectIM(mUserInfo.getRyToken());
    }

    /**
     * Sends one group message whose push summary depends on msgType. Types 0, 2 and 1 use
     * contentText, imageText and voiceText. Types 3 to 10 use fixed labels, and any other value
     * uses the generic custom-message label. For example, msgType 4 yields the picture label
     * whatever the content, and msgType 0 with contentText "hi" yields "hi". A mentionAll of 1
     * mentions every group member.
     */
    @Override
    public void sendMessage(String contentText, int msgType, int userIdentity, int timeInterval, int giftId, String giftName,
                            String voiceText, String bgUrl, String giftUrl, int giftNum, int fromSessionId, String chatRoomName,
                            int messageId, String imageText, String imageUrl, int themeId, String title, String introduce, String shareUrl,
                            int shareId, String createTime, String sq, String t, int shareType, int shareGroupId, int isLive, int mentionAll) {
        // The message goes to a GROUP conversation whose target id is the stored chat room id.
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        String targetId = mChatRoomId;
        // Arguments bind to the GroupChatMsgBean constructor by position, so their order must
        // match it exactly. The sender fields come from mUserInfo, isLive is turned into a string,
        // and the literal zeros and empty strings are fixed values for fields this method does not
        // take from its caller.
        GroupChatMsgBean groupChatMsgBean = new GroupChatMsgBean(
                Integer.parseInt(mChatRoomId),
                mUserInfo.getUserId(),
                mUserInfo.getNickname(),
                mUserInfo.getAvatarUrl(),
                msgType,
                userIdentity,
                contentText,
                timeInterval,
                giftId,
                giftName,
                voiceText,
                bgUrl,
                giftUrl,
                giftNum,
                fromSessionId,
                chatRoomName,
                messageId,
                imageText,
                0,
                imageUrl,
                themeId,
                title,
                introduce,
                shareUrl,
                shareId,
                createTime,
                sq,
                t,
                shareType,
                shareGroupId,
                "" + isLive,
                "",
                "",
                "",
                "",
                0,
                "",
                0,
                ""
        );
        // Local send time in epoch milliseconds, stored as a decimal string; onSuccess overwrites
        // it with the time the send was confirmed.
        groupChatMsgBean.setMsgTimeStamp(System.currentTimeMillis() + "");

        // Only the value 1 adds mentioned info; any other value sends without it.
        if (mentionAll == 1) {
            groupChatMsgBean.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
        }


        // Wraps the bean as the message content, addressed to the target conversation.
        Message message = Message.obtain(targetId, conversationType, groupChatMsgBean);
        String pushText = "";
        if (msgType == 0) {//文字消息
            pushText = contentText;
        } else if (msgType == 2) {//图文消息
            pushText = imageText;
        } else {
            if (msgType == 1) {
                pushText = voiceText;
            } else if (msgType == 3) {
                pushText = "【语音信息】";
            } else if (msgType == 4) {//图片
                pushText = "【图片】";
            } else if (msgType == 5) {//视频
                pushText = "【视频】";
            } else if (msgType == 6) {//恭喜发财
                pushText = "【恭喜发财】";
            } else if (msgType == 7) {//喊话
                pushText = "【喊话】";
            } else if (msgType == 8) {//礼物
                pushText = "【礼物】";
            } else if (msgType == 9) {//社团分享
                pushText = "【社团分享】";
            } else if (msgType == 10) {//话题分享
                pushText = "【话题分享】";
            } else {//自定义推送消息
                pushText = "自定义消息";
            }
        }
        // For types 0, 1 and 2 the caller's text may be empty, so it is replaced with the generic
        // label and the push summary is never blank.
        if (!StringUtils.isNotEmpty(pushText)) {
            pushText = "自定义消息";
        }
        // The push title is the sender's nickname and the push content is contentText. The
        // computed summary goes in as push data, and it is also passed as the push content
        // argument of sendMessage below.
        message.setMessagePushConfig(new MessagePushConfig.Builder().setPushTitle(mUserInfo.getNickname())
                .setPushContent(contentText).setPushData(pushText).build());

        RongIMClient.getInstance().sendMessage(message, pushText, "自定义消息", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.getInstance().e("," + "message success.");

                // Only messages whose object name equals MESSAGE_OBJECT_NAME are cast and
                // forwarded. The cast sits inside try, so content of another type is logged
                // instead of escaping the callback.
                if (message != null) {
                    String objectName = message.getObjectName();
                    if (objectName.equals(MESSAGE_OBJECT_NAME)) {
                        try {
                            GroupChatMsgBean messageContent = (GroupChatMsgBean) message.getContent();
                            // Restamps the content with the confirmation time before the view
                            // receives it.
                            messageContent.setMsgTimeStamp(System.currentTimeMillis() + "");
                            mView.addOneChat(messageContent);
                        } catch (Exception e) {
                            LogUtil.getInstance().e("," + "message error :" + e.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.getInstance().e("message error");
                mView.showTip("消息发送错误，请重新登录");
                connectIM(mUserInfo.getRyToken());
            }
        });
    }

    @Override
    public void getRecordList(String chatRoomId) {
        // Returns without a request when no view is attached, because every callback below calls
        // mView.
        if (!isViewAttached()) return;
        model.getRecordList(chatRoomId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<GroupChatMsgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows loading on subscribe. hideLoading then runs in onNext, onError and
                        // onComplete, so the indicator clears however the stream ends; after a
                        // normal result it is called twice.
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<GroupChatMsgBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        // Code 0 means success. Any other code shows the server's msg and does not
                        // call getRecordListFail, which runs only from onError when the stream
                        // itself fails.
                        if (code == 0) {
                            mView.getRecordListSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getRecordListFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Requests group details for groupId. Loading and code handling match getRecordList; code 0
     * delivers a BaseObjectBean of GetGroupByUserBean.
     */
    @Override
    public void getGroupByUser(String groupId) {
        if (!isViewAttached()) return;
        model.getGroupByUser(groupId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetGroupByUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<GetGroupByUserBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.getGroupByUserSuccess(bean);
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
     * Sends the add-group-user request for groupId. Code 0 calls addGroupUserSuccess, other codes
     * show msg, and a stream error calls addGroupUserFail.
     */
    @Override
    public void addGroupUser(String groupId) {
        if (!isViewAttached()) return;
        model.addGroupUser(groupId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.addGroupUserSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.addGroupUserFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Sends the read-state request for a chat room. Its callbacks follow the same loading, tip and
     * fail pattern as the other request methods.
     */
    @Override
    public void pushReadState(String chatRoomId) {
        if (!isViewAttached()) return;
        model.pushReadState(chatRoomId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.pushReadStateSuccess(bean);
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

    /**
     * Runs the bargaining request for groupId. Code 0 passes a BaseObjectBean of BargainingBean to
     * bargainingSuccess, and stream errors call bargainingFail.
     */
    @Override
    public void bargaining(String groupId) {
        if (!isViewAttached()) return;
        model.bargaining(groupId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<BargainingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean<BargainingBean> bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.bargainingSuccess(bean);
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

    /**
     * Sends the group update request for groupId. Only code 0 reaches updateGroupSuccess, and
     * stream errors call updateGroupFail.
     */
    @Override
    public void updateGroup(String groupId) {
        if (!isViewAttached()) return;
        model.updateGroup(groupId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        mView.hideLoading();
                        int code = bean.getCode();
                        String msg = bean.getMsg();
                        if (code == 0) {
                            mView.updateGroupSuccess(bean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.updateGroupFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * An empty token returns before connect and before the listener is registered. On success the
     * view's loading indicator is hidden; errors are logged with their code, and the database-open
     * callback does nothing.
     */
    private void connectIM(String token) {
        if (TextUtils.isEmpty(token)) return;
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String s) {
                Log.i(">>>>>>>>>>>", "onSuccess: ");
                mView.hideLoading();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                LogUtil.getInstance().e(">>>>>>>>>>>" + ",connectIM onError：" + errorCode.toString());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });

        // Registers this presenter so onChanged receives status changes. Registration follows
        // directly after connect is started, without waiting for it to succeed.
        RongIMClient.setConnectionStatusListener(this);
    }


    @Override
    public void onChanged(ConnectionStatus status) {
        Log.e(">>>>>>>>>>>", "onChanged: " + status);
        if (status.equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            UserUtils.setUserInfo(null);
            UserUtils.setToken("");
            UserUtils.setUserId(0);
            UserUtils.exitLogin();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else if (status.equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED)) {
        }
    }


}

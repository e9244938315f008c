/*
 * Connects the current user to a Rong IM chat room for a live room, sends custom chat messages
 * there, and loads the room's message history and topic details from the backend. The constructor
 * stores the room id and activity, reads the cached user once, and connects with that user's IM
 * token. connectIM registers the presenter itself as connection listener, so onChanged logs the
 * user out when another client takes over the account. sendMessage builds a LivingChatRoomMsgBean,
 * picks a push summary from the message type, and hands the echoed message to the view only after
 * the send succeeds. getRecordList and getTopicById share one pattern: a model call bound to the
 * view, where code 0 means success and any other code shows the server's message.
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
import com.bf.starling.bean.livingChatRoom.GetTopicByIdBean;
import com.bf.starling.mvp.contract.LivingChatRoomMsgContract;
import com.bf.starling.mvp.model.LivingChatRoomMsgModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.rong.LivingChatRoomMsgBean;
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

/**
 * 直播间聊天室
 */
public class LivingChatRoomMsgPresenter extends BasePresenter<LivingChatRoomMsgContract.View> implements LivingChatRoomMsgContract.Presenter, RongIMClient.ConnectionStatusListener {

    /**
     * Room id, used as the Rong target id and, parsed with Integer.parseInt, as the room field of
     * every outgoing bean, so it must be a numeric string or sendMessage throws
     * NumberFormatException.
     */
    String mChatRoomId;
    /**
     * Compared in the send callback so that only messages of this custom object name are passed on
     * to the view.
     */
    private static final String MESSAGE_OBJECT_NAME = "app:LivingChatRoomMsg";
    /**
     * Read once in the constructor; sender id, nickname, avatar, grade and the IM token all come
     * from this copy, so later profile changes do not reach messages sent by this presenter.
     */
    private UserInfo mUserInfo;
    /**
     * Context used to start the login screen when the account is taken over by another client.
     */
    private Activity mContext;
    private LivingChatRoomMsgContract.Model model = new LivingChatRoomMsgModel();

    /**
     * UserUtils.getUserInfo() must return a user here, or the getRyToken() call throws; an empty
     * token makes connectIM return without connecting.
     */
    public LivingChatRoomMsgPresenter(String chatRoomId, Activity context) {
        this.mChatRoomId = chatRoomId;
        this.mContext = context;
        LogUtil.getInstance().e("chatRoomId == " + chatRoomId);
        mUserInfo = UserUtils.getUserInfo();
        connectIM(mUserInfo.getRyToken());
    }

    /**
     * The arguments go into the bean in the same order they arrive, after the sender fields taken
     * from mUserInfo, so callers must keep this order exactly.
     */
    @Override
    public void sendMessage( String content, int type, int subType,String subText, String title,  String imageUrl,String linkUrl,int width,int height,String videoUrl,int duration,String summary,int giftId,String giftName,int giftCount,String extraData1,String extraData2,String extraData3,int status,   String ext1,String ext2,String ext3, int ext4, int ext5, int ext6) {
        Conversation.ConversationType conversationType =  Conversation.ConversationType.CHATROOM;

        String targetId = mChatRoomId;

        LivingChatRoomMsgBean livingChatRoomMsgBean = new LivingChatRoomMsgBean(
                Integer.parseInt(mChatRoomId),
                mUserInfo.getUserId(),
                mUserInfo.getNickname(),
                mUserInfo.getAvatarUrl(),
                type,
                mUserInfo.getGrade(),
                content,
                subType,
                subText,
                title,
                imageUrl,
                linkUrl,
                width,
                height,
                videoUrl,
                duration,
                summary,
                giftId,
                giftName,
                giftCount,
                extraData1,
                extraData2,
                extraData3,
                status,
                ext1,
                ext2,
                ext3,
                ext4,
                ext5,
                ext6
        );
        // Stamped with the local time in milliseconds as a decimal string; onSuccess overwrites it
        // again once the server accepts the message.
        livingChatRoomMsgBean.setMsgTimeStamp(""+System.currentTimeMillis());
        // Wraps the bean as the content of a CHATROOM message addressed to the room id.
        Message message = Message.obtain(targetId, conversationType, livingChatRoomMsgBean);

        // Text for the push: types 0, 1 and 2 reuse the content, title and summary arguments,
        // types 3 to 10 use fixed labels, and any other type, for example 11 or -1, uses the
        // generic label.
        String pushText = "";
        if (type == 0) {
            pushText = content;
        } else if (type == 1) {
            pushText = title;
        } else if (type == 2) {
            pushText = summary;
        } else if (type == 3) {
            pushText = "【语音信息】";
        } else if (type == 4) {
            pushText = "【图片】";
        } else if (type == 5) {
            pushText = "【视频】";
        } else if (type == 6) {
            pushText = "【恭喜发财】";
        } else if (type == 7) {
            pushText = "【喊话】";
        } else if (type == 8) {
            pushText = "【礼物】";
        } else if (type == 9) {
            pushText = "【社团分享】";
        } else if (type == 10) {
            pushText = "【话题分享】";
        } else {
            pushText = "自定义消息";
        }

        // A chosen text that is empty falls back to the generic label, for example type 1 sent
        // with an empty title.
        if (!StringUtils.isNotEmpty(pushText)) {
            pushText = "自定义消息";
        }

        //设置推送消息内容
        MessagePushConfig config = new MessagePushConfig.Builder()
                .setPushTitle(mUserInfo.getNickname())
                .setPushContent(content)
                .setPushData(pushText)
                .build();

        // The config gives the nickname as push title, the raw content as push content and
        // pushText as push data, and it must be attached before the send call.
        message.setMessagePushConfig(config);
        // pushText and a fixed label also go to the send call as its push content and push data
        // arguments, alongside the config on the message.
        RongIMClient.getInstance().sendMessage(message, pushText, "自定义消息", new IRongCallback.ISendMessageCallback() {

            @Override
            public void onAttached(Message message) {
                //消息成功存到本地数据库的回调
            }

            // The view is not updated when the message is sent, only here, so a message appears in
            // the list once the server has accepted it. The cast sits inside try so that content
            // of another class is logged instead of crashing the callback.
            @Override
            public void onSuccess(Message message) {
                LogUtil.getInstance().e(",message success.");
                if (message != null) {
                    // Comparing against MESSAGE_OBJECT_NAME keeps other message types out of the
                    // chat list.
                    if (message.getObjectName().equals(MESSAGE_OBJECT_NAME)) {
                        try {
                            LivingChatRoomMsgBean livingChatRoomMsgBean = (LivingChatRoomMsgBean) message.getContent();
                            // Replaces the build-time stamp with the time of success, which is the
                            // time the view shows.
                            livingChatRoomMsgBean.setMsgTimeStamp(""+System.currentTimeMillis());
                            mView.addOneChat(livingChatRoomMsgBean);
                        } catch (Exception e) {
                            LogUtil.getInstance().e(",message error :" + e.toString());
                        }
                    }
                }
            }

            // Every failed send shows a re-login tip and starts a new connect with the same token;
            // the failed message is not sent again.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.getInstance().e("message error");
                mView.showTip("消息发送错误，请重新登录");
                connectIM(mUserInfo.getRyToken());
            }
        });
    }

    /**
     * Does nothing if the view is detached. Loading is shown on subscribe and hidden in onNext,
     * onError and onComplete, so hideLoading may run twice on success. Code 0 passes the whole
     * bean to the view, any other code shows the server's message, and a stream error calls
     * getRecordListFail.
     */
    @Override
    public void getRecordList(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.getRecordList(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<LivingChatRoomMsgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseArrayBean<LivingChatRoomMsgBean> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.getRecordListSuccess(baseBean);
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
     * Same flow as getRecordList, with the topic callbacks: code 0 gives getTopicByIdSuccess,
     * another code shows the server's message, and a stream error gives getTopicByIdFail.
     */
    @Override
    public void getTopicById(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.getTopicById(id)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseObjectBean<GetTopicByIdBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(final BaseObjectBean<GetTopicByIdBean> baseBean) {
                        mView.hideLoading();
                        int code = baseBean.getCode();
                        final String msg = baseBean.getMsg();
                        if (code == 0) {
                            mView.getTopicByIdSuccess(baseBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.getTopicByIdFail();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Returns at once on a null or empty token, so a user without an IM token is never connected
     * and never gets a status listener.
     */
    private void connectIM(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        //连接融云
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                //消息本地数据库打开，可以进入到主页面
            }

            // Hides the loading state that the view may show while the first connection is
            // pending.
            @Override
            public void onSuccess(String userId) {
                Log.i(">>>>>>>>>>>", "onSuccess: ");
                mView.hideLoading();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                LogUtil.getInstance().e(">>>>>>>>>>>,connectIM onError：" + errorCode.toString());
            }
        });
        // Registers this presenter for status changes after each connect call, so onChanged below
        // receives them.
        RongIMClient.setConnectionStatusListener(this);
    }

    /**
     * Only KICKED_OFFLINE_BY_OTHER_CLIENT acts: the stored user, token and id are cleared,
     * exitLogin runs, and LoginActivity starts with NEW_TASK and CLEAR_TASK so the old back stack
     * is dropped and Back cannot return to the chat room. Other statuses are only logged.
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Log.e(">>>>>>>>>>>", "onChanged: " + connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            UserUtils.setUserInfo(null);
            UserUtils.setToken("");
            UserUtils.setUserId(0);
            UserUtils.exitLogin();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED)) {
        }
    }

    private RongIMClient.ConnectionStatusListener mConnectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            Log.e(">>>>>>>>>>>", "ConnectionStatusListener: " + connectionStatus);
            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:

                    UserUtils.setUserInfo(null);
                    UserUtils.setToken("");
                    UserUtils.setUserId(0);
                    UserUtils.exitLogin();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}

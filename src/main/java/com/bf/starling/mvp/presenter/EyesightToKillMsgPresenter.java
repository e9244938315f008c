/*
 * Drives a chat-room screen on top of the RongIMClient library. The constructor reads the stored
 * user and connects with that user's token. sendMessage wraps the sender's profile and the
 * caller's fields into an EyesightToKillMsgBean and posts it to the room in mChatRoomId; on
 * success it hands the sent bean back to the view, and on failure it runs connectIM again.
 * getRecordList loads past records from the model on an Rx chain tied to the view's lifecycle.
 * Connection status changes arrive in onChanged, which, when another client kicks this one
 * offline, clears the stored login and restarts at LoginActivity.
 */
package com.bf.starling.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bf.starling.activity.login.LoginActivity;
import com.bf.starling.base.BasePresenter;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.mvp.contract.EyesightToKillMsgContract;
import com.bf.starling.mvp.model.EyesightToKillMsgModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.rong.EyesightToKillMsgBean;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.StringUtils;
import com.bf.starling.utils.UserUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class EyesightToKillMsgPresenter extends BasePresenter<EyesightToKillMsgContract.View>
        implements EyesightToKillMsgContract.Presenter, RongIMClient.ConnectionStatusListener {

    /**
     * Source of the record-list request, created once for each presenter.
     */
    private EyesightToKillMsgContract.Model model = new EyesightToKillMsgModel();
    /**
     * Object name checked in the send-success callback; only messages with this name are cast to
     * EyesightToKillMsgBean and shown.
     */
    private static final String MESSAGE_OBJECT_NAME = "app:EyesightToKillMsg";
    /**
     * Used to build and start the login Intent when the session is kicked offline.
     */
    private Activity mContext;
    /**
     * Read once in the constructor; each sent message takes its sender id, name, avatar and grade
     * from here, and each reconnect takes its token from here.
     */
    private UserInfo mUserInfo;
    /**
     * Target id of every sent message, used as a CHATROOM conversation target.
     */
    String mChatRoomId;

    /**
     * The constructor connects at once; if the stored token is empty, connectIM returns early and
     * neither a connection nor the status listener is set up.
     */
    public EyesightToKillMsgPresenter(String targetId, Activity context) {
        this.mChatRoomId = targetId;
        this.mContext = context;
        LogUtil.getInstance().e("chatRoomId == " + mChatRoomId);
        mUserInfo = UserUtils.getUserInfo();

        connectIM(mUserInfo.getRyToken());
    }

    @Override
    public void sendMessage(String content, int contentType, int shareContentType, String shareImage,
                            String shareName, String shareDes, String shareUrl, int imageW, int imageH,
                            String smallImage, int time, String hxid, int confFee,
                            String confType, int tipPrice, String tipType, String tipSource,
                            String tipContent, int hbNumber, String redPackageType,
                            String redPackageSource, String redPackageObjId, int beGrade, int giftCount, int count) {

        // Messages are always sent as chat-room conversations.
        Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
        String targetId = mChatRoomId;
        //组装消息内容bean
        EyesightToKillMsgBean mRongGroupChatListBean = new EyesightToKillMsgBean(
                mUserInfo.getUserId(), mUserInfo.getNickname(), mUserInfo.getAvatarUrl(), contentType, mUserInfo.getGrade(),
                content, shareContentType, shareImage, shareName,
                shareDes, shareUrl, imageW,
                imageH, smallImage, time, hxid,
                confFee, confType, tipPrice, tipType,
                tipSource, tipContent, hbNumber, redPackageType, redPackageSource,
                redPackageObjId, beGrade, giftCount, count);
        // Stamped with the local clock in milliseconds, as a string; the success callback stamps
        // the bean a second time.
        mRongGroupChatListBean.setMsgTimeStamp(System.currentTimeMillis() + "");

        //新建融云消息bena类
        Message message = Message.obtain(targetId, conversationType, mRongGroupChatListBean);
        // sendContent is the push text. Type 0 uses content, type 1 uses shareName and type 2 uses
        // hxid. Types 3 to 10 use fixed bracketed labels, and any other type, such as 11 or -1,
        // gets the generic custom-message label.
        String sendContent;
        if (contentType == 0) {
            sendContent = content;
        } else if (contentType == 1) {
            sendContent = shareName;
        } else if (contentType == 2) {
            sendContent = hxid;
        } else if (contentType == 3) {
            sendContent = "【语音信息】";
        } else if (contentType == 4) {
            sendContent = "【图片】";
        } else if (contentType == 5) {
            sendContent = "【视频】";
        } else if (contentType == 6) {
            sendContent = "【恭喜发财】";
        } else if (contentType == 7) {
            sendContent = "【喊话】";
        } else if (contentType == 8) {
            sendContent = "【礼物】";
        } else if (contentType == 9) {
            sendContent = "【社团分享】";
        } else if (contentType == 10) {
            sendContent = "【话题分享】";
        } else {
            sendContent = "自定义消息";
        }
        // If the chosen field fails StringUtils.isNotEmpty, for example content "" with type 0,
        // the generic label replaces it.
        if (!StringUtils.isNotEmpty(sendContent)) sendContent = "自定义消息";
//        发送群消息
        RongIMClient.getInstance().sendMessage(message, sendContent, "自定义消息", new IRongCallback.ISendMessageCallback() {
            // No action is taken at this stage of the send.
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.getInstance().e(",message success.");
                // Only messages matching MESSAGE_OBJECT_NAME reach the view.
                if (null != message && message.getObjectName().equals(MESSAGE_OBJECT_NAME)) {
                    // The cast sits inside try, so content of another class is logged and dropped
                    // and the callback does not throw.
                    try {
                        EyesightToKillMsgBean bean = (EyesightToKillMsgBean) message.getContent();
                        // Restamped at success time, so the view shows when the send finished
                        // rather than when the bean was built.
                        bean.setMsgTimeStamp(System.currentTimeMillis() + "");
                        mView.addOneChat(bean);
                    } catch (Exception e) {
                        LogUtil.getInstance().e(",message error :" + e.toString());
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Every send failure shows a re-login tip and starts a new connect with the same
                // stored token; the failed message is not resent.
                LogUtil.getInstance().e("message error");
                mView.showTip("消息发送错误，请重新登录");
                connectIM(mUserInfo.getRyToken());
            }
        });

    }

    @Override
    public void getRecordList(String roomId) {
        // Skips the request when no view is attached, because every callback below calls mView.
        if (!isViewAttached()) {
            return;
        }
        // Scheduled through RxScheduler.Obs_io_main, with the subscription bound to the view
        // through bindAutoDispose.
        model.getRecordList(roomId)
                .compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose())
                .subscribe(new Observer<BaseArrayBean<EyesightToKillMsgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mView.showLoading();
                    }

                    @Override
                    public void onNext(BaseArrayBean<EyesightToKillMsgBean> getRecordListBean) {
                        mView.hideLoading();
                        int code = getRecordListBean.getCode();
                        String msg = getRecordListBean.getMsg();
                        // Only code 0 counts as success; any other code shows the server's msg,
                        // and neither getRecordListSuccess nor getRecordListFail is called.
                        if (code == 0) {
                            mView.getRecordListSuccess(getRecordListBean);
                        } else {
                            mView.showTip(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown errors go to getRecordListFail with no tip.
                        mView.hideLoading();
                        mView.getRecordListFail();
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden again on completion, after onNext has already hidden
                        // it.
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 链接融云
     *
     * @param token
     */
    private void connectIM(String token) {
        // A null or empty token means no connect call and no status-listener registration.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                // A successful connection only hides the loading state.
                Log.i(">>>>>>>>>>>", "onSuccess: ");
                mView.hideLoading();
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // Connect errors are only logged; no retry is made here.
                LogUtil.getInstance().e(">>>>>>>>>>>,connectIM onError：" + errorCode.toString());
            }

            /**
             * 数据库打开时回调
             */
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
        // Registers this presenter, so onChanged below receives status changes; this also runs
        // after each reconnect started by a failed send.
        RongIMClient.setConnectionStatusListener(this);
    }


    private RongIMClient.ConnectionStatusListener mConnectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus status) {
            Log.e(">>>>>>>>>>>", "ConnectionStatusListener: " + status);
            switch (status) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    UserUtils.setUserInfo(null);
                    UserUtils.setToken("");
                    UserUtils.setUserId(0);
                    UserUtils.exitLogin();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Every status is logged, but only KICKED_OFFLINE_BY_OTHER_CLIENT causes any action.
        Log.e(">>>>>>>>>>>", "onChanged: " + connectionStatus);
        // Clears the stored user, token and id, calls exitLogin, then opens LoginActivity with
        // NEW_TASK and CLEAR_TASK, so the existing task is cleared and back cannot return to this
        // room.
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            UserUtils.setUserInfo(null);
            UserUtils.setToken("");
            UserUtils.setUserId(0);
            UserUtils.exitLogin();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else if (connectionStatus.equals(ConnectionStatus.CONN_USER_BLOCKED)) {
        }
    }

}

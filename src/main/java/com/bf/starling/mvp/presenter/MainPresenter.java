/*
 * Drives the main screen: it builds a Rong IM connection for the stored user as soon as it is
 * constructed, sends custom group chat messages to one chat room, and loads home-screen data
 * through MainModel. Each network method returns early when no view is attached, otherwise runs
 * the model's Observable through RxScheduler.Obs_io_main and the view's bindAutoDispose, then
 * sends code 0 replies to a matching success callback and any other code to showTip. The presenter
 * registers itself as the IM connection status listener. When the account is kicked offline by
 * another client, the stored login is cleared and LoginActivity is started in a fresh task.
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
import com.bf.starling.bean.eyeKill.GetEyeKillListBean;
import com.bf.starling.bean.friend.GetAllUserListBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.bean.home.GetHomeMessageCountBean;
import com.bf.starling.mvp.contract.MainContract;
import com.bf.starling.mvp.model.MainModel;
import com.bf.starling.mvp.net.RxScheduler;
import com.bf.starling.rong.GroupChatMsgBean;
import com.bf.starling.utils.LogUtil;
import com.bf.starling.utils.StringUtils;
import com.bf.starling.utils.UserUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.callkit.util.ShowEvent;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页逻辑处理对象
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter, RongIMClient.ConnectionStatusListener {

    /**
     * Source of every request Observable used below; it is created once in the constructor as a
     * MainModel.
     */
    private MainContract.Model model;

    /**
     * Group id of the chat room. It is the IM target id and, through Integer.parseInt in
     * sendMessage, the bean's room id, so a non-numeric value makes sendMessage throw
     * NumberFormatException before anything is sent.
     */
    String mChatRoomId;


    /**
     * User snapshot read once in the constructor. Its token is reused for every reconnect, and its
     * id, nickname, avatar and grade fill each outgoing message.
     */
    private UserInfo mUserInfo;

    /**
     * Context used only to start LoginActivity when the connection status reports a kick-off.
     */
    private Activity mContext;

    /**
     * Reads the stored user and connects to IM right away, so a user must be logged in before this
     * runs; a null UserInfo would throw on getRyToken.
     */
    public MainPresenter(String chatRoomId, Activity activity) {
        model = new MainModel();
        this.mChatRoomId = chatRoomId;
        this.mContext = activity;

        LogUtil.getInstance().e("chatRoomId == " + chatRoomId);

        mUserInfo = UserUtils.getUserInfo();
        // An empty token makes connectIM return at once, so the status listener is not registered
        // either.
        connectIM(mUserInfo.getRyToken());
    }

    /**
     * Builds one GroupChatMsgBean from the sender's profile plus the type-specific fields and
     * sends it as a GROUP message to mChatRoomId. Callers pass only the fields their type needs,
     * with the rest left at whatever defaults they choose. On success the returned bean gets a
     * fresh time stamp and is added to the view with addOneChat(bean, 1). On failure the view
     * shows a tip and connectIM is retried with the saved token.
     */
    @Override
    public void sendMessage(String msgContent,
                            int type,
                            int roomId,
                            int topicId,
                            String topic,
                            String roomName,
                            String userName,
                            String userImage,
                            int level,
                            int playModeId,
                            String giftId,
                            int price,
                            String giftLogo,
                            int giftNumber,
                            String roomLogo,
                            int roomTopicId,
                            String shareCoverUrl,
                            String shareDescribe,
                            String sharerTitle,
                            int articleId,
                            String treeHoleId,
                            String referenceContent,
                            String giftName,
                            int eyeMasterId,
                            int eyeDrinkGlassQuantity,
                            int eyeDrinkGlassId,
                            String beaverUserId,
                            String beaverUserName,
                            String beaverUserAvatar,
                            String eyeKillTarget,
                            int room_type_id) {
        final String targetId = mChatRoomId;
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        // The leading sender fields come from mUserInfo, captured at construction, while the last
        // three arguments call UserUtils.getUserInfo() again and so reflect the user stored at
        // send time. eyeDrinkGlassId is passed as text, so 5 becomes "5".
        GroupChatMsgBean groupChatMsgBean = new GroupChatMsgBean(Integer.parseInt(
                mChatRoomId),
                mUserInfo.getUserId(),
                mUserInfo.getNickname(),
                mUserInfo.getAvatarUrl(),
                type,
                mUserInfo.getGrade(),
                msgContent,
                roomId,
                topicId,
                topic,
                roomName,
                userName,
                userImage,
                level,
                playModeId,
                giftId,
                price,
                giftLogo,
                giftNumber,
                roomLogo,
                roomTopicId,
                shareCoverUrl,
                shareDescribe,
                sharerTitle,
                articleId,
                treeHoleId,
                referenceContent,
                giftName,
                eyeMasterId,
                eyeDrinkGlassQuantity,
                eyeDrinkGlassId + "",
                beaverUserId,
                beaverUserName,
                beaverUserAvatar,
                eyeKillTarget,
                room_type_id,
                UserUtils.getUserInfo().getAvatarUrl(),
                UserUtils.getUserInfo().getUserId(),
                UserUtils.getUserInfo().getNickname());
        // Milliseconds since the epoch as a decimal string; onSuccess overwrites it with the time
        // of confirmation.
        groupChatMsgBean.setMsgTimeStamp(System.currentTimeMillis() + "");
        // Wraps the bean for the group conversation whose id is targetId.
        Message message = Message.obtain(targetId, conversationType, groupChatMsgBean);

        String pushContent = "自定义消息";
        if (StringUtils.isNotEmpty(type == 0
                ? msgContent
                : type == 1
                ? roomName
                : type == 2
                ? giftLogo
                : type == 3
                ? "【语音信息】"
                : type == 4
                ? "【图片】"
                : type == 5
                ? "【视频】"
                : type == 6
                ? "【恭喜发财】"
                : type == 7
                ? "【喊话】"
                : type == 8
                ? "【礼物】"
                : type == 9
                ? "【社团分享】"
                : type == 10
                ? "【话题分享】"
                : type == 13
                ? "【眼力杀】"
                : "自定义消息")) {
            pushContent = "自定义消息";
        }
        // Sends with null push data and pushContent as the push text; the callback below handles
        // success and failure.
        RongIMClient.getInstance().sendMessage(message, null, pushContent,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.getInstance().e("," + "message success.");
                        if (message != null) {
                            // Only a message whose object name equals MESSAGE_OBJECT_NAME is cast
                            // to GroupChatMsgBean. An exception from the cast or from the view
                            // call is caught and only logged.
                            if (message != null && message.getObjectName().equals(MESSAGE_OBJECT_NAME)) {
                                try {
                                    GroupChatMsgBean groupChatMsgBean = (GroupChatMsgBean) message.getContent();
                                    // Type 7 also posts ShowEvent.getInstance("1", 20) on the
                                    // default EventBus, so subscribers elsewhere can react to a
                                    // sent shout.
                                    if (groupChatMsgBean.getType() == 7) {//喊话
                                        EventBus.getDefault().post(ShowEvent.getInstance("1", 20));
                                    }
                                    groupChatMsgBean.setMsgTimeStamp(System.currentTimeMillis() + "");
                                    mView.addOneChat(groupChatMsgBean, 1);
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
                        // The retry uses the token captured at construction; if that token is
                        // empty, connectIM does nothing.
                        connectIM(mUserInfo.getRyToken());
                    }
                });
    }

    /**
     * Loads the chat record list for the token with a loading indicator. Code 0 goes to
     * getRecordListSuccess. Code 10000 shows the server message and also posts
     * ShowEvent.getInstance("1", 21). Any other code only shows the message, and a stream error
     * calls getRecordListFail.
     */
    @Override
    public void getRecordList(String token) {
        // With no view attached nothing is requested, so no success or failure callback runs.
        if (!isViewAttached()) {
            return;
        }
        // hideLoading is called in onNext, onError and onComplete, so after a normal reply it runs
        // twice (onNext then onComplete). The view's hideLoading must tolerate repeated calls.
        model.getRecordList(token).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseArrayBean<GroupChatMsgBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseArrayBean<GroupChatMsgBean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getRecordListSuccess(baseResponse);
                } else if (10000 == code) {
                    mView.showTip(message);
                    EventBus.getDefault().post(ShowEvent.getInstance("1", 21));
                } else {
                    mView.showTip(message);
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
     * Asks for a boolean topic state with a loading indicator. Code 0 calls getTopicStateSuccess,
     * other codes show the server message, and a stream error calls getTopicStateFail.
     */
    @Override
    public void getTopicState(String token) {
        if (!isViewAttached()) {
            return;
        }
        model.getTopicState(token).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean<Boolean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getTopicStateSuccess(baseResponse);
                } else {
                    mView.showTip(message);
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

    /**
     * Fetches the home unread-message counts without touching the loading indicator. Code 0 calls
     * getHomeMessageCountSuccess, other codes show the message, and an error calls
     * getHomeMessageCountFail.
     */
    @Override
    public void getHomeMessageCount() {
        if (!isViewAttached()) {
            return;
        }
        model.getHomeMessageCount().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<GetHomeMessageCountBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseObjectBean<GetHomeMessageCountBean> baseResponse) {
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getHomeMessageCountSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.getHomeMessageCountFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches the full user list without showing loading. Code 0 goes to getAllUserListSuccess,
     * other codes show the message, and an error goes to getAllUserListFail.
     */
    @Override
    public void getAllUserList() {
        if (!isViewAttached()) {
            return;
        }
        model.getAllUserList().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseArrayBean<GetAllUserListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseArrayBean<GetAllUserListBean> baseResponse) {
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getAllUserListSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.getAllUserListFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends a bargaining request for the given id with a loading indicator. Code 0 passes the
     * BargainingBean reply to bargainingSuccess, other codes show the message, and an error calls
     * bargainingFail.
     */
    @Override
    public void bargaining(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.bargaining(id).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<BargainingBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean<BargainingBean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.bargainingSuccess(baseResponse);
                } else {
                    mView.showTip(message);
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
     * Loads the eye-kill list with no loading indicator, following the same code 0 or showTip
     * split, with getEyeKillListFail on stream errors.
     */
    @Override
    public void getEyeKillList() {
        if (!isViewAttached()) {
            return;
        }
        model.getEyeKillList().compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseArrayBean<GetEyeKillListBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseArrayBean<GetEyeKillListBean> baseResponse) {
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.getEyeKillListSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.getEyeKillListFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks the boolean payment state for an id with a loading indicator. Code 0 calls
     * isPaymentSuccess, other codes show the message, and an error calls isPaymentFail.
     */
    @Override
    public void isPayment(String id) {
        if (!isViewAttached()) {
            return;
        }
        model.isPayment(id).compose(RxScheduler.Obs_io_main())
                .to(mView.bindAutoDispose()).subscribe(new Observer<BaseObjectBean<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(BaseObjectBean<Boolean> baseResponse) {
                mView.hideLoading();
                int code = baseResponse.getCode();
                String message = baseResponse.getMsg();
                if (code == 0) {
                    mView.isPaymentSuccess(baseResponse);
                } else {
                    mView.showTip(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.isPaymentFail();
            }

            @Override
            public void onComplete() {
                mView.hideLoading();
            }
        });
    }

    /**
     * Object name that sendMessage's success callback compares against before casting the content
     * to GroupChatMsgBean.
     */
    private static final String MESSAGE_OBJECT_NAME = "app:GroupChatMsg";

    /**
     * 连接IM并监听连接状态
     */
    private void connectIM(String RYToken) {
        // TextUtils.isEmpty is true for both null and "", so either value skips the connection.
        if (TextUtils.isEmpty(RYToken)) {
            return;
        }
        // A successful connect only logs and hides loading, and a connect error is only logged; no
        // retry starts from here.
        RongIMClient.connect(RYToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(">>>>>>>>>>>", "onSuccess: ");
                mView.hideLoading();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                LogUtil.getInstance().e(">>>>>>>>>>>,connectIM onError：" + e.toString());
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
        // Registers this presenter, so onChanged receives status updates. It runs on every
        // connectIM call, including the reconnects made after a failed send.
        RongIMClient.setConnectionStatusListener(this);
    }

    /**
     * 别的客户端登录，会导致当前登录的账号被踢下线
     */
    private RongIMClient.ConnectionStatusListener mConnectionStatusListener = connectionStatus -> {
        Log.e(">>>>>>>>>>>", "ConnectionStatusListener: " + String.valueOf(connectionStatus));
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:        //被踢下线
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
    };

    /**
     * Handles IM connection status changes. KICKED_OFFLINE_BY_OTHER_CLIENT clears the stored user,
     * token and id, calls exitLogin, then starts LoginActivity.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        Log.e(">>>>>>>>>>>", "onChanged: " + connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            UserUtils.setUserInfo(null);
            UserUtils.setToken("");
            UserUtils.setUserId(0);
            UserUtils.exitLogin();

            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK starts LoginActivity in a new task with the
            // existing activities removed, so Back does not return to the logged-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } else if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONN_USER_BLOCKED)) {
        }
    }
}

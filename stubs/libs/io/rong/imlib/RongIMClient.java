// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient: an in-process IM (static, in memory, one process, no server).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.chatroom.base.RongChatRoomClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The token the backend issues for a user is {@code "rong-" + userId}; connect answers onSuccess(userId) for any
 * token of that form and onError(RC_CONN_TOKEN_INCORRECT) otherwise. Callbacks and listeners run on the main
 * thread, posted after the call returns, as the SDK does. A sent message is stored in its conversation and handed
 * to every receive listener (its sender id tells the sender's own messages apart).
 * Not in the SDK: {@link #changeConnectionStatus} lets the IM side (or a test) change the connection status,
 * e.g. KICKED_OFFLINE_BY_OTHER_CLIENT when the account logs in elsewhere.
 * As RongCloud's server does with its message-routing callback, each sent message is reported to the app server
 * (POST {server}/rongcloud/message) before the sender's callback runs; {server} is the System property
 * starling.server.url (the one AppConstants.SERVER_URL defaults from), default http://127.0.0.1:8086. A failed
 * report is only logged.
 */
public class RongIMClient {
    public static final String TOKEN_PREFIX = "rong-";

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Object LOCK = new Object();

    private static String appKey;
    private static String currentUserId;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final List<Stored> messages = new ArrayList<>();
    private static final Map<String, Integer> readUpTo = new HashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private static int lastMessageId;

    private static class Stored {
        Message message;
        byte[] data;
        int flag;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        // Only the app key is kept and the context is ignored, whereas the SDK's init uses both to
        // set up its client before connect.
        appKey = key;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (LOCK) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void connect(String token, ConnectCallback callback) {
        final String userId = token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()
                ? token.substring(TOKEN_PREFIX.length()) : null;
        if (userId == null) {
            post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        synchronized (LOCK) {
            if (currentUserId != null && !currentUserId.equals(userId)) {
                RongChatRoomClient.leaveAllChatRooms(currentUserId);
            }
            currentUserId = userId;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Not in the SDK: the IM's side of a status change (e.g. kicked off by another client); ends the connection unless CONNECTED/CONNECTING. */
    public static void changeConnectionStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (newStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED
                && newStatus != ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            disconnect();
        }
        setStatus(newStatus);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static boolean addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return listener != null && !receiveListeners.contains(listener) && receiveListeners.add(listener);
    }

    public static boolean removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        return receiveListeners.remove(listener);
    }

    public void logout() {
        disconnect();
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * pushContent and pushData are ignored in this stub; in the SDK they supply the push
     * notification text and extra data that offline recipients receive.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error;
        final Stored stored = new Stored();
        synchronized (LOCK) {
            String sender = currentUserId;
            if (message == null || message.getContent() == null || message.getTargetId() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (sender == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !RongChatRoomClient.isInChatRoom(message.getTargetId(), sender)) {
                error = ErrorCode.NOT_IN_CHATROOM;
            } else {
                error = null;
                message.setSenderUserId(sender);
                message.setMessageId(++lastMessageId);
                message.setSentTime(System.currentTimeMillis());
                MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
                stored.message = message;
                stored.data = message.getContent().encode();
                stored.flag = tag == null ? MessageTag.NONE : tag.flag();
                messages.add(stored);
            }
        }
        if (error != null) {
            post(() -> {
                if (callback != null) {
                    callback.onError(message, error);
                }
            });
            return;
        }
        new Thread(() -> {
            report(stored);
            post(() -> deliver(stored, message, callback));
        }).start();
    }

    private static void deliver(Stored stored, Message message, IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            // Here onAttached and onSuccess run back to back, only after the report to the app
            // server. The SDK calls onAttached once the message is stored locally and onSuccess
            // only after the server accepts it.
            callback.onAttached(message);
            callback.onSuccess(message);
        }
        Message received = copyOf(stored);
        for (OnReceiveMessageWrapperListener listener : receiveListeners) {
            // left is always 0, and hasPackage and offline are always false, because this stub
            // never delivers messages in offline batches. The SDK reports how many messages of a
            // batch remain.
            listener.onReceived(received, 0, false, false);
        }
        if (receiveListener != null) {
            receiveListener.onReceived(received, 0);
        }
    }

    /** The IM server's callback to the app server: POST /rongcloud/message (form fields, as RongCloud sends them). */
    private static void report(Stored s) {
        Message m = s.message;
        String channel = m.getConversationType() == Conversation.ConversationType.PRIVATE ? "PERSON"
                : m.getConversationType() == Conversation.ConversationType.GROUP ? "GROUP" : "CHATROOM";
        String form = "fromUserId=" + enc(m.getSenderUserId()) + "&toUserId=" + enc(m.getTargetId()) + "&channelType=" + channel
                + "&objectName=" + enc(m.getObjectName()) + "&content=" + enc(new String(s.data, StandardCharsets.UTF_8))
                + "&msgTimestamp=" + m.getSentTime() + "&msgUID=" + enc(m.getSenderUserId() + "-" + m.getMessageId() + "-" + m.getSentTime());
        report("/rongcloud/message", "application/x-www-form-urlencoded;charset=UTF-8", form);
    }

    /** Not in the SDK: the IM server's POST of body to {server}{path} (RongChatRoomClient's status sync uses it too). */
    public static void report(String path, String contentType, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("starling.server.url", "http://127.0.0.1:8086")
                    + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (IOException e) {
            Log.w("RongIMClient", path + " report failed: " + e);
        }
    }

    private static String enc(String v) {
        try {
            return URLEncoder.encode(v == null ? "" : v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Newest first, older than oldestMessageId (-1: from the newest), at most count messages. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (LOCK) {
            String user = currentUserId;
            for (int i = messages.size() - 1; i >= 0 && result.size() < count && user != null; i--) {
                Stored s = messages.get(i);
                if (s.message.getConversationType() == type && targetId.equals(conversationOf(s, user))
                        && (oldestMessageId < 0 || s.message.getMessageId() < oldestMessageId)
                        && (type != Conversation.ConversationType.PRIVATE || isParty(s, user))) {
                    result.add(copyOf(s));
                }
            }
        }
        post(() -> callback.onSuccess(result));
    }

    /** Counts messages others sent to the current user whose type is counted (@MessageTag ISCOUNTED) and not yet read. */
    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked, ResultCallback<Integer> callback) {
        final int count;
        synchronized (LOCK) {
            String user = currentUserId;
            if (user == null) {
                post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                return;
            }
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            int n = 0;
            for (Stored s : messages) {
                Conversation.ConversationType type = s.message.getConversationType();
                String key = key(user, type, conversationOf(s, user));
                Integer read = readUpTo.get(key);
                if (wanted.contains(type) && (s.flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED
                        && !user.equals(s.message.getSenderUserId())
                        && (type != Conversation.ConversationType.PRIVATE || user.equals(s.message.getTargetId()))
                        && (read == null || s.message.getMessageId() > read)
                        && (containBlocked || notificationStatus.get(key) != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                    n++;
                }
            }
            count = n;
        }
        post(() -> callback.onSuccess(count));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                return;
            }
            readUpTo.put(key(currentUserId, type, targetId), lastMessageId);
        }
        post(() -> callback.onSuccess(true));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notify,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                return;
            }
            notificationStatus.put(key(currentUserId, type, targetId), notify);
        }
        post(() -> callback.onSuccess(notify));
    }

    private static void disconnect() {
        synchronized (LOCK) {
            if (currentUserId != null) {
                RongChatRoomClient.leaveAllChatRooms(currentUserId);
            }
            currentUserId = null;
        }
    }

    private static void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        post(() -> {
            ConnectionStatusListener listener = statusListener;
            if (listener != null) {
                listener.onChanged(newStatus);
            }
        });
    }

    private static boolean isParty(Stored s, String user) {
        return user.equals(s.message.getSenderUserId()) || user.equals(s.message.getTargetId());
    }

    /** the conversation's target id as the user sees it: the other party of a private chat, else the group/room id */
    private static String conversationOf(Stored s, String user) {
        Message m = s.message;
        if (m.getConversationType() == Conversation.ConversationType.PRIVATE && !user.equals(m.getSenderUserId())) {
            return m.getSenderUserId();
        }
        return m.getTargetId();
    }

    private static String key(String user, Conversation.ConversationType type, String targetId) {
        return user + "|" + type + "|" + targetId;
    }

    /** what a receiver gets: the content rebuilt from its bytes by the registered type's (byte[]) constructor */
    private static Message copyOf(Stored s) {
        Message m = s.message;
        MessageContent content = m.getContent();
        Class<? extends MessageContent> type = messageTypes.get(m.getObjectName());
        try {
            content = (type != null ? type : content.getClass()).getConstructor(byte[].class).newInstance((Object) s.data);
            content.setMentionedInfo(m.getContent().getMentionedInfo());
        } catch (ReflectiveOperationException e) {
            content = m.getContent();
        }
        Message copy = Message.obtain(m.getTargetId(), m.getConversationType(), content);
        copy.setSenderUserId(m.getSenderUserId());
        copy.setMessageId(m.getMessageId());
        copy.setSentTime(m.getSentTime());
        copy.setMessagePushConfig(m.getMessagePushConfig());
        return copy;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        /**
         * The stub has only these seven statuses, fewer than the SDK's ConnectionStatus, so a
         * status such as NETWORK_UNAVAILABLE is never reported.
         */
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, SIGN_OUT, TIMEOUT, CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    /**
     * The stub has a single connect error, unlike the SDK's ConnectionErrorCode. An invalid token
     * is the only connect failure this stub produces.
     */
    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    /**
     * The stub has only the three send and query errors it raises, far fewer than the SDK's
     * ErrorCode.
     */
    public enum ErrorCode { PARAMETER_ERROR, RC_NET_CHANNEL_INVALID, NOT_IN_CHATROOM }
}

// Stand-in for RongCloud IMLib's io.rong.imlib.chatroom.base.RongChatRoomClient: chat-room membership, in memory.
package io.rong.imlib.chatroom.base;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A room exists until it is destroyed; the connected user joins and quits it. Sending to a room needs membership
 * (RongIMClient). Not in the SDK: {@link #destroyChatRoom} (the server's "close this room"),
 * {@link #isInChatRoom} and {@link #leaveAllChatRooms} (used by RongIMClient on logout / kick-off).
 * As RongCloud's chat-room status sync does, each join and quit is reported to the app server
 * (POST {server}/rongcloud/chatroom, as RongIMClient reports messages) before the callback runs.
 */
public class RongChatRoomClient {
    private static final RongChatRoomClient INSTANCE = new RongChatRoomClient();
    private static final Map<String, Set<String>> members = new HashMap<>();
    private static final Set<String> destroyed = new HashSet<>();

    public static RongChatRoomClient getInstance() {
        return INSTANCE;
    }

    public void joinExistChatRoom(String chatRoomId, int defMessageCount, IRongCoreCallback.OperationCallback callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        IRongCoreEnum.CoreErrorCode error = null;
        synchronized (members) {
            if (user == null) {
                error = IRongCoreEnum.CoreErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (chatRoomId == null || destroyed.contains(chatRoomId)) {
                error = IRongCoreEnum.CoreErrorCode.RC_CHATROOM_NOT_EXIST;
            } else {
                members.computeIfAbsent(chatRoomId, k -> new HashSet<>()).add(user);
            }
        }
        if (error == null) {
            reportThenAnswer(chatRoomId, user, 1, callback);
        } else {
            answer(callback, error);
        }
    }

    public void quitChatRoom(String chatRoomId, IRongCoreCallback.OperationCallback callback) {
        String user = RongIMClient.getInstance().getCurrentUserId();
        synchronized (members) {
            Set<String> room = members.get(chatRoomId);
            if (room != null && user != null) {
                room.remove(user);
            }
        }
        if (user == null) {
            answer(callback, IRongCoreEnum.CoreErrorCode.RC_NET_CHANNEL_INVALID);
        } else {
            reportThenAnswer(chatRoomId, user, 2, callback);
        }
    }

    /** Not in the SDK: the server closes the room; its members are out and joining fails with RC_CHATROOM_NOT_EXIST. */
    public static void destroyChatRoom(String chatRoomId) {
        synchronized (members) {
            destroyed.add(chatRoomId);
            members.remove(chatRoomId);
        }
    }

    /** Not in the SDK: whether the user is in the room. */
    public static boolean isInChatRoom(String chatRoomId, String userId) {
        synchronized (members) {
            Set<String> room = members.get(chatRoomId);
            return room != null && room.contains(userId);
        }
    }

    /** Not in the SDK: the user's connection ended, so the user is out of every room. */
    public static void leaveAllChatRooms(String userId) {
        synchronized (members) {
            for (Set<String> room : members.values()) {
                room.remove(userId);
            }
        }
    }

    /** [{chatRoomId, userIds, type}], type 1 joined / 2 quit, as the status sync posts it; then the success answer. */
    private static void reportThenAnswer(String chatRoomId, String user, int type, IRongCoreCallback.OperationCallback callback) {
        new Thread(() -> {
            RongIMClient.report("/rongcloud/chatroom", "application/json;charset=UTF-8",
                    "[{\"chatRoomId\":\"" + chatRoomId + "\",\"userIds\":[\"" + user + "\"],\"type\":" + type + "}]");
            answer(callback, null);
        }).start();
    }

    private static void answer(IRongCoreCallback.OperationCallback callback, IRongCoreEnum.CoreErrorCode error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        });
    }
}

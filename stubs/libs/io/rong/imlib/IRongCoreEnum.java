// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCoreEnum (error codes of the chat-room client).
package io.rong.imlib;

public interface IRongCoreEnum {
    enum CoreErrorCode {
        /** the chat room was closed (destroyed) */
        RC_CHATROOM_NOT_EXIST,
        /** no IM connection (not connected, logged out or kicked off) */
        RC_NET_CHANNEL_INVALID
    }
}

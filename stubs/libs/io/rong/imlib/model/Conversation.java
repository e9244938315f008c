// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (conversation types and notification states).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP, CHATROOM }

    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }
}

// Stand-in for RongCloud push's io.rong.push.notification.PushNotificationMessage: the notified message's fields.
package io.rong.push.notification;

import android.content.Intent;

/**
 * Unlike the SDK class, this stub has no getters such as getTargetId or getPushContent. Its fields
 * can be read only through toString.
 */
public class PushNotificationMessage {
    private final String targetId;
    private final String senderId;
    private final String pushTitle;
    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(String targetId, String senderId, String pushTitle, String pushContent, String pushData) {
        this.targetId = targetId;
        this.senderId = senderId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    static PushNotificationMessage from(Intent intent) {
        return new PushNotificationMessage(intent.getStringExtra("targetId"), intent.getStringExtra("senderId"),
                intent.getStringExtra("pushTitle"), intent.getStringExtra("pushContent"), intent.getStringExtra("pushData"));
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{targetId=" + targetId + ", senderId=" + senderId + ", pushTitle=" + pushTitle
                + ", pushContent=" + pushContent + ", pushData=" + pushData + "}";
    }
}

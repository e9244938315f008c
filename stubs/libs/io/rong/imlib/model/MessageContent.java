// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: base of the app's custom messages (encoded as bytes).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private MentionedInfo mentionedInfo;

    /** the content as sent over the wire; a registered type is rebuilt from it by its (byte[]) constructor */
    public abstract byte[] encode();

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}

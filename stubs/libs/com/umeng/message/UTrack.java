// Stand-in for UMeng push's com.umeng.message.UTrack: message statistics go to UMeng's servers, so nothing is reported.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgDismissed(UMessage message) {
    }

    public interface ICallBack extends UPushAliasCallback {
    }
}

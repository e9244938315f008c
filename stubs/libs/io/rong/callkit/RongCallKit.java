// Stand-in for RongCloud CallKit's io.rong.callkit.RongCallKit: audio/video calls need RongCloud's RTC servers, so no call starts.
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

public class RongCallKit {
    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "startSingleCall " + mediaType + " to " + targetId + ": calls are not available here");
    }
}

// Stand-in for RongCloud CallKit's io.rong.callkit.RongCallKit: audio/video calls need RongCloud's RTC servers, so no
// call connects here. As the app's CallKit does when a call ends, it posts the app's EventBus events ShowEvent 24
// (the call time, "00:00") and 25 (the end, state 3 = not answered), from which the letter screen records the call.
package io.rong.callkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.callkit.util.ShowEvent;

import org.greenrobot.eventbus.EventBus;

public class RongCallKit {
    /** ShowEvent 25's state when the callee did not answer. */
    public static final int STATE_NOT_ANSWERED = 3;

    public enum CallMediaType { CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Log.i("RongCallKit", "startSingleCall " + mediaType + " to " + targetId + ": no RTC here, the call ends unanswered");
        new Handler(Looper.getMainLooper()).post(() -> {
            EventBus.getDefault().post(ShowEvent.getInstance("00:00", 24));
            EventBus.getDefault().post(ShowEvent.getInstance("", 25, STATE_NOT_ANSWERED));
        });
    }
}

/*
 * Handles taps and dismissals of a notification posted by MyNotificationService. It rebuilds the
 * push message from the JSON string in the intent and reports the tap or dismissal through UTrack;
 * a tap also restarts the app at SplashActivity. MyNotificationService.oldMessage is cleared after
 * any action, including an unknown one, but not when the JSON fails to parse.
 */
package com.bf.starling.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bf.starling.activity.login.SplashActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自建通知（MyNotificationService）的点击/清除：上报友盟，点击时打开应用
 */
public class NotificationBroadcast extends BroadcastReceiver {
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("MSG");
        // The default of -1 matches neither constant, so nothing is tracked, but oldMessage is
        // still cleared.
        int action = intent.getIntExtra("ACTION", -1);
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            if (action == ACTION_CLICK) {
                UTrack.getInstance(context).trackMsgClick(msg);
                Intent i = new Intent(context, SplashActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK
                // drops the existing task so the splash screen starts fresh.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("tag", 1);
                context.startActivity(i);
            } else if (action == ACTION_DISMISS) {
                UTrack.getInstance(context).trackMsgDismissed(msg);
            }
            MyNotificationService.oldMessage = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

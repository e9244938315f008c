/*
 * Handles push notifications from the RongCloud push library: an arriving notification is only
 * logged and returns false, while a tapped one relaunches the app at SplashActivity and returns
 * true to report the click as handled here.
 */
package com.bf.starling.rong;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bf.starling.activity.login.SplashActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 推送接受器。
 */
public class CustomPushMessageReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.e(">>>>>>>>>>>", "onNotificationMessageArrived:" + pushType + ".....PushNotificationMessage:" + pushNotificationMessage);

        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed to start an activity from this non-activity context, and CLEAR_TASK
        // drops any existing task so the splash screen becomes its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Log.e(">>>>>>>>>>>", "onNotificationMessageClicked:" + pushType + ".....PushNotificationMessage:" + pushNotificationMessage);
        return true;
    }

}

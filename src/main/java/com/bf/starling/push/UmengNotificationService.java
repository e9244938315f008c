/*
 * Receives each push message callback and forwards its raw "body" string to MyNotificationService
 * as the "UmengMsg" extra, leaving all display work to that service.
 */
package com.bf.starling.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * 友盟推送消息到达：交给 MyNotificationService 显示通知
 */
public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body"); // AgooConstants.MESSAGE_BODY
        Intent service = new Intent(context, MyNotificationService.class);
        service.putExtra("UmengMsg", message);
        context.startService(service);
    }
}

package com.bf.starling.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bf.starling.App;
import com.bf.starling.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {

    public static UMessage oldMessage;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String message = intent.getStringExtra("UmengMsg");
            try {
                JSONObject jsonObject = new JSONObject(message);
                UMessage uMessage = new UMessage(jsonObject);

                if (oldMessage != null) {
                    // 上一条通知按已移除上报
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
                }

                showNotification(uMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(UMessage msg) {
        Random random = new Random(System.nanoTime());
        int notificationid = random.nextInt();

        MyNotificationService.oldMessage = msg;
        NotificationManager myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try {
            myNotificationManager.cancelAll();
        } catch (Exception e) {
        }

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1",
                    PushAgent.getInstance(this).getNotificationChannelName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            Uri uri= Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jiguangtwo);
            //修改提示音
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            if (myNotificationManager != null) {
                myNotificationManager.createNotificationChannel(channel);
            }

            builder = new Notification.Builder(this, "1") ;
        }else {
            builder = new Notification.Builder(this) ;
        }

        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        Notification notification = builder.getNotification();
        try {
            PendingIntent pendingIntent = getClickPendingIntent(this, msg);
            PendingIntent deleteIntent = getDismissPendingIntent(this, msg);

            notification.deleteIntent = deleteIntent;
            notification.contentIntent = pendingIntent;
            myNotificationManager.notify(notificationid, notification);


        } catch (Exception e) {
            Log.e(">>>>>>>>>>>", e.toString());
        }
        try {
            Conversation.ConversationType[] conversationTypes={Conversation.ConversationType.PRIVATE};
            RongIMClient.getInstance().getUnreadCount(conversationTypes, false,
                    new RongIMClient.ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            boolean applyCount = ShortcutBadger.applyCount(App.getAPPLICATIONCONTEXT(), integer);
                            if (applyCount) {
                                Log.e(">>>>>>>>>>>>>>>", "设置成功");
                            }
                            else {
                                Log.e(">>>>>>>>>>>>>>>", "设置失败1");
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }catch (Exception e){
            Log.e(">>>>>>>>>>>>>>>", "设置失败2");
        }
    }

    /**
     * 设置Action点击的PendingIntent
     *
     * @param context 上下文对象
     * @param msg     UMessage消息对象
     * @return PendingIntent对象
     */
    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent buttonIntent = new Intent();
        buttonIntent.setClass(context, NotificationBroadcast.class);
        buttonIntent.putExtra("MSG", msg.getRaw().toString());
        buttonIntent.putExtra("ACTION", 10);

        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getActivity(this, (int) System.currentTimeMillis(), buttonIntent,PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * 设置Action消除的的PendingIntent
     *
     * @param context 上下文对象
     * @param msg     UMessage消息对象
     * @return PendingIntent对象
     */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        Intent buttonIntent = new Intent();
        buttonIntent.setClass(context, NotificationBroadcast.class);
        buttonIntent.putExtra("MSG", msg.getRaw().toString());
        buttonIntent.putExtra("ACTION", 11);

        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getActivity(this, (int) (System.currentTimeMillis() + 1), buttonIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }
}

/*
 * Sets up Umeng analytics and push for the app. Umeng is initialised first, then the PushAgent is
 * set up: a message handler builds a custom notification layout for builder_id 1, and a click
 * handler reads a JSON string from the "yzx" extra and restarts the app at SplashActivity. The
 * handlers are installed before the device is registered, and vendor push channels are registered
 * last. No state is kept between calls; preInitinit is the separate lighter entry point that takes
 * only the app key and channel.
 */
package com.bf.starling.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bf.starling.App;
import com.bf.starling.R;
import com.bf.starling.activity.login.SplashActivity;
import com.bf.starling.utils.ContentUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.rong.callkit.util.ShowEvent;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UMengInitConfigure {
    private static final String TAG = UMengInitConfigure.class.getSimpleName();

    /**
     * Umeng is initialised before the PushAgent is fetched and configured. The message and click
     * handlers are attached before register is called, so pushes that arrive after registration
     * already go through them.
     */
    public static void initAndRegister(Context context) {

        // 日志开关设置为false
        UMConfigure.setLogEnabled(false);
        // 初始化
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);

        //页面采集模式：自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        //设置资源包名
        mPushAgent.setResourcePackageName("com.bf.starling");

        mPushAgent.setNotificationPlaySound(1);
        // Caps how many of this app's push notifications the SDK keeps on screen at once, here 10.
        mPushAgent.setDisplayNotificationNumber(10);
        // Decides how notification pushes are shown: only a builder_id of 1 gets the custom
        // RemoteViews layout, and any other id falls back to the SDK's default notification.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 只处理透传消息
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // Pass-through messages only reach the log here; no notification is built for
                // them.
                Log.i(TAG, "dealWithCustomMessage: 1");
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The super call is what shows the notification, and it goes through
                // getNotification below, so dropping it would show nothing.
                super.dealWithNotificationMessage(context, msg);

                String custom = msg.extra.get("yzx");

                Log.i(TAG, "dealWithCustomMessage: 2");
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // For example, builder_id 1 takes this branch and builds the custom view, while
                // builder_id 0 skips it and returns the default at the end.
                if(msg.builder_id == 1){
                    Notification.Builder builder = null;
                    // From Android O a notification must belong to a channel. The sound is set on
                    // the channel, and Android keeps the settings of a channel that already
                    // exists, so a later change of sound for "MyChannelId" is not applied to it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //设置渠道
                        NotificationChannel channel = new NotificationChannel("MyChannelId",
                                PushAgent.getInstance(context).getNotificationChannelName(),
                                NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Builds an android.resource URI from the package name and the raw
                        // resource id, so the sound is loaded from the app's own APK.
                        Uri uri= Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jiguangtwo);
                        //修改提示音
                        channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }

                        // The channel id here must match the one created above, or the
                        // notification is not posted on Android O and later.
                        builder = new Notification.Builder(context, "MyChannelId") ;
                    }else {
                        // Before Android O the builder takes no channel, so the custom channel
                        // sound set above is not applied on this path.
                        builder = new Notification.Builder(context) ;
                    }

                    //创建 notification 远程布局
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.notification_view);
                    //设置指定 id 布局控件显示的内容。
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    //设置大图标
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    //设置小图标
                    myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                    //设置自定义 notification，远程布局到 builder,传入自定义要显示的 view。
                    builder.setContent(myNotificationView)
                            //设置状态栏小图标
                            .setSmallIcon(getSmallIconId(context, msg))
                            //设置通知在状态栏的显示内容
                            .setTicker(msg.ticker)
                            //设置为可清除通知模式
                            .setAutoCancel(true);
                    // getNotification() is the older name for build() and gives the same finished
                    // Notification.
                    Notification mNotification = builder.getNotification();

                    return mNotification;
                }
                return super.getNotification(context, msg);
            }
        };

        UmengNotificationClickHandler customize = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(">>>>>>>>>>>", "dealWithCustomAction:" + msg.extra );
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.e(">>>>>>>>>>>", "launchApp:" + msg.extra );
            }

            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
                Log.e(">>>>>>>>>>>", "handleMessage:" + msg.extra );

                Map<String, String> maps = msg.extra;

                if (maps != null){
                    Log.e(">>>>>>>>>>>", "handleMessage:" + maps.get("yzx") );
                    String custom = maps.get("yzx");
                    if (custom != null  && !TextUtils.isEmpty(custom)){
                        try {
                            JSONObject  obj = new JSONObject(custom);

                            final int type = obj.optInt("type");

                            Intent i = new Intent(App.getAPPLICATIONCONTEXT(), SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("tag",1);
                            App.getAPPLICATIONCONTEXT().startActivity(i);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        };


        mPushAgent.setMessageHandler(messageHandler);
        // The click handler actually installed on the agent. The base handleMessage runs first and
        // carries out the push's open action, and only then are the extras read.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(">>>>>>>>>>>", "dealWithCustomAction:" + msg.extra );
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.e(">>>>>>>>>>>", "launchApp:" + msg.extra );
            }

            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
                Log.e(">>>>>>>>>>>", "handleMessage:" + msg.extra );

                Map<String, String> maps = msg.extra;

                if (maps != null){
                    Log.e(">>>>>>>>>>>", "handleMessage:" + maps.get("yzx") );
                    String custom = maps.get("yzx");
                    // The "yzx" value must be a JSON object. Any other text throws JSONException,
                    // which is only printed, so in that case SplashActivity is not started.
                    if (custom != null  && !TextUtils.isEmpty(custom)){
                        try {
                            JSONObject  obj = new JSONObject(custom);

                            // optInt returns 0 when "type" is missing or not numeric, and it
                            // converts numeric strings: {"type":"3"} gives 3, {} gives 0.
                            final int type = obj.optInt("type");
                            Log.e(">>>>>>>>>>>", "handleMessage:" + type);
                            try {
                                // The event is posted only while the badge count is above zero.
                                // Any exception from posting is logged here and not rethrown, so
                                // the launch below still runs.
                                if(ContentUtil.jiaoBiaoNum>0){
                                    EventBus.getDefault().post(ShowEvent.getInstance("1", 34));}
                            }catch (Exception e){
                                Log.i(">>>>>>>>>>>",e.toString());
                            }

                            // NEW_TASK is needed because the application context is not an
                            // Activity. CLEAR_TASK removes the app's existing task, so
                            // SplashActivity starts as its new root, with tag=1 passed in the
                            // extras.
                            Intent i = new Intent(App.getAPPLICATIONCONTEXT(), SplashActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("tag",1);
                            App.getAPPLICATIONCONTEXT().startActivity(i);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  "+"s:" + s + ",s1:" + s1);
            }
        });


        // Sets the service that receives push messages for the app. After it, the Xiaomi, Huawei,
        // Meizu, OPPO and Vivo vendor channels are registered, each with its own credentials where
        // it needs them.
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);

        /**
         * 小米通道
         * 参数1为当前的上下文context；参数2为在小米开发者网站上获取的appid；参数3为在小米开发者网站上获取的appkey。
         */
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY",false);

        /**
         * 华为通道注册
         */
        HuaWeiRegister.register(context);

        /**
         * 魅族通道注册
         */
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");


        /**
         * OPPO通道注册
         */
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");


        /**
         * Vivo通道注册
         */
        VivoRegister.register(context);
    }

    /**
     * Umeng pre-initialisation with only the app key and channel. Unlike initAndRegister, it
     * passes no device type and no message secret and sets up no push.
     */
    public static void preInitinit(Context context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "Umeng");
    }

}

/*
 * Sets up process-wide services once when the application starts, before any screen runs. A static
 * initializer installs the default pull-down and pull-up views for every SmartRefreshLayout.
 * onCreate stores the application context for static access, starts the push SDK and registers
 * push only after the privacy policy was accepted, and initializes the RongIM client. It then
 * registers four custom message contents and routes each incoming message from another user to
 * EventBus as a matching event, so chat screens receive messages without holding a RongIM listener
 * of their own.
 */
package com.bf.starling;

import android.app.Application;
import android.content.Context;

import com.bf.starling.push.UMengInitConfigure;
import com.bf.starling.rong.EyesightToKillMsgBean;
import com.bf.starling.rong.GroupChatMsgBean;
import com.bf.starling.rong.LivingChatRoomMsgBean;
import com.bf.starling.rong.PrivateChatEvent;
import com.bf.starling.rong.PrivateChatMsgBean;
import com.bf.starling.utils.UserUtils;
import com.bf.starling.widget.ChatEvent;
import com.bf.starling.widget.EyesightToKillEvent;
import com.bf.starling.widget.MainChatEvent;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class App extends Application {
    /**
     * Null until onCreate runs, so getAPPLICATIONCONTEXT returns null if it is called before the
     * Application is created.
     */
    private static Context APPLICATIONCONTEXT;

    // 刷新控件：全局默认的下拉头部和上拉底部
    static {
        // Runs when the class is loaded, before any SmartRefreshLayout is inflated, so every
        // refresh layout gets these classic header and footer views unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static Context getAPPLICATIONCONTEXT() {
        return APPLICATIONCONTEXT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        APPLICATIONCONTEXT = this;

        // 友盟：预初始化；已同意过隐私协议的直接初始化并注册推送（首次同意在启动页完成）
        UMengInitConfigure.preInitinit(this);
        // Only a stored value of 1 counts as consent; any other value leaves the SDK
        // pre-initialized but not registered for push.
        if (UserUtils.getPrivacyPolicy() == 1) {
            UMengInitConfigure.initAndRegister(this);
        }

        // 融云：自定义消息类型，收到的消息经 EventBus 交给各聊天页面
        RongIMClient.init(this, "YOUR_RONG_APPKEY");
        // The message kinds are registered right after init and before the listener is set, so
        // that incoming payloads of these kinds arrive as the bean classes the instanceof chain
        // below tests for.
        RongIMClient.registerMessageType(PrivateChatMsgBean.class);
        RongIMClient.registerMessageType(GroupChatMsgBean.class);
        RongIMClient.registerMessageType(LivingChatRoomMsgBean.class);
        RongIMClient.registerMessageType(EyesightToKillMsgBean.class);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // 自己发出的消息发送成功时已经显示了
                if (message.getSenderUserId() != null
                        && message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())) {
                    // Messages whose sender id equals the logged-in user id stop here and post no
                    // event.
                    return false;
                }
                MessageContent content = message.getContent();
                // Each bean type maps to exactly one event class; content of any other type is
                // dropped silently.
                if (content instanceof PrivateChatMsgBean) {
                    EventBus.getDefault().post(new PrivateChatEvent((PrivateChatMsgBean) content));
                } else if (content instanceof GroupChatMsgBean) {
                    EventBus.getDefault().post(new MainChatEvent((GroupChatMsgBean) content));
                } else if (content instanceof LivingChatRoomMsgBean) {
                    EventBus.getDefault().post(new ChatEvent((LivingChatRoomMsgBean) content));
                } else if (content instanceof EyesightToKillMsgBean) {
                    EventBus.getDefault().post(new EyesightToKillEvent((EyesightToKillMsgBean) content));
                }
                return false;
            }
        });
    }
}

// Stand-in for UMeng push's com.umeng.message.PushAgent (served push 6.0.1 needs native libraries and UMeng's servers): settings and aliases kept in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashMap;
import java.util.Map;

/** Registration needs UMeng's servers, so it fails; aliases are kept here. Not in the SDK: {@link #getAlias}. */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private final Map<String, String> aliases = new HashMap<>();
    private String resourcePackageName;
    /**
     * The sound mode and the notification count are only stored. Notifications shown here neither
     * follow that sound mode nor limit their number, as the SDK does.
     */
    private int notificationPlaySound;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> pushIntentServiceClass;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no UMeng push server here");
    }

    public synchronized void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    /**
     * Only one alias is kept per type, so addAlias replaces the old one just like setAlias.
     * UMeng's addAlias lets several aliases share a type.
     */
    public synchronized void addAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        callback.onMessage(true, "");
    }

    public synchronized void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean had = alias.equals(aliases.get(type));
        if (had) {
            aliases.remove(type);
        }
        callback.onMessage(had, had ? "" : "alias not set");
    }

    /** Not in the SDK: the alias of that type, or null. */
    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }

    public String getNotificationChannelName() {
        return "Default";
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }
}

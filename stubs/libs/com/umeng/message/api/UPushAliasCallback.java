// Stand-in for UMeng push's com.umeng.message.api.UPushAliasCallback (result of an alias call).
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}

// Stand-in for RongCloud IMLib's io.rong.imlib.IRongCoreCallback (the operation callback of the chat-room client).
package io.rong.imlib;

public interface IRongCoreCallback {
    abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(IRongCoreEnum.CoreErrorCode coreErrorCode);
    }
}

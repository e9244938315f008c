/*
 * Immutable event object holding one received socket message string, set once in the constructor.
 */
package com.bf.starling.server;

/**
 * 收到的 socket 消息（EventBus 事件）
 */
public class EbSocketReceiveMessage2 {
    private final String message;

    public EbSocketReceiveMessage2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

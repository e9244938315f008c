/*
 * Immutable event object holding one outgoing message string, fixed at construction.
 */
package com.bf.starling.server;

/**
 * 要经 socket 发出的消息（EventBus 事件）
 */
public class EbSocketSeedMessage {
    private final String message;

    public EbSocketSeedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Carries one private chat message bean, set once at construction and then only read.
 */
package com.bf.starling.rong;

public class PrivateChatEvent {
    private PrivateChatMsgBean bean;

    public PrivateChatEvent(PrivateChatMsgBean bean) {
        this.bean = bean;
    }

    public PrivateChatMsgBean getBean() {
        return bean;
    }
}

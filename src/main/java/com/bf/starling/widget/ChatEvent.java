/*
 * Wraps one chat room message bean so it can be passed around as a single event object; the bean
 * is fixed at construction.
 */
package com.bf.starling.widget;

import com.bf.starling.rong.LivingChatRoomMsgBean;

public class ChatEvent {
    private LivingChatRoomMsgBean bean;
    public ChatEvent(LivingChatRoomMsgBean bean ) {
        this.bean = bean;
    }

    public LivingChatRoomMsgBean getBean() {
        return bean;
    }
}

/*
 * Wraps a single GroupChatMsgBean so it can be passed around as one event object.
 */
package com.bf.starling.widget;

import com.bf.starling.rong.GroupChatMsgBean;

public class MainChatEvent {
    private GroupChatMsgBean bean;

    public MainChatEvent(GroupChatMsgBean bean) {
        this.bean = bean;
    }

    public GroupChatMsgBean getBean() {
        return bean;
    }
}

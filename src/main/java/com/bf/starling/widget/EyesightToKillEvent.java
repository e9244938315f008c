/*
 * Wraps one EyesightToKillMsgBean as an event object; the bean is set once in the constructor and
 * only read afterwards.
 */
package com.bf.starling.widget;

import com.bf.starling.rong.EyesightToKillMsgBean;

public class EyesightToKillEvent {
    private EyesightToKillMsgBean bean;
    public EyesightToKillEvent(EyesightToKillMsgBean bean ) {
        this.bean = bean;
    }

    public EyesightToKillMsgBean getBean() {
        return bean;
    }
}

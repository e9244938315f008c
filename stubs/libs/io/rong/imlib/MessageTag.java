// Stand-in for RongCloud IMLib's io.rong.imlib.MessageTag: names a custom message type and its store/count flag.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** not stored, not counted as unread */
    int NONE = 0;
    /** stored in the history */
    int ISPERSISTED = 1;
    /** stored and counted as unread */
    int ISCOUNTED = 3;

    /** the message's object name, e.g. "app:PrivateChatMsg" */
    String value();

    int flag() default NONE;
}

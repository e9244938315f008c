/*
 * Wraps ViewPager's touch handling so an IllegalArgumentException thrown during a multi-pointer
 * gesture is caught instead of crashing the app. When that happens, the pager acts as if it
 * neither handled nor intercepted that one event, and the events after it go to super as usual.
 */
package com.bf.starling.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 看大图用的 ViewPager：缩放手势时 ViewPager 会抛 IllegalArgumentException（pointerIndex out of range），这里吞掉
 */
public class ViewPagerFix extends ViewPager {

    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A false result lets this event continue on to the child views instead of being taken
            // by the pager.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

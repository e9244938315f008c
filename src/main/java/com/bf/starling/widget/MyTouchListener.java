/*
 * Single-method callback that receives a forwarded MotionEvent.
 */
package com.bf.starling.widget;

import android.view.MotionEvent;

/**
 * 页面把触摸事件分发给注册的监听（用于记录长按位置）
 */
public interface MyTouchListener {
    void onTouchEvent(MotionEvent event);
}

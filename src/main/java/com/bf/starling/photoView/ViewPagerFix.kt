/*
 * Both touch entry points delegate to ViewPager and turn an IllegalArgumentException into false. A
 * bad pointer index during a pinch therefore drops only that single event instead of crashing.
 */
package com.bf.starling.photoView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 图片预览用的 ViewPager：PhotoView 多点缩放时 ViewPager 会抛出
 * IllegalArgumentException (pointerIndex out of range)，这里吞掉该异常
 */
class ViewPagerFix : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // Returning false from the intercept path leaves the gesture with the child views, so
            // the pinch keeps reaching them.
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}

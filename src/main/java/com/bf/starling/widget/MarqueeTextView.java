/*
 * A TextView that always reports itself focused, so its marquee scrolling keeps running without
 * real focus.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Textview实现跑马灯效果的属性
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs an ellipsize="marquee" scroll only while it is focused or selected; returning
     * true keeps the scroll going while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

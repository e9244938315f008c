/*
 * A RecyclerView whose height is capped by a maximum read from its layout attributes. The
 * constructors that take an AttributeSet read the cap once, and onMeasure then swaps the height
 * spec for an AT_MOST spec of that size, so the list wraps its content up to the cap.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bf.starling.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mHeightMax;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.maxHeight_RecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, which come back as
        // negative constants; if the attribute is unset, the field's default of 0 is kept.
        mHeightMax = ta.getLayoutDimension(0, mHeightMax);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSpec1 = heightSpec;
        // Zero or negative values leave the parent's spec untouched, so there is no cap.
        if (mHeightMax > 0)
            heightSpec1 = MeasureSpec.makeMeasureSpec(mHeightMax,
                    MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec1);
    }
}

/*
 * Linear layout manager whose smooth scrolling stops with the target item centered in the list,
 * and whose horizontal scrolling can be turned off by a flag. smoothScrollToPosition hands a
 * CenterSmoothScroller the target, and the scroller's distance calculation lines up the item's
 * midpoint with the viewport's.
 */
package com.bf.starling.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Only horizontal scrolling checks this flag; vertical scrolling is unaffected.
     */
    private boolean mCanScroll = true;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call builds a new scroller, and starting it replaces any smooth scroll still running.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // 创建一个线性平滑滚动器
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        // 设置目标位置
        smoothScroller.setTargetPosition(position);
        // 执行生效
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // 跳转的时候将元素居中处理
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the box midpoint minus the view midpoint, ignoring snapPreference; for a box
            // 0 to 1000 and a view 100 to 300 it gives 500 - 200 = 300, moving the view to the
            // center.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public boolean getCanScroll() {
        return mCanScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        // When disabled, horizontal scrolling is refused whatever the orientation; otherwise the
        // parent's orientation check decides.
        if (!mCanScroll) {
            return false;
        }
        return super.canScrollHorizontally();
    }
}

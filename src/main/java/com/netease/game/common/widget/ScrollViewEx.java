/*
 * Scroll view that tells its listener about each scroll offset change and can report whether it
 * rests at the top or the bottom. It takes over a gesture only when the framework would intercept
 * it and the gesture detector reports a movement at least as vertical as it is horizontal, so
 * horizontal drags stay with the children.
 */
package com.netease.game.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

    private GestureDetector mGestureDetector;
    OnScrollListener onScrollListener;

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor builds the detector, so it is ready before the first touch arrives.
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public ScrollViewEx(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public boolean onTop() {
        return this.getScrollY() == 0;
    }

    /**
     * The view is at the bottom once scrollY plus its height reaches the content range: scrollY
     * 600, height 400 and range 1000 give 1000 >= 1000, which is true.
     */
    public boolean onBottom() {
        return this.getScrollY() + this.getHeight() >= computeVerticalScrollRange();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // The non-short-circuit & still hands every event to the detector when the parent
        // declines, so the detector sees the whole gesture from its start.
        return intercept & mGestureDetector.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged();
        }
    }

    public static interface OnScrollListener {
        public void onScrollChanged();
    }
}

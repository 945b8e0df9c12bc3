/*
 * Reports a scroll as handled only when its vertical step is at least its horizontal step, so an
 * exact diagonal counts as vertical.
 */
package com.netease.game.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}

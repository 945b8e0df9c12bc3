/*
 * Base for animated loading drawables: a subclass supplies the frame drawing and the animators,
 * while this class owns one white anti-aliased fill paint. It creates the animators lazily on the
 * first start and attaches the update listener registered for each one. Alpha and colour filter go
 * to that shared paint, so every later frame picks them up.
 */
package com.netease.game.common.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A drawable that a subclass draws with one paint and animates with the animators it creates.
 */
public abstract class Indicator extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are kept apart from the animators because stop strips every listener from them,
     * and start puts them back from this map.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Null until the first start; stop and isRunning treat null as never started.
     */
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    /**
     * Width and height come from the bounds set on the drawable, so they are 0 until bounds are
     * assigned.
     */
    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    /**
     * A listener is attached only when start runs, so one registered later takes effect at the
     * next start after a stop.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    /** Invalidates on the main thread, whichever thread calls. */
    public void postInvalidate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidateSelf();
            }
        });
    }

    @Override
    public void start() {
        // The list returned here is kept and reused by every later start and stop.
        if (animators == null) {
            animators = onCreateAnimators();
        }
        // Starting while any animator is still started does nothing, so listeners are not added
        // twice.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // Listeners are removed before end, so the final value that end sets does not trigger
            // another redraw.
            animator.removeAllUpdateListeners();
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator.isStarted()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The drawable reports itself opaque whatever alpha is set.
        return PixelFormat.OPAQUE;
    }
}

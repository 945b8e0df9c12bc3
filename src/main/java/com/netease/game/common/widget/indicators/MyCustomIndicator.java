package com.netease.game.common.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.netease.game.common.widget.Indicator;

import java.util.ArrayList;

public class MyCustomIndicator extends Indicator {
    public static final float SCALE = 1.0f;

    private float[] scaleFloats = new float[]{SCALE,SCALE,SCALE,SCALE,SCALE};

    /**
     * Draw indicator
     *
     * @param canvas
     * @param paint
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing=4;
        // Radius from the smaller side: width 100 and height 60 give (60 - 8) / 12, about 4.33.
        float radius = (Math.min(getWidth(),getHeight())-circleSpacing*2)/12;
        // First circle centre, one and a half steps left of the middle so the four sit centred.
        // Later centres step by one diameter plus spacing, about 12.67 in that example.
        float x=getWidth()/2-(radius*2+circleSpacing)*1.5f;
        float y=getHeight()/2;
        for (int i = 0; i < 4; i++) {
            // Save and restore around each circle so its translate and scale do not carry over to
            // the next.
            canvas.save();
            float translateX=x+radius*2*i+circleSpacing*i;
            canvas.translate(translateX,y);
            canvas.scale(scaleFloats[i],scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    /**
     * Create the animations for the indicator
     *
     * @return a list of animators
     */
    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360, 480};
        for (int i = 0; i < 4; i++) {
            final int index = i;

            // Each circle shrinks to 30% and back in 750 ms, repeating forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Start delays 120 ms apart make the pulse travel along the row.
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // index is a final copy, so each listener updates its own circle.
                    // postInvalidate may be called off the UI thread.
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;

    }
}

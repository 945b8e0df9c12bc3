package com.netease.game.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.netease.game.common.widget.indicators.MyCustomIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCustomIndicatorTest {
    @Test
    public void drawsFourCirclesInARow() {
        MyCustomIndicator indicator = new MyCustomIndicator();
        indicator.setBounds(0, 0, 100, 60);
        final List<float[]> circles = new ArrayList<>();
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(new float[]{radius});
            }
        });
        assertEquals(4, circles.size());
        assertEquals((60 - 8) / 12f, circles.get(0)[0], 1e-4);
    }
}

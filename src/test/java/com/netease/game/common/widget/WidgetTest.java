/*
 * Exercises three custom widgets: the indicator's drawing, the scroll view's top and bottom checks
 * with its scroll callback, and the auto-complete view's filtering on empty text. Drawing is
 * checked through a Canvas subclass that records circles instead of rendering them.
 */
package com.netease.game.common.widget;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;

import com.netease.game.LuaLog;

import com.netease.game.common.widget.indicators.MyCustomIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void drawsFourCirclesInARow() {
        MyCustomIndicator indicator = new MyCustomIndicator();
        indicator.setBounds(0, 0, 100, 60);
        final List<float[]> circles = new ArrayList<>();
        // The anonymous Canvas keeps only each circle's radius and ignores every other draw call.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(new float[]{radius});
            }
        });
        assertEquals(4, circles.size());
        // Bounds of 100 by 60 give a radius of (60 - 8) / 12 = 52 / 12 ≈ 4.333, so the radius
        // follows the height here.
        assertEquals((60 - 8) / 12f, circles.get(0)[0], 1e-4);
    }

    @Test
    public void scrollViewTopBottomAndListener() {
        ScrollViewEx scroll = new ScrollViewEx(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        child.setMinimumHeight(1000);
        scroll.addView(child);
        // A 100 by 100 viewport over a 1000-pixel child allows a maximum scroll of 1000 - 100 =
        // 900.
        scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        final int[] scrolled = {0};
        scroll.setOnScrollListener(() -> scrolled[0]++);
        assertTrue(scroll.onTop());
        assertFalse(scroll.onBottom());
        // Scrolling to 900 reaches the bottom and must fire the listener exactly once.
        scroll.scrollTo(0, 900);
        assertFalse(scroll.onTop());
        assertTrue(scroll.onBottom());
        assertEquals(1, scrolled[0]);
    }

    @Test
    public void autoCompleteFiltersOnEmptyText() throws Exception {
        AutoCompleteTextViewEx text = new AutoCompleteTextViewEx(RuntimeEnvironment.getApplication());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"ab", "ac", "b"});
        text.setAdapter(adapter);
        // enoughToFilter is true even though no text has been typed.
        assertTrue(text.enoughToFilter());
        // Filtering runs asynchronously, so the test polls: "zz" empties the adapter, then
        // performEmptyFilter with empty text brings back all three items.
        adapter.getFilter().filter("zz");
        LuaLog.until(() -> adapter.getCount() == 0);
        text.performEmptyFilter("");
        LuaLog.until(() -> adapter.getCount() == 3);
        assertEquals(3, adapter.getCount());
    }
}

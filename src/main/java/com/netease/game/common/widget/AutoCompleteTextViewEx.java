/*
 * Auto-complete field whose filter runs for input of any length, including none, and which lets
 * callers start a filter pass on a given text.
 */
package com.netease.game.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewEx extends AutoCompleteTextView {

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public void performEmptyFilter(String text) {
        // The key code 0 stands for no key press; this starts a filter pass on the given text
        // directly.
        performFiltering(text, 0);
    }

    public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewEx(Context context) {
        super(context);
    }
}

// Stand-in for the Cocos2d-x engine's activity (the engine is not part of this build): it keeps
// the running activity and a FrameLayout content view with one focused view where the engine
// would put its GL surface. It renders nothing.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    public FrameLayout getmFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        View surface = new View(this);
        surface.setFocusable(true);
        surface.setFocusableInTouchMode(true);
        mFrameLayout.addView(surface);
        setContentView(mFrameLayout);
        surface.requestFocus();
    }
}

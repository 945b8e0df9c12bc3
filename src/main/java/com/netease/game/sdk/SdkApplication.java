/*
 * Abstract base that gives empty defaults for the application hooks, so a subclass overrides only
 * the steps it needs.
 */
package com.netease.game.sdk;

import android.app.Application;
import android.content.Context;

public abstract class SdkApplication implements SdkApplicationBase {
    @Override
    public void init(Application application, String appId) {}

    @Override
    public void attachBaseContext(Context context) {}

    @Override
    public void onCreate() { }
}

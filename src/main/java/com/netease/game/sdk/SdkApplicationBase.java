/*
 * Declares hooks at the application level: setup with the application and an app id, attaching the
 * base context, and create.
 */
package com.netease.game.sdk;

import android.app.Application;
import android.content.Context;

public interface SdkApplicationBase {
    void init(Application application, String appId);
    void attachBaseContext(Context context);
    void onCreate();
}

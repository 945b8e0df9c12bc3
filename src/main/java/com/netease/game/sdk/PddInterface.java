/*
 * Declares setup with an activity and an app id, then register and pay.
 */
package com.netease.game.sdk;

import android.app.Activity;

public interface PddInterface {
    void init(Activity activity, String appId);
    void register();
    void pay();
}

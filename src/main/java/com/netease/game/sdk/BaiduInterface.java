/*
 * Declares setup with an activity and an app id, then register, pay and three lifecycle hooks.
 */
package com.netease.game.sdk;

import android.app.Activity;

public interface BaiduInterface {
    void init(Activity activity, String appId);
    void register();
    void pay();
    void OnResume();
    void OnPause();
    void OnDestroy();
}
